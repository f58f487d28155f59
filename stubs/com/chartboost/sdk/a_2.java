// Stand-in for the Chartboost SDK's entry point (obfuscated as a_2). No network and no key checks:
// start reports the SDK ready, a cache always fills and a show plays through. Delegate calls come
// on the main thread after the call returns. a/b/c(String) are the interstitial's has/cache/show,
// d/e/f(String) the rewarded video's; the Activity calls are lifecycle calls with nothing to do.
package com.chartboost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class a_2 {
    private static b_2 delegate;
    private static final Set<String> interstitials = new HashSet<>();
    private static final Set<String> rewardedVideos = new HashSet<>();

    public static void a(Activity activity, String appId, String appSignature) {
        post(new Runnable() {
            @Override
            public void run() {
                delegate.a();
            }
        });
    }

    public static void a(Activity activity) {
    }

    public static void b(Activity activity) {
    }

    public static void c(Activity activity) {
    }

    public static void d(Activity activity) {
    }

    public static void a(boolean autoCacheAds) {
    }

    public static void a(b_2 chartboostDelegate) {
        delegate = chartboostDelegate;
    }

    public static boolean a(String location) {
        return interstitials.contains(location);
    }

    public static void b(final String location) {
        post(new Runnable() {
            @Override
            public void run() {
                interstitials.add(location);
                delegate.c(location);
            }
        });
    }

    public static void c(final String location) {
        if (!interstitials.remove(location)) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (delegate.b(location)) {
                    delegate.h(location);
                    delegate.f(location);
                }
            }
        });
    }

    public static boolean d(String location) {
        return rewardedVideos.contains(location);
    }

    public static void e(final String location) {
        post(new Runnable() {
            @Override
            public void run() {
                rewardedVideos.add(location);
                delegate.j(location);
            }
        });
    }

    public static void f(final String location) {
        if (!rewardedVideos.remove(location)) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (delegate.i(location)) {
                    delegate.n(location);
                    delegate.a(location, 1);
                    delegate.l(location);
                }
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
