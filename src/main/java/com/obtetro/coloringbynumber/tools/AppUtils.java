package com.obtetro.coloringbynumber.tools;

import android.content.Context;
import android.content.res.Configuration;
import android.util.TypedValue;

import com.google.gson.Gson;
import com.google.gson.ToNumberPolicy;

import java.io.Closeable;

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

    /** dpToPx under the canvas's name. */
    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    /** closeQuietly under the decoders' name. */
    public static void closeStream(Closeable closeable) {
        closeQuietly(closeable);
    }

    /**
     * The same Gson, but numbers read into Object (raw List.class, Map values) come back as
     * Integer when whole and in int range, else as Long or Double, so saved block ids read as
     * List stay Integer.
     */
    public static Gson configureGson(Gson gson) {
        return gson.newBuilder().setObjectToNumberStrategy(in -> {
            Number number = ToNumberPolicy.LONG_OR_DOUBLE.readNumber(in);
            if (number instanceof Long && number.longValue() == number.intValue()) {
                return number.intValue();
            }
            return number;
        }).create();
    }
}
