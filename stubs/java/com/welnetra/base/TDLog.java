// Stand-in for the welnetra base library's com.welnetra.base.TDLog (shared by the GaldeNix SDK; not published).
// Called members only: formatted messages go to android.util.Log under tag "TDLog".
package com.welnetra.base;

import android.util.Log;

public final class TDLog {
    private static final String TAG = "TDLog";

    private TDLog() {}

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String format, Object... args) {
        Log.e(TAG, args == null || args.length == 0 ? String.valueOf(format) : String.format(format, args));
    }
}
