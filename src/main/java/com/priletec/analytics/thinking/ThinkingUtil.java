/*
 * Returns the package name of the given Context, nothing more.
 */
package com.priletec.analytics.thinking;

import android.content.Context;

public class ThinkingUtil {

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
