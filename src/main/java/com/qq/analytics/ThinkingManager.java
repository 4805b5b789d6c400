/*
 * Routes app events to ThinkingData through one static SDK field that initThinkingData fills once.
 * Every event method builds a JSONObject and passes it to track. The page methods first merge a
 * detail JSON string through detailToJson, then add page, position and either a success flag or an
 * action. afId is static too, so every object shares it in the same way as the SDK.
 */
package com.qq.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.qq.tools.Loggers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * ThinkingData delegate that QQSDKAnalytics loads by name. Every object shares one SDK instance,
 * so the object QQSDKAnalytics builds and ThinkingManager.instance() of the attribution side
 * report to the same project. Calls before initThinkingData are only logged.
 */
public class ThinkingManager {
    private static final String TAG = "ThinkingManager";
    /**
     * Static, so subclasses and every object read the same instance; it is null until
     * initThinkingData succeeds.
     */
    private static ThinkingAnalyticsSDK sdk;
    private static String afId = "";

    public ThinkingManager() {
    }

    protected static ThinkingAnalyticsSDK sdk() {
        return sdk;
    }

    /**
     * QQSDKInit passes the config's appName, appId and url in this order.
     */
    public void initThinkingData(Context context, String appName, String appId, String url) {
        // A second call or an empty appId leaves the state unchanged, so the first successful call
        // fixes the project for the whole process.
        if (sdk != null || TextUtils.isEmpty(appId)) {
            Loggers.LogE(TAG, "initThinkingData skipped: already started or no appId");
            return;
        }
        sdk = ThinkingAnalyticsSDK.sharedInstance(context, appId, url);
        List<ThinkingAnalyticsSDK.AutoTrackEventType> types = new ArrayList<>();
        types.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_INSTALL);
        types.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_START);
        types.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_END);
        types.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_CRASH);
        // From here the SDK tracks install, start, end and crash events by itself, with no calls
        // from this class.
        sdk.enableAutoTrack(types);
        Loggers.LogE(TAG, "ThinkingData started for " + appName);
    }

    /**
     * Tracks "page_name" (e.g. "ad_request") with page, position, success and the fields of the
     * detail JSON.
     */
    public void logTaskEventWithPage(String page, String position, String name, boolean success, String detail) {
        JSONObject properties = detailToJson(detail);
        put(properties, "page", page);
        put(properties, "position", position);
        put(properties, "success", success);
        // Example: page "ad" and name "request" give the event "ad_request". page, position and
        // success are put after the detail fields, so they overwrite any keys with the same names.
        track(page + "_" + name, properties);
    }

    public void logShowEventWithPage(String page, String position, String name, String detail) {
        JSONObject properties = detailToJson(detail);
        put(properties, "page", page);
        put(properties, "position", position);
        put(properties, "action", "show");
        track(page + "_" + name, properties);
    }

    public void logClickEventWithPage(String page, String position, String name, String detail) {
        JSONObject properties = detailToJson(detail);
        put(properties, "page", page);
        put(properties, "position", position);
        put(properties, "action", "click");
        track(page + "_" + name, properties);
    }

    /**
     * args is "" (no properties) or a JSON object or a JSON array whose first object holds them.
     */
    public void logThinkingDataEventArgs(String eventName, String args) {
        track(eventName, detailToJson(args));
    }

    public void setUserProperty(JSONObject jsonObject, boolean isOnce) {
        if (sdk == null) {
            Loggers.LogE(TAG, "setUserProperty before initThinkingData: " + jsonObject);
            return;
        }
        // user_setOnce keeps a value already stored for a key, while user_set overwrites it.
        if (isOnce) {
            sdk.user_setOnce(jsonObject);
        } else {
            sdk.user_set(jsonObject);
        }
    }

    public void applicationDidBecomeActive() {
        track("app_become_active", new JSONObject());
    }

    public void applicationDidEnterBackground() {
        track("app_enter_background", new JSONObject());
    }

    public String getDistinctId() {
        // Returns an empty string, not null, before initialisation.
        return sdk == null ? "" : sdk.getDistinctId();
    }

    public void setAfId(String id) {
        // null is stored as "", so getAfId never returns null.
        afId = id == null ? "" : id;
    }

    public String getAfId() {
        return afId;
    }

    /**
     * The Google advertising id needs Play services, which this build does not carry: always "".
     */
    public String getGAdId() {
        return "";
    }

    protected void track(String eventName, JSONObject properties) {
        if (sdk == null) {
            Loggers.LogE(TAG, "event before initThinkingData: " + eventName);
            return;
        }
        sdk.track(eventName, properties);
    }

    private static JSONObject detailToJson(String detail) {
        JSONObject result = new JSONObject();
        if (TextUtils.isEmpty(detail)) {
            return result;
        }
        try {
            JSONObject source;
            // Leading whitespace is ignored when telling an array from an object. An array's first
            // element is used only if it is an object; otherwise no keys are copied.
            if (detail.trim().startsWith("[")) {
                JSONArray array = new JSONArray(detail);
                source = array.length() > 0 ? array.optJSONObject(0) : null;
            } else {
                source = new JSONObject(detail);
            }
            if (source != null) {
                for (Iterator<String> it = source.keys(); it.hasNext(); ) {
                    String key = it.next();
                    result.put(key, source.get(key));
                }
            }
        } catch (Exception e) {
            // Text that is not valid JSON, such as "abc", is kept whole under the key detail, so
            // the event still carries it.
            put(result, "detail", detail);
        }
        return result;
    }

    private static void put(JSONObject json, String key, Object value) {
        // A put that throws, as for a non-finite number, drops only that one field, and the event
        // is still tracked.
        try {
            json.put(key, value);
        } catch (Exception ignored) {
        }
    }
}
