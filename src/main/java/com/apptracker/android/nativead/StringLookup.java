package com.apptracker.android.nativead;

/**
 * Stands where the code hid its strings: decodes nothing and gives the argument back.
 */
public class StringLookup {

    /**
     * Returns the argument unchanged, so a null comes back as null.
     */
    public static String decode(String s) {
        return s;
    }
}
