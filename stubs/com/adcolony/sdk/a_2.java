// Stand-in for the AdColony SDK's entry point (obfuscated as a_2): configure, the reward listener
// and ad requests. No network and no key checks: every request is filled, on the main thread
// after the call returns.
package com.adcolony.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class a_2 {
    static k rewardListener;

    public static void a(Context context, String appId, String zoneId) {
    }

    public static void a(k listener) {
        rewardListener = listener;
    }

    public static void a(final String zoneId, final h listener, b_2 options) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.a(new g(zoneId, listener));
            }
        });
    }
}
