// Stand-in for the Xiaomi GetApps install-referrer SDK's com.miui.referrer.api.GetAppsReferrerStateListener
// (not served). Only this type is given, so the AppsFlyer SDK's classes load on the JVM; the
// GetAppsReferrerClient class is absent, and the AppsFlyer SDK then skips this referrer source.
package com.miui.referrer.api;

public interface GetAppsReferrerStateListener {
    void onGetAppsReferrerSetupFinished(int responseCode);

    void onGetAppsServiceDisconnected();
}
