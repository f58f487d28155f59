// Stand-in for the AdColony SDK's interstitial listener (obfuscated as h).
package com.adcolony.sdk;

public abstract class h {
    public abstract void a(g ad);

    public void a(m zone) {
    }

    public void b(g ad) {
    }

    public void d(g ad) {
    }
}
