package com.qq.tools;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.Locale;

/**
 * Holds the Application for the SDK wrappers; App.onCreate calls init before any of them runs.
 */
public class ToolsUtil {
    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }

    public static String getPackageName() {
        return application.getPackageName();
    }

    /**
     * The app's versionName, or "" when the package info cannot be read.
     */
    public static String getVersionName() {
        try {
            PackageInfo info = application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Lower-case country of the device locale, e.g. "us".
     */
    public static String getSystemCountry() {
        return Locale.getDefault().getCountry().toLowerCase(Locale.ROOT);
    }

    /**
     * Apps cannot read the IMEI on current Android versions, so this is always "".
     */
    public static String getIMEI() {
        return "";
    }

    /**
     * The manifest meta-data string with this name, or "" when absent.
     */
    public static String getChannelName(String key) {
        try {
            ApplicationInfo info = application.getPackageManager()
                    .getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                String value = info.metaData.getString(key);
                if (value != null) {
                    return value;
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return "";
    }
}
