/*
 * Reports the screen size in pixels from the activity's current display metrics, so the values
 * follow the present orientation.
 */
package com.apptracker.android.util;

import android.app.Activity;
import android.util.DisplayMetrics;

public class DeviceInfo {

    /**
     * The screen's width and height in pixels.
     */
    public static int[] getScreenSize(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }
}
