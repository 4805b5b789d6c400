package com.qq.attribution;

/**
 * The attribution delegate under the name its callers use: QQSDKAttribution loads this class by
 * name, and the app's Kotlin code reaches it through instance. The work is done by
 * com.priletec.analytics.Analytics.
 */
public class Analytics extends com.priletec.analytics.Analytics {

    /**
     * Set when the class loads, so callers never read null.
     */
    public static Analytics instance = new Analytics();

    public Analytics() {
    }
}
