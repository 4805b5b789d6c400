/*
 * Stores three integer ad settings in a private SharedPreferences file and reads them back. The
 * application's remote-config handler writes them through setFireBaseConfig. Each getter falls
 * back to a fixed default (5, 10, 5) until a fetch has stored a value.
 */
package com.obtetro.coloringbynumber.database;

import android.content.Context;
import android.content.SharedPreferences;

public class FirebaseControlUtils {

    private static String REWARD_CHECK = "reward_check";
    private static String ANDROID_INTERSTITIAL_INTERVAL = "android_interstitial_interval";
    private static String ANDROID_INTERSTITIAL_INTERVAL_100 = "android_interstitial_interval_100";

    private static String FIREBASE_CONFIG_FILE = "fireBase_config";

    /**
     * Uses the application context, so callers holding any context reach the same preferences
     * file.
     */
    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(FIREBASE_CONFIG_FILE,
                Context.MODE_PRIVATE);
    }

    public static int getAndroidRewardCheck(Context context) {
        // Returns 5 until a remote-config fetch has saved a value.
        return getSharedPreferences(context).getInt(REWARD_CHECK, 5);
    }

    public static void setFireBaseConfig(Context context, int rewardCheck,
                                   int which, int which_100) {
        // One editor is shared by all puts. Each apply queues an asynchronous write of the changes
        // made so far, so the file may not be updated yet when this method returns.
        SharedPreferences.Editor edit = getSharedPreferences(context).edit();
        edit.putInt(REWARD_CHECK, rewardCheck).apply();
        edit.putInt(ANDROID_INTERSTITIAL_INTERVAL, which).apply();
        edit.putInt(ANDROID_INTERSTITIAL_INTERVAL_100, which_100).apply();
        edit.apply();
    }

    public static int getAndroidInterstitialActiveInterval(Context context) {
        // Returns 10 until a remote-config fetch has saved a value.
        return getSharedPreferences(context).getInt(ANDROID_INTERSTITIAL_INTERVAL, 10);
    }

    public static int getAndroidInterstitialActiveInterval_100(Context context) {
        // Returns 5 until a remote-config fetch has saved a value.
        return getSharedPreferences(context).getInt(ANDROID_INTERSTITIAL_INTERVAL_100, 5);
    }



}
