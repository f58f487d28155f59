package com.apptracker.android.util;

/**
 * Three values kept together, such as a resource's URL and its two names.
 */
public class TrackingEntry<A, B, C> {
    public final A first;
    public final B second;
    public final C third;

    /**
     * References are kept as given; nothing is checked for null.
     */
    public TrackingEntry(A first, B second, C third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
