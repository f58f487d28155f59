package com.apptracker.android.listener;

/**
 * Handed in by the caller of a module; hears the ad's loaded, shown and closed events.
 */
public interface AdCallback {
    /**
     * placement is the name the module was started with, such as level-end.
     */
    void onAdLoaded(String placement, String url);

    void onAdShown(String placement);

    void onAdClosed(String placement);
}
