package com.apptracker.android.module;

import java.io.File;

/**
 * Where a module's files are kept: a folder under java.io.tmpdir, which on Android is the app's
 * cache folder, with one sub-folder a placement.
 */
public class AdFiles {

    /**
     * The path ends in a separator, so a placement name can be appended to it directly.
     */
    public static String getBasePath() {
        return System.getProperty("java.io.tmpdir") + File.separator + "apptracker" + File.separator;
    }

    public static File getFile(String placement, AdConfig adConfig, String name) {
        return new File(getBasePath() + placement, name);
    }

    /**
     * A null file counts as missing rather than throwing.
     */
    public static boolean fileExists(File file) {
        return file != null && file.exists();
    }
}
