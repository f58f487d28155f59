package com.apptracker.android.util;

import java.util.UUID;

public class TrackingIds {

    /**
     * A new id, unique to each call.
     */
    public static String get() {
        // A random UUID of 36 characters, hyphens included.
        return UUID.randomUUID().toString();
    }
}
