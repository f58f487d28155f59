// Stand-in for the Leadbolt SDK's entry point (obfuscated as track.a_2). No network and no key
// checks: a cached module is ready once the listener has heard it, on the main thread after the
// call returns; destroying it drops it.
package com.apptracker.android.track;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.apptracker.android.a.c_2;

import java.util.HashSet;
import java.util.Set;

public class a_2 {
    private static c_2 listener;
    private static final Set<String> cached = new HashSet<>();

    public static void a(c_2 moduleListener) {
        listener = moduleListener;
    }

    public static void c(Context context, String apiKey) {
    }

    public static void d() {
    }

    public static void a(Context context, final String moduleType) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                cached.add(moduleType);
                listener.a(moduleType);
            }
        });
    }

    public static void b(Context context, String moduleType) {
        cached.remove(moduleType);
    }

    public static boolean a(String moduleType) {
        return cached.contains(moduleType);
    }
}
