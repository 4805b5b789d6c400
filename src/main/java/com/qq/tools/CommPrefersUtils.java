/*
 * Reads and writes one private SharedPreferences file through static helpers. It offers generic
 * string and boolean access, plus named keys for banner, interstitial, rewarded, splash and native
 * ad unit ids. Every call looks the file up through ToolsUtil.getApplication(), so ToolsUtil.init
 * must have run first. Writes use apply, which updates memory at once and saves to disk in the
 * background.
 */
package com.qq.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preferences of the SDK wrappers: config values, ad unit ids and A/B buckets.
 */
public class CommPrefersUtils {
    private static final String PREFS_NAME = "qq_sdk_prefs";
    private static final String AD_BANNER_ID = "AD_BANNER_ID";
    private static final String AD_INTERSTITIAL_ID = "AD_INTERSTITIAL_ID";
    private static final String AD_REWARD_ID = "AD_REWARD_ID";
    private static final String AD_SPLASH_ID = "AD_SPLASH_ID";
    private static final String AD_NATIVE_ID = "AD_NATIVE_ID";

    private static SharedPreferences prefs() {
        return ToolsUtil.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void setStringByKey(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static String getStringByKey(String key) {
        // A key never written reads as "", not null.
        return prefs().getString(key, "");
    }

    public static void putString(String key, String value) {
        setStringByKey(key, value);
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    /**
     * Reading a key stored as a string here, or the reverse, makes SharedPreferences throw
     * ClassCastException.
     */
    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    /**
     * The ad id helpers use the same string store under fixed keys, so these ids are also
     * reachable through getStringByKey with those key names.
     */
    public static void setAdBannerId(String id) {
        setStringByKey(AD_BANNER_ID, id);
    }

    public static String getAdBannerId() {
        return getStringByKey(AD_BANNER_ID);
    }

    public static void setAdInterstitialId(String id) {
        setStringByKey(AD_INTERSTITIAL_ID, id);
    }

    public static String getAdInterstitialId() {
        return getStringByKey(AD_INTERSTITIAL_ID);
    }

    public static void setAdRewardId(String id) {
        setStringByKey(AD_REWARD_ID, id);
    }

    public static String getAdRewardId() {
        return getStringByKey(AD_REWARD_ID);
    }

    public static void setAdSplashId(String id) {
        setStringByKey(AD_SPLASH_ID, id);
    }

    public static void setAdNativeId(String id) {
        setStringByKey(AD_NATIVE_ID, id);
    }
}
