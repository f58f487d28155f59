// Stand-in for the AdColony SDK's reward listener (obfuscated as k).
package com.adcolony.sdk;

public interface k {
    void a(j reward);
}
