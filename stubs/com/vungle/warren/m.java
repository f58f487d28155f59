// Stand-in for the Vungle SDK's entry point (obfuscated as m). No network and the app id is not
// checked: init succeeds and caches one ad, which any placement can play; a play runs to its end
// and the next ad is cached. Callbacks come on the main thread after the call returns.
package com.vungle.warren;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class m {
    // The placement a new Vungle app has, which the SDK caches by itself.
    private static final String AUTO_CACHED_PLACEMENT = "DEFAULT";
    private static g_2 initCallback;
    private static boolean cached;

    public static void a(String appId, Context context, g_2 callback) {
        initCallback = callback;
        post(new Runnable() {
            @Override
            public void run() {
                initCallback.a();
                autoCache();
            }
        });
    }

    public static void a(final String placementId, Object adConfig, final i_2 callback) {
        if (!cached) {
            return;
        }
        cached = false;
        post(new Runnable() {
            @Override
            public void run() {
                callback.a(placementId);
                callback.a(placementId, true, false);
                autoCache();
            }
        });
    }

    public static boolean a(String placementId) {
        return cached;
    }

    private static void autoCache() {
        cached = true;
        initCallback.a(AUTO_CACHED_PLACEMENT);
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
