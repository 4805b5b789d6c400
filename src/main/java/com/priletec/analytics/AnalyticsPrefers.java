/*
 * Stores and reads one string, the user's OAID, in a private SharedPreferences file; apply writes
 * to disk asynchronously.
 */
package com.priletec.analytics;

import android.content.Context;

public class AnalyticsPrefers {
    private static final String PREFS_NAME = "analytics_prefs";
    private static final String USER_OAID = "USER_OAID";

    public static void setUserOAID(Context context, String oaid) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(USER_OAID, oaid).apply();
    }

    public static String getUserOAID(Context context) {
        // Returns an empty string until an OAID has been stored.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(USER_OAID, "");
    }
}
