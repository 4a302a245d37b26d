/*
 * initializeSdk calls its listener at once, while the real SDK initializes asynchronously.
 */
package com.applovin.sdk;

import android.content.Context;

/**
 * Stand-in for the AppLovin SDK (ads service, not rebuilt): initialization completes at once.
 */
public class AppLovinSdk {

    private static AppLovinSdk _instance;

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    public static AppLovinSdk getInstance(Context context) {
        if (_instance == null) _instance = new AppLovinSdk();
        return _instance;
    }

    public void setMediationProvider(String provider) {
    }

    public static void initializeSdk(Context context, SdkInitializationListener listener) {
        listener.onSdkInitialized(new AppLovinSdkConfiguration());
    }
}
