// Stand-in for the GaldeNix creative SDK's com.galdenix.android.statistic.ErrorReporter (its crash reporting
// service, not rebuilt): errors go to the log.
package com.galdenix.android.statistic;

import android.util.Log;

public final class ErrorReporter {
    private ErrorReporter() {}

    public static void report(Throwable error) {
        Log.e("GaldeNixError", String.valueOf(error), error);
    }
}
