/*
 * Logs at error level under the tag Analytics; a null message prints as "null".
 */
package com.priletec.analytics;

import android.util.Log;

public class AsdLog {
    private static final String TAG = "Analytics";

    public static void LogE(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
