/*
 * Logs error messages under one fixed tag, and a null message becomes the text null.
 */
package com.brinotia.base;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "brinotia";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
