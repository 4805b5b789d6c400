// Stand-in for AppLovin MAX SDK 11.x com.applovin.sdk.AppLovinSdk (not served on Maven Central).
// Called members only: initialisation completes at once.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    private static AppLovinSdk instance;
    private String mediationProvider;

    public static AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk();
        }
        return instance;
    }

    public void setMediationProvider(String mediationProvider) {
        this.mediationProvider = mediationProvider;
    }

    public String getMediationProvider() {
        return mediationProvider;
    }

    public static void initializeSdk(Context context, SdkInitializationListener listener) {
        if (listener != null) {
            listener.onSdkInitialized(new AppLovinSdkConfiguration());
        }
    }
}
