package com.qq.tools;

import android.util.Log;

/**
 * Log helper of the SDK wrappers. Error lines are always written; debug lines only after
 * enableDebug(true).
 */
public class Loggers {
    private static final String TAG = "QQSDK";
    private static boolean debug = false;

    public static void enableDebug(boolean enable) {
        debug = enable;
    }

    public static void LogE(String msg) {
        LogE(TAG, msg);
    }

    public static void LogE(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void LogD(String msg) {
        LogD(TAG, msg);
    }

    public static void LogD(String tag, String msg) {
        if (debug) {
            Log.d(tag, String.valueOf(msg));
        }
    }
}
