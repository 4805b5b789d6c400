// Stand-in for the Alchemy push SDK's com.welnetra.alchemy.core.Logger (SDK of another app version, not published).
// Called members only: messages go to android.util.Log under the given tag.
package com.welnetra.alchemy.core;

import android.util.Log;

public final class Logger {
    private Logger() {}

    public static void v(String tag, String msg) { Log.v(tag, msg); }

    public static void d(String tag, String msg) { Log.d(tag, msg); }

    public static void i(String tag, String msg) { Log.i(tag, msg); }

    public static void e(String tag, String msg) { Log.e(tag, msg); }

    public static void e(String tag, String msg, Throwable t) { Log.e(tag, msg, t); }
}
