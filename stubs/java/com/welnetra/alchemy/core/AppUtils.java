// Stand-in for the Alchemy push SDK's com.welnetra.alchemy.core.AppUtils (not published).
// Called members only: the app's label, its manifest meta-data and its icon. getAppIconId() takes no context, so it
// reads the application context remembered from the last call that had one.
package com.welnetra.alchemy.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public final class AppUtils {
    private static Context sAppContext;

    private AppUtils() {}

    public static String getAppName(Context context) {
        remember(context);
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    public static Bundle getMetaData(Context context) {
        remember(context);
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static int getAppIconId() {
        return sAppContext == null ? 0 : sAppContext.getApplicationInfo().icon;
    }

    private static void remember(Context context) {
        if (context != null) {
            sAppContext = context.getApplicationContext();
        }
    }
}
