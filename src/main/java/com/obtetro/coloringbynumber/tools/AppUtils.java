package com.obtetro.coloringbynumber.tools;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.util.TypedValue;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.ToNumberPolicy;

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
     * The Application of this process, as the framework's ActivityThread holds it, for code that has no
     * Context at hand (the Room database singletons).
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

    public static Context getAppContext() {
        return getApp();
    }

    public static Context getContext() {
        return getApp();
    }

    /** An event for Firebase Analytics. */
    public static void logEvent(Context context, String event) {
        FirebaseAnalytics.getInstance(context).logEvent(event, null);
    }

    public static String getString(int resId) {
        return getAppContext().getString(resId);
    }

    /** An event with its parameters for Firebase Analytics. */
    public static void logEvent(Context context, String event, android.os.Bundle params) {
        FirebaseAnalytics.getInstance(context).logEvent(event, params);
    }

    /** An event for ThinkingData. */
    public static void recordEvent(Context context, String event) {
        EventUtils.trackEvent(context, event);
    }

    /**
     * Opens a social page (platform "fb", ...) in whatever app handles its web address; nothing
     * happens when no app can.
     */
    public static void openSocialPage(Context context, String platform, String url) {
        android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_VIEW,
                android.net.Uri.parse(url));
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            LogUtils2.error("AppUtils", "no app opens " + platform + " page " + url);
        }
    }

    /**
     * Shares through the system chooser, titled with the platform ("fb", ...): a saved picture
     * when content is the path of an existing file, else content as text (a link).
     */
    public static void share(Context context, String platform, String content) {
        if (content == null || content.isEmpty()) {
            return;
        }
        if (new java.io.File(content).exists()) {
            new ShareAction().share(context, platform, platform, content, "image");
            return;
        }
        android.content.Intent send = new android.content.Intent(android.content.Intent.ACTION_SEND)
                .setType("text/plain").putExtra(android.content.Intent.EXTRA_TEXT, content);
        context.startActivity(android.content.Intent.createChooser(send, platform)
                .addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** True once the activity is gone or going: null, finishing or destroyed. */
    public static boolean isActivityInvalid(android.app.Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /** One event sent to both trackers: Firebase Analytics first (reportEventEnd sends it to ThinkingData). */
    public static void reportEventStart(Context context, String event) {
        logEvent(context, event);
    }

    public static void reportEventEnd(Context context, String event) {
        recordEvent(context, event);
    }

    public static void recordEvent(String token) {
        reportEvent(token);
    }

    /** Counts an event named by its attribution token. */
    public static void reportEvent(String token) {
        EventUtils.trackEvent(getAppContext(), token);
    }

    /** recordEvent(token) for callers that may have no token: a null one sends nothing. */
    public static void trackToken(String token) {
        if (token != null) {
            recordEvent(token);
        }
    }

    /** The device's performance level: its number of processor cores. */
    public static int getDevicePerformanceLevel() {
        return Runtime.getRuntime().availableProcessors();
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * A downloaded template (unzipped into files/name/) is usable when it holds name.svg and, for
     * a texture template, its texture picture name.jpg or name.png.
     */
    public static boolean isTemplateValid(String name, boolean isTexture) {
        java.io.File dir = new java.io.File(getAppContext().getFilesDir(), name);
        if (new java.io.File(dir, name + ".svg").length() == 0) {
            return false;
        }
        return !isTexture || new java.io.File(dir, name + ".jpg").length() > 0
                || new java.io.File(dir, name + ".png").length() > 0;
    }

    /** The region the app serves: the device locale's country, e.g. "US". */
    public static String getAppZone(Context context) {
        return context.getResources().getConfiguration().locale.getCountry();
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** The new picture API (remote config open_test_pic_url = 1) files templates under their real category. */
    public static boolean useRealCategory() {
        return Integer.valueOf(1).equals(PreferenceUtils.getValue(getAppContext(), "open_test_pic_url", 0));
    }

    /** A legacy template's type id is the code of its category. */
    public static String getCategoryByTypeId(String typeId) {
        return typeId == null ? "" : typeId;
    }

    /** from mixed towards to by ratio (0 = from, 1 = to), each ARGB channel apart. */
    public static int blendColor(int from, int to, float ratio) {
        return androidx.core.graphics.ColorUtils.blendARGB(from, to, ratio);
    }

    /** Width of the screen in pixels. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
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

    /** A time in milliseconds written with a SimpleDateFormat pattern, e.g. "mm:ss". */
    public static String formatTime(long millis, String pattern) {
        return new java.text.SimpleDateFormat(pattern, java.util.Locale.getDefault()).format(new java.util.Date(millis));
    }

    /** Marks the user with an event name as a Firebase user property. */
    public static void recordUserProperty(Context context, String event) {
        FirebaseAnalytics.getInstance(context).setUserProperty(event, "1");
    }
}
