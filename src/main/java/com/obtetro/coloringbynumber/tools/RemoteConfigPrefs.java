/*
 * Persists remotely fetched configuration values in one private SharedPreferences file and reads
 * them back with fixed defaults. saveRemoteConfig and saveCommerceConfig each write their group
 * through a single editor and apply it, while the getters read single keys, so each getter returns
 * its default until the matching save has run. Ad eCPM values are not stored in this file but
 * passed on to UserPropertyStore.
 */
package com.obtetro.coloringbynumber.tools;

import android.content.Context;
import android.content.SharedPreferences;

public class RemoteConfigPrefs {

    /**
     * Name of the preferences file used by every getter and saver; changing it leaves values
     * already saved on devices unreadable.
     */
    private static String firebaseConfigPrefsName = "fireBase_config";

    /**
     * Each key string is the storage name inside that file; a save and its getter must use the
     * same field, and changing a string makes previously saved values unreadable.
     */
    private static String rewardCheckKey = "reward_check";
    private static String interstitialIntervalKey = "android_interstitial_interval";
    private static String interstitialInterval100Key = "android_interstitial_interval_100";
    private static String editRewardIntervalKey = "edit_reward_interval";
    private static String editHintIntervalKey = "edit_hint_interval";
    private static String setAppLoverKey = "set_app_lover";
    private static String editPathSlideCountKey = "edit_path_slide_count";
    private static String editRewardHintShowImmediateKey = "edit_reward_hint_show_immediate";
    private static String bannerUrlKey = "banner_url";
    private static String firstSessionShowInterstitialKey = "first_session_show_interstitial";
    private static String colorNumberBrightnessKey = "color_number_brightness";
    private static String communityBannerKey = "an_cummunity_banner";
    private static String hintoolPositionKey = "hintool_position";
    private static String popupHintPositionKey = "popuphint_positio";
    private static String commerceShowTimeKey = "commerce_show_time";
    private static String commerceHideTimeKey = "commerce_hide_time";
    private static String commerceIconUrl2Key = "commerce_icon_url_2";
    private static String commerceIconUrl3Key = "commerce_icon_url_3";
    private static String commerceHtmlUrl2Key = "commerce_html_url_2";
    private static String commerceHtmlUrl3Key = "commerce_html_url_3";
    private static String commerceTopIntervalKey = "commerce_top_interval";

    /** The remote "an_applover_active_time" value saved by saveRemoteConfig; 0 when never saved. */
    public static int getAppLoverFlag(Context context) {
        // Reads the value stored under the set_app_lover key, which saveRemoteConfig fills from
        // its setAppLover argument.
        return getPrefs(context).getInt(setAppLoverKey, 0);
    }

    public static int getCommerceHideTime(Context context) {
        SharedPreferences sharedPreferences = getPrefs(context);
        // Returns -1 until saveCommerceConfig runs, which tells an unset value apart from a saved
        // 0; the show-time and top-interval getters use the same default.
        return sharedPreferences.getInt(commerceHideTimeKey, -1);
    }

    public static String getCommerceHtmlUrl2(Context context) {
        SharedPreferences sharedPreferences = getPrefs(context);
        // URL getters return an empty string, not null, when nothing was saved; a null passed to
        // saveCommerceConfig removes the key, so it also reads back as empty.
        return sharedPreferences.getString(commerceHtmlUrl2Key, "");
    }

    public static String getCommerceHtmlUrl3(Context context) {
        SharedPreferences sharedPreferences = getPrefs(context);
        return sharedPreferences.getString(commerceHtmlUrl3Key, "");
    }

    public static String getCommerceIconUrl2(Context context) {
        SharedPreferences sharedPreferences = getPrefs(context);
        return sharedPreferences.getString(commerceIconUrl2Key, "");
    }

    public static String getCommerceIconUrl3(Context context) {
        SharedPreferences sharedPreferences = getPrefs(context);
        return sharedPreferences.getString(commerceIconUrl3Key, "");
    }

    public static int getCommerceShowTime(Context context) {
        SharedPreferences sharedPreferences = getPrefs(context);
        return sharedPreferences.getInt(commerceShowTimeKey, -1);
    }

    public static int getCommerceTopInterval(Context context) {
        SharedPreferences sharedPreferences = getPrefs(context);
        return sharedPreferences.getInt(commerceTopIntervalKey, -1);
    }

    public static int getEditHintInterval(Context context) {
        SharedPreferences sharedPreferences = getPrefs(context);
        // Defaults to 20 until a remote value is saved.
        return sharedPreferences.getInt(editHintIntervalKey, 20);
    }

    public static boolean isEditRewardHintShowImmediate(Context context){
        SharedPreferences sharedPreferences = getPrefs(context);
        // Reads true until a saved config stores false.
        return sharedPreferences.getBoolean(editRewardHintShowImmediateKey, true);
    }

    public static int getHintoolPosition(Context context) {
        SharedPreferences sharedPreferences = getPrefs(context);
        // Both position getters default to 1 until saveRemoteConfig stores a value.
        return sharedPreferences.getInt(hintoolPositionKey, 1);
    }

    public static int getPopupHintPosition(Context context) {
        SharedPreferences sharedPreferences = getPrefs(context);
        return sharedPreferences.getInt(popupHintPositionKey, 1);
    }

    private static SharedPreferences getPrefs(Context context) {
        // Any Context works because the application context is used, and MODE_PRIVATE limits the
        // file to this app.
        return context.getApplicationContext().getSharedPreferences(firebaseConfigPrefsName, Context.MODE_PRIVATE);
    }


    /**
     * The four eCPM values go to UserPropertyStore rather than to this file, so no getter in this
     * class reads them back.
     */
    public static void saveAdEcpm(Context context, float eCPMOfInterstitialAdsUS, float eCPMOfRewardAdsUS, float eCPMOfNativeExpressAdvanceUS, float eCPMOfBannerUS) {
        UserPropertyStore.setEcpmInterstitial(context, eCPMOfInterstitialAdsUS);
        UserPropertyStore.setEcpmReward(context, eCPMOfRewardAdsUS);
        UserPropertyStore.setEcpmNative(context, eCPMOfNativeExpressAdvanceUS);
        UserPropertyStore.setEcpmBanner(context, eCPMOfBannerUS);
    }


    public static void saveCommerceConfig(Context context, int commerceShowTime, int commerceHideTime, String commerceIconUrl2, String commerceIconUrl3,
                                          String commerceHtmlUrl2, String commerceHtmlUrl3, int commerceTopInterval) {
        SharedPreferences sharedPreferences = getPrefs(context);
        // All seven commerce values are staged on one editor and applied together, so readers in
        // this process see either the whole old set or the whole new set.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(commerceShowTimeKey, commerceShowTime);
        editor.putInt(commerceHideTimeKey, commerceHideTime);
        editor.putString(commerceIconUrl2Key, commerceIconUrl2);
        editor.putString(commerceIconUrl3Key, commerceIconUrl3);
        editor.putString(commerceHtmlUrl2Key, commerceHtmlUrl2);
        editor.putString(commerceHtmlUrl3Key, commerceHtmlUrl3);
        editor.putInt(commerceTopIntervalKey, commerceTopInterval);
        editor.apply();
    }

    public static void saveRemoteConfig(Context context, int reward_check, int interstitial_interval, int interstitial_interval_100, int edit_reward_interval,
                                        int edit_path_slide_count, boolean edit_reward_hint_show_immediate, String banner_url, int edit_hint_interval, int setAppLover, int firstSessionShowInterstitial, int colorNumberBrightness,
                                        String communityBanner, int hintoolPosition, int popupHintPosition) {
        SharedPreferences sharedPreferences = getPrefs(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Fourteen values are written in one batch; a getter that reads one of these keys before
        // the first save gets its hard-coded default.
        editor.putInt(rewardCheckKey, reward_check);
        editor.putInt(interstitialIntervalKey, interstitial_interval);
        editor.putInt(interstitialInterval100Key, interstitial_interval_100);
        editor.putInt(editRewardIntervalKey, edit_reward_interval);
        editor.putInt(editPathSlideCountKey, edit_path_slide_count);
        editor.putBoolean(editRewardHintShowImmediateKey, edit_reward_hint_show_immediate);
        editor.putString(bannerUrlKey, banner_url);
        editor.putInt(editHintIntervalKey, edit_hint_interval);
        editor.putInt(setAppLoverKey, setAppLover);
        editor.putInt(firstSessionShowInterstitialKey, firstSessionShowInterstitial);
        editor.putInt(colorNumberBrightnessKey, colorNumberBrightness);
        editor.putString(communityBannerKey, communityBanner);
        editor.putInt(hintoolPositionKey, hintoolPosition);
        editor.putInt(popupHintPositionKey, popupHintPosition);
        // apply returns before the data reaches disk, but getters called afterwards already see
        // the new values in memory.
        editor.apply();
    }
}
