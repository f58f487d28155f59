// Stand-in for the ironSource SDK's entry point (obfuscated as r). No network and no key checks:
// init loads a rewarded video, a(String) drops it; the listener hears each availability change
// on the main thread after the call returns.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class r {
    public enum a_2 {
        REWARDED_VIDEO
    }

    private static com.ironsource.mediationsdk.f.r listener;
    private static boolean available;

    public static void a(com.ironsource.mediationsdk.f.r rewardedVideoListener) {
        listener = rewardedVideoListener;
    }

    public static void a(Activity activity, String appKey, a_2... adUnits) {
        setAvailable(true);
    }

    public static boolean a() {
        return available;
    }

    public static void a(String placementName) {
        setAvailable(false);
    }

    private static void setAvailable(final boolean isAvailable) {
        available = isAvailable;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.a_(isAvailable);
            }
        });
    }
}
