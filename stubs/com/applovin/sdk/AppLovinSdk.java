// Stand-in for the AppLovin SDK's entry point: no network, the SDK key is not checked.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {

    public static void initializeSdk(Context context, Object settings, String sdkKey) {
    }
}
