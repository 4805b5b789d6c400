// Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics, not served here): the one member the
// app calls, log(String), writes the line to logcat under the tag "FirebaseCrashlytics"; there is no crash server.
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {

    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void log(String message) {
        Log.i("FirebaseCrashlytics", String.valueOf(message));
    }
}
