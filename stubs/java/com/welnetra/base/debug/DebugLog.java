// Stand-in for the welnetra base library's com.welnetra.base.debug.DebugLog (not published). Called members only.
package com.welnetra.base.debug;

import android.util.Log;

public final class DebugLog {
    private DebugLog() {}

    public static void logException(Exception e) {
        Log.w("DebugLog", e);
    }
}
