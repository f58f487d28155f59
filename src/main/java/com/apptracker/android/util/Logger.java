/*
 * Thin wrappers over android.util.Log at four levels, plus short aliases and an error report under
 * a fixed tag. Each message passes through String.valueOf, so a null message is logged as the text
 * null.
 */
package com.apptracker.android.util;

import android.util.Log;

public class Logger {
    private static final String TAG = "apptracker";

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }

    public static void report(String msg) {
        error(TAG, msg);
    }

    public static void logException(String tag, Throwable t) {
        // A null exception message also becomes the text null, and the throwable itself goes to
        // Log so its stack trace is written.
        Log.e(tag, String.valueOf(t.getMessage()), t);
    }
}
