package com.apptracker.android.listener;

/**
 * Handed in by the caller of a module; told when the module is active and of its events.
 */
public interface AdListener {
    /**
     * This is true when the ad comes up and false once it closes.
     */
    void setActive(boolean active);

    void notifyEvent(String event, String adId, boolean isCache);
}
