package com.obtetro.coloringbynumber.tools;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.util.TypedValue;

import java.io.Closeable;
import java.lang.reflect.InvocationTargetException;

/**
 * Static helpers for sizes and streams. Written from its callers; members that need the App
 * instance or the analytics SDKs come with those parts.
 */
public class AppUtils {

    /** Sizes in dp to whole pixels of this context's display. */
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(Context context, int dp) {
        return dpToPx(context, (float) dp);
    }

    /** A dp value in pixels, unrounded. */
    public static float convertDimension(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /** Large and extra-large screens count as tablets. */
    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** Closes the stream if there is one; a failure to close is ignored. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }

    /**
     * The Application of this process, as the framework's ActivityThread holds it.
     */
    public static Application getApp() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication")
                    .invoke(null);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException
                | InvocationTargetException e) {
            throw new IllegalStateException("no Application in this process", e);
        }
    }
}
