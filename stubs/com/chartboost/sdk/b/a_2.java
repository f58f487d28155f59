// Stand-in for the Chartboost SDK's error types (obfuscated as a_2): b_2 the impression errors,
// a_3 the click errors. This stand-in raises none.
package com.chartboost.sdk.b;

public class a_2 {
    public enum b_2 {
    }

    public enum a_3 {
    }
}
