// Stand-in for the AdColony SDK's interstitial ad (obfuscated as g): a show plays through to the
// reward, on the main thread after the call returns, and expires the ad.
package com.adcolony.sdk;

import android.os.Handler;
import android.os.Looper;

public class g {
    private final String zoneId;
    private final h listener;
    private boolean expired;

    g(String zoneId, h listener) {
        this.zoneId = zoneId;
        this.listener = listener;
    }

    public boolean a() {
        if (expired) {
            return false;
        }
        expired = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.b(g.this);
                if (a_2.rewardListener != null) {
                    a_2.rewardListener.a(new j(zoneId, true));
                }
            }
        });
        return true;
    }

    public boolean d() {
        return expired;
    }
}
