package com.apptracker.android.advert;

/**
 * Stands where the code hid its strings: decodes nothing and gives the argument back.
 */
public class AdvertStrings {

    /**
     * Returns the argument unchanged, so a null comes back as null.
     */
    public static String decode(String s) {
        return s;
    }
}
