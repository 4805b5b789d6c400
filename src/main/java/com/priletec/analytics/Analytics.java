/*
 * Routes analytics through one shared object. A ThinkingData SDK instance records events and user
 * properties, AppsFlyer handles install attribution and revenue events, Firebase Analytics records
 * events and user properties, and the Play in-app review flow is loaded and shown on request.
 * initThinkingData has to run before the ThinkingData wrappers do anything; until then each
 * wrapper only logs an error and drops the call. initAppsFlyer registers a conversion listener
 * whose attribution map is reshaped on a background thread into ThinkingManager tracker state,
 * ThinkingData user properties and an INIT_AF_RESULT event. JSON-string overloads parse through
 * convertJsonStringToJsonObject before reaching the JSONObject wrappers.
 */
package com.priletec.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.priletec.analytics.thinking.ThinkingManager;
import com.priletec.analytics.thinking.ThinkingUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared through instance(), so the SDK handle, review state and listener are held once per
 * process. The activity lifecycle methods are all empty, so registering this object with an
 * Application adds no behaviour.
 */
public class Analytics implements Application.ActivityLifecycleCallbacks {
    
    private final String TAG = "Analytics";
    
    /**
     * Null until initThinkingData gets a non-empty key. Every ThinkingData wrapper below checks it
     * first, and getThinkingDataDistinctId returns an empty string while it is null.
     */
    private ThinkingAnalyticsSDK thinkingAnalyticsSDK;
    // google app 评价
    private ReviewManager mReviewManager;
    /**
     * Filled asynchronously by loadAppEvaluate on success. showAppEvaluate refuses to launch until
     * both this and mReviewManager are non-null, so loading must finish before showing.
     */
    private ReviewInfo mReviewInfo;
    // google app
    private FirebaseAnalytics mFirebaseAnalytics;
    
    /**
     * Builds the Firebase handle on first use from DeviceUtil's application, so callers need no
     * separate Firebase init step; later calls reuse the stored handle.
     */
    private FirebaseAnalytics getFirebaseAnalytics() {
        if (mFirebaseAnalytics == null) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(DeviceUtil.getApplication());
        }
        return mFirebaseAnalytics;
    }
    
    public Analytics() {
    }
    
    /**
     * Creates the shared object on the first call and returns the same one afterwards. The private
     * source helpers also route their ThinkingData writes through this instance.
     */
    public static Analytics instance() {
        if (instance == null) {
            instance = new Analytics();
        }
        return instance;
    }
    
    /**
     * 延迟处理 AF 归因回传数据
     */
    private void onDelayAF(Context context, boolean debug_model, long mAfInitLastTimeStamp, Map<String, Object> map) {
        // Each conversion callback gets its own new thread. That thread sleeps ten seconds before
        // doing anything, so the AF id, the user properties and the INIT_AF_RESULT event are all
        // reported at least that long after the callback fires.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(10 * 1000);

                    JSONObject jsonObject = new JSONObject();
                    try {
                        // Reads the AppsFlyer UID again after the wait and stores it both in
                        // ThinkingManager and as an af_id user property, repeating what
                        // initAppsFlyer did right after start.
                        String af_id = AppsFlyerLib.getInstance().getAppsFlyerUID(context);
                        ThinkingManager.instance().setAfId(af_id);
                        jsonObject.put("af_id", af_id);
                    } catch (JSONException ignored) {
                    }
                    // 设置用户属性
                    ThinkingManager.instance().setUserProperty(jsonObject, false);


                    long current_time = System.currentTimeMillis();
                    // Elapsed time since initAppsFlyer, including the ten-second sleep. For
                    // example, init at 1,000,000 ms and now 1,012,500 ms gives 12,500, which is
                    // sent below as duration 12.5 seconds.
                    float during_time = current_time - mAfInitLastTimeStamp;
                    // These defaults hold unless af_status is exactly "Non-organic". Any other
                    // status, or a missing one, reports network "organic" with empty campaign,
                    // adgroup and creative.
                    String af_network = "organic";
                    String af_campaign = "";
                    String af_adgroup = "";
                    String af_creative = "";
                    if (map.containsKey("af_status")) {
                        String af_status = (String) map.get("af_status");
                        if (af_status.equals("Non-organic")) {

                            // A non-organic install with no media_source reports an empty network
                            // rather than "organic".
                            if (map.containsKey("media_source")) {
                                af_network = (String) map.get("media_source");
                            } else {
                                af_network = "";
                            }
                            String campaign = "";
                            if (map.containsKey("campaign")) {
                                campaign = (String) map.get("campaign");
                                // The listener fires only when a campaign key exists, gets the raw
                                // campaign name, and runs on this background thread, not the main
                                // thread.
                                if (mAFNetworkListener != null) {
                                    mAFNetworkListener.onAFResult(campaign);
                                }
                            } else {
                                campaign = "";
                            }
                            String campaign_id = " ";
                            if (map.containsKey("campaign_id")) {
                                campaign_id = (String) map.get("campaign_id");
                            } else {
                                campaign_id = "";
                            }
                            String adset = " ";
                            if (map.containsKey("af_adset")) {
                                adset = (String) map.get("af_adset");
                            } else {
                                adset = "";
                            }
                            String adset_id = " ";
                            if (map.containsKey("af_adset_id")) {
                                adset_id = (String) map.get("af_adset_id");
                            } else {
                                adset_id = "";
                            }
                            String creative = "";
                            if (map.containsKey("af_ad")) {
                                creative = (String) map.get("af_ad");
                            } else {
                                creative = "";
                            }
                            String creative_id = " ";
                            if (map.containsKey("af_ad_id")) {
                                creative_id = (String) map.get("af_ad_id");
                            } else {
                                creative_id = "";
                            }
                            // Combines each name with its id as "name(id)". For example, campaign
                            // "spring" with campaign_id "42" gives "spring(42)", and "spring" with
                            // no id gives "spring()". An empty name yields an empty value whatever
                            // the id is.
                            if (!TextUtils.isEmpty(campaign)) {
                                af_campaign = campaign + "(" + campaign_id + ")";
                            } else {
                                af_campaign = "";
                            }
                            if (!TextUtils.isEmpty(adset)) {
                                af_adgroup = adset + "(" + adset_id + ")";
                            } else {
                                af_adgroup = "";
                            }
                            if (!TextUtils.isEmpty(creative)) {
                                af_creative = creative + "(" + creative_id + ")";
                            } else {
                                af_creative = "";
                            }
                        }
                    }
                    // The same four values go to three places: ThinkingManager's tracker state,
                    // the kk_user_source/user_campaign properties, and the af_network,
                    // af_campaign, af_adgroup and af_creative user properties.
                    ThinkingManager.instance().updateTrackerNetwork(af_network, af_campaign, af_adgroup, af_creative);
                    setUserSource(af_network, af_campaign);
                    JSONObject user_jo = new JSONObject();
                    try {
                        user_jo.put("af_network", af_network);
                        user_jo.put("af_campaign", af_campaign);
                        user_jo.put("af_adgroup", af_adgroup);
                        user_jo.put("af_creative", af_creative);
                        setThinkingDataUserProperty(user_jo);
                    } catch (Exception e) {
                    }

                    // The event payload holds duration in seconds plus only those listed raw
                    // attribution keys that are present, with their values forwarded unchanged.
                    // Keys not in this list are dropped.
                    JSONObject jo = new JSONObject();
                    try {
                        jo.put("duration", during_time / 1000);
                        if (map.containsKey("is_first_launch")) {
                            jo.put("is_first_launch", map.get("is_first_launch"));
                        }
                        if (map.containsKey("af_status")) {
                            jo.put("af_status", map.get("af_status"));
                        }
                        if (map.containsKey("af_message")) {
                            jo.put("af_message", map.get("af_message"));
                        }
                        if (map.containsKey("campaign")) {
                            jo.put("campaign", map.get("campaign"));
                        }
                        if (map.containsKey("campaign_id")) {
                            jo.put("campaign_id", map.get("campaign_id"));
                        }
                        if (map.containsKey("adgroup")) {
                            jo.put("adgroup", map.get("adgroup"));
                        }
                        if (map.containsKey("adgroup_id")) {
                            jo.put("adgroup_id", map.get("adgroup_id"));
                        }
                        if (map.containsKey("adset")) {
                            jo.put("adset", map.get("adset"));
                        }
                        if (map.containsKey("adset_id")) {
                            jo.put("adset_id", map.get("adset_id"));
                        }
                        if (map.containsKey("af_cpi")) {
                            jo.put("af_cpi", map.get("af_cpi"));
                        }
                        if (map.containsKey("match_type")) {
                            jo.put("match_type", map.get("match_type"));
                        }
                        if (map.containsKey("advertising_id")) {
                            jo.put("advertising_id", map.get("advertising_id"));
                        }
                        if (map.containsKey("media_source")) {
                            jo.put("media_source", map.get("media_source"));
                        }
                    } catch (JSONException e) {
                    }

                    // When DEBUG_MODEL meta-data is true, every attribution key and value is
                    // written to the error log.
                    if (debug_model) {
                        Log.e(TAG, "用户数据回传成功: " + during_time / 1000);
                        for (String key : map.keySet()) {
                            Log.e(TAG, "键：" + key + "===值:" + map.get(key));
                        }
                    }
                    // Sent only if ThinkingData is initialized by now; otherwise the wrapper logs
                    // an error and the event is lost.
                    logThinkingDataEvent("INIT_AF_RESULT", jo);

                } catch (Exception e) {
                    // Any exception in this thread lands here and skips every later step, so the
                    // user properties and the event may not be sent. This includes a non-String
                    // value under one of the keys read with a String cast.
                    Log.e("ads", "初始化AF....." + "异常" + e.getMessage());
                }
            }
        }).start();
    }
    
    /**
     * 设置OAId
     */
    private void setOaId(Context context) {
        // Stores an empty string as the OAID preference for this context.
        AnalyticsPrefers.setUserOAID(context, "");
    }
    
    /**
     * 设置数数的自动化埋点
     */
    private void setThinkingDataAutoTrack(ThinkingAnalyticsSDK thinkingAnalyticsSDK) {
        if (thinkingAnalyticsSDK != null) {
            // Turns on automatic install, start, end and crash events. It runs once, right after
            // the SDK instance is created in initThinkingData.
            List<ThinkingAnalyticsSDK.AutoTrackEventType> eventTypeList = new ArrayList<>();
            eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_INSTALL);
            eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_START);
            eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_END);
            eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_CRASH);
            thinkingAnalyticsSDK.enableAutoTrack(eventTypeList);
        } else {
            Log.e(TAG, "请先初始化数数");
        }
    }
    
    public void deleteThinkingDataUser() {
        if (thinkingAnalyticsSDK != null) {
            // Asks ThinkingData to delete the current user's profile; without an initialized SDK
            // it only logs.
            thinkingAnalyticsSDK.user_delete();
        } else {
            Log.e(TAG, "请先初始化数数");
        }
    }
    
    /**
     * Uses a one-shot single-thread executor. Calling shutdown after execute lets the queued task
     * run and then ends the thread. The request sends bundleId then distinctId, in the insertion
     * order the LinkedHashMap keeps.
     */
    public void getCountryCodeByService() {
        ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();
        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    LinkedHashMap<String, String> params = new LinkedHashMap<>();
                    params.put("bundleId", ThinkingUtil.getPackageName(DeviceUtil.getApplication()));
                    params.put("distinctId", ThinkingManager.instance().getDistinctId());
                    Call call = HttpServiceManager.getSingleInstance().getApi(params);
                    call.enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            AsdLog.LogE(" 数仓请求失败..." + call.toString());
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            if (response.isSuccessful() && response.body() != null) {
                                String responseString = response.body().string();
                                AsdLog.LogE(" 数仓请求成功...response === " + responseString);
                                try {
                                    // Expects a JSON body with a "records" object. A missing
                                    // object or a non-JSON body throws and is only logged, leaving
                                    // the country code and local-time flag unchanged.
                                    JSONObject object = new JSONObject(responseString).getJSONObject("records");
                                    String countryCode = object.optString("countryCode", "");
                                    ThinkingManager.instance().setCountryCode(countryCode);
                                    long timeStamp = object.optLong("timestamp", 0);
                                    String isAdLocalTime = "1";
                                    // Compares the server timestamp with the device clock in
                                    // milliseconds. A gap within one hour sets "-1", anything
                                    // larger sets "1". For example, a 30-minute gap gives "-1". A
                                    // missing timestamp defaults to 0, which is decades off, so it
                                    // gives "1".
                                    if (Math.abs(System.currentTimeMillis() - timeStamp) <= 60 * 60 * 1000) {
                                        isAdLocalTime = "-1";
                                    }
                                    ThinkingManager.instance().setIsAdLocalTime(isAdLocalTime);
                                    AsdLog.LogE(" 数仓请求 countryCode = " + countryCode + " timestamp = " + timeStamp);
                                } catch (Exception e) {
                                    AsdLog.LogE(" 数仓请求异常 msg=== " + e.getMessage());
                                }
                            } else if (response.body() != null) {
                                // On success the body is consumed by string(); on a failed status
                                // it is closed here without being read.
                                response.body().close();
                            }
                        }
                    });
                } catch (Exception e) {
                    AsdLog.LogE("getCountryCodeByService 异常=========== msg = " + e.getMessage());
                }
            }
        });
        singleThreadExecutor.shutdown();
    }
    
    /**
     * Writes the source through a set-once user property, so an existing value on the profile is
     * kept.
     */
    private void setUserOnceSource(String from) {
        try {
            JSONObject jo = new JSONObject();
            jo.put(USER_ONCE_SOURCE, from);
            instance().setThinkingDataUserOnceProperty(jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Always writes kk_user_source, but adds user_campaign only when the campaign is non-empty, so
     * an organic install leaves any earlier campaign in place.
     */
    private void setUserSource(String from, String campaign) {
        try {
            JSONObject jo = new JSONObject();
            jo.put(USER_SOURCE, from);
            if (!TextUtils.isEmpty(campaign)) {
                jo.put(USER_CAMPAIGN, campaign);
            }
            instance().setThinkingDataUserProperty(jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Returns null for null, empty or unparsable text. Callers treat null differently:
     * logThinkingDataEvent tracks the event with no properties, the Add and Once wrappers skip the
     * call, and the user-property and super-property wrappers pass the null on.
     */
    public JSONObject convertJsonStringToJsonObject(String jsonString) {
        if (jsonString != null && !TextUtils.isEmpty(jsonString)) {
            try {
                return new JSONObject(jsonString);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
    
    /**
     * Every value is stored as its string form. For example, {"level":3,"vip":true} gives "3" and
     * "true", and nested objects become JSON text. Empty input returns null, while unparsable
     * input returns an empty Bundle because the Bundle is created before parsing.
     */
    public Bundle convertJsonToBundle(String jsonString) {
        Bundle bundle = null;
        if (jsonString != null && !TextUtils.isEmpty(jsonString)) {
            try {
                bundle = new Bundle();
                JSONObject jsonObject = new JSONObject(jsonString);
                Iterator iter = jsonObject.keys();
                while (iter.hasNext()) {
                    String key = (String) iter.next();
                    bundle.putString(key, String.valueOf(jsonObject.get(key)));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bundle;
        
    }
    
    /**
     * Returns an empty string instead of null before ThinkingData is initialized.
     */
    public String getThinkingDataDistinctId() {
        if (thinkingAnalyticsSDK != null) {
            return thinkingAnalyticsSDK.getDistinctId();
        }
        Log.e(TAG, "获取ThinkingDataDistinctId失败,请先初始化ThinkingData");
        return "";
    }
    
    public void initAppsFlyer(Context context, String afKey) {
        AsdLog.LogE(" 初始化AF...");
        // An empty string parses to null, so INIT_AF is tracked without properties, and only if
        // initThinkingData ran first.
        logThinkingDataEvent("INIT_AF", "");
        // Reads the DEBUG_MODEL boolean from manifest meta-data; it is false when absent or
        // unreadable.
        boolean debug_model = readValueFromManifestForBool(context, "DEBUG_MODEL");
        
        // Captured before AppsFlyer init, so the reported duration measures from this point to the
        // end of the delayed thread's wait.
        long afInitLastTimeStamp = System.currentTimeMillis();
        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
            public void onConversionDataSuccess(Map<String, Object> map) {
                // Hands the attribution map to onDelayAF. Each success callback starts its own
                // delayed thread, so repeated callbacks each report once.
                Analytics.this.onDelayAF(context, debug_model, afInitLastTimeStamp, map);
            }
            
            public void onConversionDataFail(String s) {
                AsdLog.LogE("AF onConversionDataFail========" + s);
            }
            
            // Open-attribution data is ignored.
            public void onAppOpenAttribution(Map<String, String> map) {
                
            }
            
            public void onAttributionFailure(String s) {
                AsdLog.LogE("AF onAttributionFailure ========" + s);
            }
            
        };
        // The listener is registered in init, before start, so conversion data arriving after
        // start reaches it.
        AppsFlyerLib.getInstance().init(afKey, conversionListener, context);
        AppsFlyerLib.getInstance().start(context);
        JSONObject jsonObject = new JSONObject();
        try {
            // Read immediately after start, then stored in ThinkingManager and as the af_id user
            // property. onDelayAF reads it again later.
            String af_id = AppsFlyerLib.getInstance().getAppsFlyerUID(context);
            ThinkingManager.instance().setAfId(af_id);
            jsonObject.put("af_id", af_id);
        } catch (JSONException ignored) {
        }
        ThinkingManager.instance().setUserProperty(jsonObject, false);
        if (debug_model) {
            Log.e(TAG, "initAppsFlyer:用户id" + AppsFlyerLib.getInstance().getAppsFlyerUID(context));
        }
    
    }
    
    public void setAFNetworkListener(AFNetworkListener mAFNetworkListener) {
        this.mAFNetworkListener = mAFNetworkListener;
    }
    
    /**
     * Creates a new review manager on each call. On success the listener stores the ReviewInfo; a
     * failure keeps whatever ReviewInfo an earlier call stored.
     */
    public void loadAppEvaluate(Activity activity) {
        mReviewManager = ReviewManagerFactory.create(activity);
        Task<ReviewInfo> task = mReviewManager.requestReviewFlow();
        task.addOnCompleteListener(task1 -> {
            if (task1.isSuccessful()) {
                Log.e("ads", "google app 评价加载成功...");
                // We can get the ReviewInfo object
                mReviewInfo = task1.getResult();
            } else {
                Log.e("ads", "google app 评价加载失败...");
            }
        });
    
    }
    
    /**
     * Launches only with both a manager and a loaded ReviewInfo, otherwise it just logs. The
     * completion listener runs whether or not a review dialog was actually shown.
     */
    public void showAppEvaluate(Activity activity) {
        if (mReviewManager != null && mReviewInfo != null) {
            Task<Void> flow = mReviewManager.launchReviewFlow(activity, mReviewInfo);
            flow.addOnCompleteListener(task1 -> {
                Log.e("ads", "google app 用户评价完成...");
                // The flow has finished.
            });
        } else {
            Log.e("ads", "google app 用户评价异常...");
        }
        
    }
    
    /**
     * Logs an AppsFlyer event with no values, using the application from DeviceUtil rather than an
     * activity.
     */
    public void logAppFlyerEvent(String eventName) {
        AppsFlyerLib.getInstance().logEvent(DeviceUtil.getApplication(), eventName, null);
    }
    
    /**
     * Sends revenue under the af_revenue and af_currency keys with the event name and currency
     * chosen by the caller.
     */
    public void logAppFlyerRevenue(String eventName, double revenue, String currencyType) {
        Map<String, Object> eventValues = new HashMap<String, Object>();
        eventValues.put("af_revenue", revenue);
        eventValues.put("af_currency", currencyType);
        AppsFlyerLib.getInstance().logEvent(DeviceUtil.getApplication(), eventName, eventValues);
    }
    
    public void logFirebaseEvent(String eventName) {
        try {
            getFirebaseAnalytics().logEvent(eventName, null);
        } catch (Exception e) {
            AsdLog.LogE("logFirebaseEvent name = " + eventName + e.getMessage());
        }
        
    }

    /**
     * Despite the overload's name, this sets a Firebase user property named eventName to value; it
     * logs no event.
     */
    public void logFirebaseEvent(String eventName, String value) {
        try {
            getFirebaseAnalytics().setUserProperty(eventName, value);
        } catch (Exception e) {
            AsdLog.LogE("logFirebaseEvent UserProperty msg = " + e.getMessage());
        }
    }
    
    /**
     * Fixed event name ad_revenue and currency USD; use the three-argument overload for other
     * names or currencies.
     */
    public void logAppFlyerRevenue(double revenue) {
        Map<String, Object> eventValues = new HashMap<String, Object>();
        eventValues.put("af_revenue", revenue);
        eventValues.put("af_currency", "USD");
        AppsFlyerLib.getInstance().logEvent(DeviceUtil.getApplication(), "ad_revenue", eventValues);
    }

    /**
     * Logs a Firebase ad_revenue event in USD, with the network and format under the custom keys
     * adNetwork and adFormat.
     */
    public void logFirebaseEvent(double revenue, String adNetwork, String adType) {
        try {
            Bundle bundle = new Bundle();
            bundle.putDouble(FirebaseAnalytics.Param.VALUE, revenue);
            bundle.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
            bundle.putString("adNetwork", adNetwork);
            bundle.putString("adFormat", adType);
            getFirebaseAnalytics().logEvent("ad_revenue",bundle);
        } catch (Exception e) {
            AsdLog.LogE("logFirebaseEvent revenue msg = " + e.getMessage());
        }
    }
    
    /**
     * 用户来源
     */
    public static final String USER_SOURCE = "kk_user_source";
    /**
     * Property keys shared by setUserSource and setUserOnceSource.
     */
    public static final String USER_CAMPAIGN = "user_campaign";
    public static final String USER_ONCE_SOURCE = "user_once_source";
    /**
     * Backing field for instance(); it is public, so code elsewhere can read or replace the shared
     * object directly.
     */
    public static Analytics instance;
    /**
     * Set through setAFNetworkListener and read only in onDelayAF, so a listener set after the
     * delayed thread runs misses that result.
     */
    private AFNetworkListener mAFNetworkListener;
    
    public void setThinkingDataLogout() {
        if (thinkingAnalyticsSDK != null) {
            thinkingAnalyticsSDK.logout();
        } else {
            Log.e(TAG, "请先初始化数数");
        }
    }
    
    /**
     * Turns on the SDK's static track logging, but only once an instance exists; before init the
     * call does nothing and logs nothing.
     */
    public void setThinkingDataDebugLog() {
        if (thinkingAnalyticsSDK != null) {
            ThinkingAnalyticsSDK.enableTrackLog(true);
        }
    }
    
    public void setThinkingDataUserSuperProperty(JSONObject jsonObject) {
        if (thinkingAnalyticsSDK != null) {
            thinkingAnalyticsSDK.setSuperProperties(jsonObject);
        } else {
            Log.e(TAG, "请先初始化数数");
        }
    }
    
    public void unSetThinkingDataUserSuperProperty(String propertyKey) {
        if (thinkingAnalyticsSDK != null) {
            thinkingAnalyticsSDK.unsetSuperProperty(propertyKey);
        } else {
            Log.e(TAG, "请先初始化数数");
        }
    }
    
    /**
     * Passes the parsed object, or null for empty or invalid text, to the JSONObject overload
     * without a null check.
     */
    public void setThinkingDataUserSuperProperty(String jsonString) {
        setThinkingDataUserSuperProperty(convertJsonStringToJsonObject(jsonString));
    }
    
    public void setThinkingDataUserProperty(JSONObject jsonObject) {
        if (thinkingAnalyticsSDK != null) {
            thinkingAnalyticsSDK.user_set(jsonObject);
        } else {
            Log.e(TAG, "请先初始化数数");
        }
    }
    
    public void setThinkingDataUserProperty(String jsonString) {
        setThinkingDataUserProperty(convertJsonStringToJsonObject(jsonString));
    }
    
    protected void setThinkingDataUserAdd(String jsonString) {
        setThinkingDataUserAdd(convertJsonStringToJsonObject(jsonString));
    }
    
    /**
     * A null object is skipped silently, so an invalid string from the protected overload produces
     * no call and no log.
     */
    public void setThinkingDataUserAdd(JSONObject jsonObject) {
        if (thinkingAnalyticsSDK != null) {
            if (jsonObject != null) {
                thinkingAnalyticsSDK.user_add(jsonObject);
            }
        } else {
            Log.e(TAG, "请先初始化数数");
        }
    }
    
    /**
     * Logs in with the given distinct id; an empty id is ignored without a log.
     */
    public void setThinkingDataUserID(String distinctId) {
        if (thinkingAnalyticsSDK != null) {
            if (!TextUtils.isEmpty(distinctId)) {
                thinkingAnalyticsSDK.login(distinctId);
            }
        } else {
            Log.e(TAG, "请先初始化数数");
        }
    }
    
    /**
     * Sets the visitor id through identify; an empty id is ignored without a log.
     */
    public void setThinkingDataVisitorID(String accountID) {
        if (thinkingAnalyticsSDK != null) {
            if (!TextUtils.isEmpty(accountID)) {
                thinkingAnalyticsSDK.identify(accountID);
            }
        } else {
            Log.e(TAG, "请先初始化数数");
        }
    }
    
    protected void setThinkingDataUserOnce(String jsonString) {
        setThinkingDataUserOnce(convertJsonStringToJsonObject(jsonString));
    }
    
    /**
     * Checks for null before user_setOnce, so invalid JSON text from the string overload is
     * dropped here.
     */
    public void setThinkingDataUserOnce(JSONObject jsonObject) {
        if (thinkingAnalyticsSDK != null) {
            if (jsonObject != null) {
                thinkingAnalyticsSDK.user_setOnce(jsonObject);
            }
        } else {
            Log.e(TAG, "请先初始化数数");
        }
    }
    
    /**
     * Same set-once write as setThinkingDataUserOnce, but a null object is passed straight to the
     * SDK.
     */
    public void setThinkingDataUserOnceProperty(JSONObject jsonObject) {
        if (thinkingAnalyticsSDK != null) {
            thinkingAnalyticsSDK.user_setOnce(jsonObject);
        } else {
            Log.e(TAG, "请先初始化数数");
        }
    }
    
    /**
     * Starts the SDK timer for eventName; the event itself is sent later through
     * logThinkingDataEvent with the same name.
     */
    public void logThinkingDataTimeEvent(String eventName) {
        if (thinkingAnalyticsSDK != null) {
            thinkingAnalyticsSDK.timeEvent(eventName);
        } else {
            Log.e(TAG, "请先初始化数数");
        }
    }
    
    protected void logThinkingDataEvent(String eventName, String jsonString) {
        logThinkingDataEvent(eventName, convertJsonStringToJsonObject(jsonString));
    }
    
    /**
     * A null object, including one from empty or invalid JSON text, still tracks the event, just
     * without properties.
     */
    public void logThinkingDataEvent(String eventName, JSONObject jsonObject) {
        if (thinkingAnalyticsSDK != null) {
            if (jsonObject != null) {
                thinkingAnalyticsSDK.track(eventName, jsonObject);
            } else {
                thinkingAnalyticsSDK.track(eventName);
            }
        } else {
            Log.e(TAG, "请先初始化数数");
        }
    }
    
    public void onActivityCreated(Activity activity, Bundle bundle) {
    
    }
    
    public void onActivityStarted(Activity activity) {
    
    }
    
    public void onActivityResumed(Activity activity) {
    
    }
    
    public void onActivityPaused(Activity activity) {
    
    }
    
    public void onActivityStopped(Activity activity) {
    
    }
    
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    
    }
    
    public void onActivityDestroyed(Activity activity) {
    
    }
    
    /**
     * Initializes only once and only with a non-empty key. A second call, or an empty key, only
     * logs an error. Auto-tracking is enabled right after the instance is created against the
     * fixed receiver endpoint.
     */
    public void initThinkingData(Context context, String appKey) {
        if (thinkingAnalyticsSDK == null && !TextUtils.isEmpty(appKey)) {
            thinkingAnalyticsSDK = ThinkingAnalyticsSDK.sharedInstance(context, appKey, "https://data-receiver.example/".trim());
            setThinkingDataAutoTrack(thinkingAnalyticsSDK);
        } else {
            Log.e(TAG, "请不要重复初始化数数");
        }
    }
    
    /**
     * Returns false when the key is absent or false, when the app has no meta-data bundle (the
     * resulting exception is caught), or when the package lookup fails.
     */
    public boolean readValueFromManifestForBool(Context context, String name) {
        PackageManager manager = context.getPackageManager();
        try {
            ApplicationInfo info = manager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData.getBoolean(name, false);
        } catch (Exception e) {
            return false;
        }
    }
    
    /**
     * Returns an empty string only when the lookup throws. An absent key makes Bundle.getString
     * return null, and that null is returned.
     */
    public String readValueFromManifestToString(Context context, String name) {
        String value = "";
        PackageManager manager = context.getPackageManager();
        try {
            ApplicationInfo info = manager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            value = info.metaData.getString(name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
    
    
    /**
     * Receives the raw campaign name from non-organic attribution, called from the delayed
     * background thread.
     */
    public interface AFNetworkListener {
        void onAFResult(String source);
    }
}
