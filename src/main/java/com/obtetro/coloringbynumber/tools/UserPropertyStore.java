/*
 * Persists per-user flags, ad eCPM figures, commerce grouping and assorted strings in one private
 * SharedPreferences file named "user_property". The file is always opened through the application
 * context, so callers share the same store whatever Context they pass. Each setter writes one key
 * with apply(), which updates the in-memory map at once and writes to disk in the background; each
 * getter reads one key with a fixed default. updateCommerceEntry parses a JSON config string and,
 * while no commerce state is stored, draws the user's group and records it through
 * setUserCommerceState and setUserCommerceEntryNumber. The trackFirst methods pair a stored
 * boolean with a one-time analytics report.
 */
package com.obtetro.coloringbynumber.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.obtetro.coloringbynumber.App;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserPropertyStore {
    /**
     * Holds either "normal" or a group tag once updateCommerceEntry has finished; an empty value
     * is what lets updateCommerceEntry draw again, so storing "" here reopens the draw.
     */
    public static void setUserCommerceState(Context context, String str) {
        getPreferences(context).edit().putString("user_commerce_state", str).apply();
    }

    /**
     * Defaults exist only in the matching getters below; once a value is stored here it replaces
     * that default.
     */
    public static void setEcpmBanner(Context context, float f) {
        getPreferences(context).edit().putFloat("ecpm_banner", f).apply();
    }

    public static void setEcpmInterstitial(Context context, float f) {
        getPreferences(context).edit().putFloat("ecpm_interstitial", f).apply();
    }

    public static void setEcpmNative(Context context, float f) {
        getPreferences(context).edit().putFloat("ecpm_native", f).apply();
    }

    public static void setEcpmReward(Context context, float f) {
        getPreferences(context).edit().putFloat("ecpm_reward", f).apply();
    }

    public static void setFirstNetworkOpen(Context context, boolean value) {
        getPreferences(context).edit().putBoolean("first_network_open", value).apply();
    }

    public static void setFirstPaint(Context context, boolean value) {
        getPreferences(context).edit().putBoolean("first_paint", value).apply();
    }

    public static void setFirstTapPic(Context context, boolean value) {
        getPreferences(context).edit().putBoolean("first_tap_pic", value).apply();
    }

    public static void setShowGdpr(Context context, boolean value) {
        getPreferences(context).edit().putBoolean("showGdpr", value).apply();
    }

    /**
     * Stores the "group" string of the chosen config entry; updateCommerceEntry writes it only on
     * the group path, never on the "normal" paths.
     */
    public static void setUserCommerceEntryNumber(Context context, String str) {
        getPreferences(context).edit().putString("user_commerce_entry_number", str).apply();
    }

    // Assigns the user to a commerce group once, weighted by the configured percentages
    public static void updateCommerceEntry(Context context, String str) {
        try {
            // Runs only while no state is stored: each finished path below stores a non-empty
            // state, so later calls do nothing, while a failure stores nothing and the next call
            // tries again.
            if (TextUtils.isEmpty(getUserCommerceState(context))) {
                JSONObject jSONObject = new JSONObject(str);
                boolean enabled = true;
                // getInt throws when the key is missing, which lands in the catch and leaves the
                // state empty; any value other than 1 sends the user to "normal".
                if (jSONObject.getInt("all_commerce_entry_enabled") != 1) {
                    enabled = false;
                }
                if (enabled) {
                    Random random = new Random();
                    // nextInt(100) yields 0 to 99, so draws of 50 to 99, half of them, go straight
                    // to "normal" before any group is considered.
                    if (random.nextInt(100) > 49) {
                        setUserCommerceState(context, "normal");
                        EventUtils.trackEvent(context, "commerce_user_state", "value", "normal");
                        return;
                    }
                    JSONArray jSONArray = jSONObject.getJSONArray("group");
                    // Builds running totals of each group's percentage scaled to 0-100, e.g.
                    // percentages 0.3 and 0.5 give [30.0, 80.0].
                    List arrayList = new ArrayList();
                    for (int i = 0; i < jSONArray.length(); i++) {
                        if (i == 0) {
                            arrayList.add(Double.valueOf(jSONArray.getJSONObject(i).getDouble("percentage") * 100.0d));
                        } else {
                            arrayList.add(Double.valueOf(((Double) arrayList.get(i - 1)).doubleValue() + (jSONArray.getJSONObject(i).getDouble("percentage") * 100.0d)));
                        }
                    }
                    // A second, independent draw picks the group: with [30.0, 80.0], a draw of 45
                    // fails 45 < 30, passes 45 < 80 and picks index 1, while a draw of 85 matches
                    // nothing.
                    int nextInt = random.nextInt(100);
                    int groupIndex = -1;
                    int index = 0;
                    while (true) {
                        if (index >= arrayList.size()) {
                            break;
                        } else if (nextInt < ((Double) arrayList.get(index)).doubleValue()) {
                            groupIndex = index;
                            break;
                        } else {
                            index++;
                        }
                    }
                    // No bucket matched because the percentages add up to less than 1 or the array
                    // is empty, so the leftover share falls back to "normal".
                    if (groupIndex == -1) {
                        setUserCommerceState(context, "normal");
                        EventUtils.trackEvent(context, "commerce_user_state", "value", "normal");
                        return;
                    }
                    JSONObject groupObject = jSONArray.getJSONObject(groupIndex);
                    // getString throws if either key is missing; that happens before any write, so
                    // the state stays empty and the draw repeats on the next call.
                    String tag = groupObject.getString("tag");
                    String group = groupObject.getString("group");
                    EventUtils.trackEvent(context, "commerce_user_state", "value", tag, "entry_group", group);
                    setUserCommerceState(context, tag);
                    setUserCommerceEntryNumber(context, group);
                    return;
                }
                setUserCommerceState(context, "normal");
                EventUtils.trackEvent(context, "commerce_user_state", "value", "normal");
            }
        } catch (Exception e) {
            // Parse and lookup failures are only logged, not rethrown to the caller.
            LogUtils.log("CJY==entryInfo", e.getMessage());
        }
    }

    public static String getUserCommerceState(Context context) {
        return getPreferences(context).getString("user_commerce_state", "");
    }

    /**
     * These defaults hold only while the key is absent: 0.45 banner, 11.5 interstitial, 0.8 native
     * and 15.0 reward.
     */
    public static float getEcpmBanner(Context context) {
        return getPreferences(context).getFloat("ecpm_banner", 0.45f);
    }

    public static float getEcpmInterstitial(Context context) {
        return getPreferences(context).getFloat("ecpm_interstitial", 11.5f);
    }

    public static float getEcpmNative(Context context) {
        return getPreferences(context).getFloat("ecpm_native", 0.8f);
    }

    public static float getEcpmReward(Context context) {
        return getPreferences(context).getFloat("ecpm_reward", 15.0f);
    }

    public static boolean isFirstNetworkOpen(Context context) {
        return getPreferences(context).getBoolean("first_network_open", true);
    }

    /**
     * Defaults to false, unlike first_network_open and first_tap_pic, which read true until false
     * is stored.
     */
    public static boolean isFirstPaint(Context context) {
        return getPreferences(context).getBoolean("first_paint", false);
    }

    public static boolean isFirstTapPic(Context context) {
        return getPreferences(context).getBoolean("first_tap_pic", true);
    }

    public static int getProgressHintDuration(Context context) {
        return getPreferences(context).getInt("progress_hint_duration", 3000);
    }

    /** Opens the preferences file early, so the editor's first reads don't wait for the disk. */
    public static void init() {
        getPreferences(AppUtils.getAppContext());
    }

    private static SharedPreferences getPreferences(Context context) {
        // Mode 0 is Context.MODE_PRIVATE; going through getApplicationContext means an Activity
        // passed in still reaches the same app-wide file.
        return context.getApplicationContext().getSharedPreferences("user_property", 0);
    }

    public static boolean isShowGdpr(Context context) {
        return getPreferences(context).getBoolean("showGdpr", false);
    }

    public static int getSpecialUserTemplateType(Context context) {
        return getPreferences(context).getInt("special_user_template_type", -1);
    }

    /**
     * The flag defaults to true, so the first call reports the event and clears it; because
     * apply() updates memory at once, a second call in the same process already reads false.
     */
    public static void trackFirstEnterMainActivity() {
        SharedPreferences preferences = getPreferences(App.getInstance());
        if (preferences.getBoolean("firstEnterMainActivity", true)) {
            AppUtils.reportEvent("h514eo");
            preferences.edit().putBoolean("firstEnterMainActivity", false).apply();
        }
    }

    /**
     * Same once-only pattern as trackFirstEnterMainActivity, with its own flag and event.
     */
    public static void trackFirstEnterTemplate() {
        SharedPreferences preferences = getPreferences(App.getInstance());
        if (preferences.getBoolean("firstEnterTemplate", true)) {
            AppUtils.reportEvent("s8kul8");
            preferences.edit().putBoolean("firstEnterTemplate", false).apply();
        }
    }

    public static void trackFirstRewardShow() {
        SharedPreferences preferences = getPreferences(App.getInstance());
        if (preferences.getBoolean("firstRewardShow", true)) {
            AppUtils.reportEvent("3iq8bf");
            preferences.edit().putBoolean("firstRewardShow", false).apply();
        }
    }

    /**
     * Keys are "ACT_NAME_" plus the argument, so each str gets its own slot, and a null str builds
     * the key "ACT_NAME_null"; an unset name reads as "".
     */
    public static String getActName(String str) {
        return getPreferences(App.getInstance()).getString("ACT_NAME_" + str, "");
    }

    public static int getSubCount(Context context) {
        return getPreferences(context).getInt("sub_count", 0);
    }

    public static void setActName(String str, String str2) {
        getPreferences(AppUtils.getAppContext()).edit().putString("ACT_NAME_" + str, str2).apply();
    }

    public static void setSubCount(Context context, int i) {
        getPreferences(context).edit().putInt("sub_count", i).apply();
    }

    public static String getAppTimeZone(Context context) {
        return getPreferences(context).getString("app_time_zone", "");
    }

    public static String getAppZone(Context context) {
        return getPreferences(context).getString("app_zone", "");
    }

    /**
     * Reads true until setChallengeRuleHint stores false.
     */
    public static boolean getChallengeRuleHint(Context context) {
        return getPreferences(context).getBoolean("challenge_rule_hint", true);
    }

    public static String getChallengeUrl(Context context) {
        return getPreferences(context).getString("challenge_url", "");
    }

    public static void setAppTimeZone(Context context, String str) {
        getPreferences(context).edit().putString("app_time_zone", str).apply();
    }

    public static void setAppZone(Context context, String str) {
        getPreferences(context).edit().putString("app_zone", str).apply();
    }

    public static void setChallengeRuleHint(Context context, boolean value) {
        getPreferences(context).edit().putBoolean("challenge_rule_hint", value).apply();
    }
}
