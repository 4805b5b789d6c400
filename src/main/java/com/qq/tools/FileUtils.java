/*
 * Reads boolean and string entries from the app's own manifest meta-data through PackageManager,
 * returning a default when the lookup fails.
 */
package com.qq.tools;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Reads the app's manifest meta-data.
 */
public class FileUtils {

    public static boolean readValueFromManifestForBool(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // If the manifest has no meta-data at all, metaData is null and the resulting
            // exception lands in the catch, giving false.
            return info.metaData.getBoolean(name, false);
        } catch (Exception e) {
            return false;
        }
    }

    public static String readValueFromManifestToString(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // A missing key yields null here when other meta-data exists, while a failed lookup or
            // an absent meta-data block gives "".
            return info.metaData.getString(name);
        } catch (Exception e) {
            return "";
        }
    }
}
