/*
 * Reads a bundled JSON configuration through ConfigurationList and uses it to start analytics, ad
 * and attribution modules, and also runs server-side purchase verification. Each init method first
 * calls ConfigurationList.readConfigJsonAssets(), returns if that fails or if its static flag is
 * already set, sets the flag, and then reads the matching section of the root bean. A section that
 * is null or disabled is logged and skipped; otherwise its required fields are checked before the
 * module's check and init calls run. The ad path also stores the first list entry's key, type and
 * unit ids in CommPrefersUtils. purchaseVerification posts order data through HttpAfManager and
 * reports each outcome twice: to the optional listener held on the singleton, and as a JSON
 * message through AdsCallbackCenter.
 */
package com.qq.control;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.qq.control.bean.AdsList;
import com.qq.control.bean.AttributionList;
import com.qq.control.http.HttpAfManager;
import com.qq.tools.CommPrefersUtils;
import com.qq.tools.Loggers;
import com.qq.tools.ToolsUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Used through instance(); the init flags are static, so they belong to the class rather than to
 * the object.
 */
public class QQSDKInit {
    private final static String TAG = "InitControl";
    /**
     * Created on the first instance() call and reused afterwards.
     */
    private static QQSDKInit QQSDKInitInstance;
    private PurchaseVerificationListener purchaseVerificationListener;
    /**
     * Set by init only. isInitAnalytics is set by init and initAnalytics, so whichever of them runs
     * first is the only one that sets up analytics. init never sets isInitAds, so a later initAds
     * call runs ad setup again.
     */
    private static boolean isInit = false;
    /**
     * Set only by initAttribution.
     */
    private static boolean isInitAtt = false;
    /**
     * Shared by both initAds overloads, so only the first of them to pass its guard runs ad setup.
     */
    private static boolean isInitAds = false;
    private static boolean isInitAnalytics = false;

    /**
     * Lazily creates the instance on the first call; every later call returns that same object.
     */
    public static QQSDKInit instance() {
        if (QQSDKInitInstance == null) {
            QQSDKInitInstance = new QQSDKInit();
        }
        return QQSDKInitInstance;
    }

    /**
     * Delegates to ABTest and returns the result's toString() form.
     */
    public String getAB(String eventName) {
        return ABTest.instance().getAB(eventName).toString();
    }

    /**
     * 初始化
     */
    public void init(Activity activity) {
        // readConfigJsonAssets() comes first in the ||, so it is called on every invocation, even
        // when isInit is already true.
        if (!ConfigurationList.readConfigJsonAssets() || isInit){
            Loggers.LogE(TAG, "配置文件为空，请检查重新配置再初始化。");
            return;
        }
        // Set before any section is checked, so a later init call returns early even if this one
        // skipped every module or stopped at a country mismatch.
        isInit = true;
        // Read before isInitAnalytics is overwritten, so the branch below can tell whether
        // initAnalytics ran earlier.
        boolean analyticsDone = isInitAnalytics;
        isInitAnalytics = true;

        if (analyticsDone) {
            Loggers.LogE(TAG, "Analytics already initialised.");
        } else if (ConfigurationList.getJsonRootBean().getThinking() == null ||
                !ConfigurationList.getJsonRootBean().getThinking().getIsEnable()) {
            Loggers.LogE(TAG, "数仓配置不接入，不进行初始化。");
        }else {
            // App id, app name and URL must all be non-empty (TextUtils.isEmpty treats null and ""
            // alike); if any is missing, analytics is skipped but the ad section below still runs.
            if (TextUtils.isEmpty(ConfigurationList.getJsonRootBean().getThinking().getAppId())
                    || TextUtils.isEmpty(ConfigurationList.getJsonRootBean().getThinking().getAppName())
                    || TextUtils.isEmpty(ConfigurationList.getJsonRootBean().getThinking().getUrl())) {
                Loggers.LogE(TAG, "数仓配置参数不正确，请检查重新配置再初始化。");
            }else {
                // Runs checkAnalytics before starting tracking, and passes the application context
                // from ToolsUtil rather than the activity.
                QQSDKAnalytics.instance().checkAnalytics();
                QQSDKAnalytics.instance().initThinkingData(ToolsUtil.getApplication(),
                        ConfigurationList.getJsonRootBean().getThinking().getAppName(),
                        ConfigurationList.getJsonRootBean().getThinking().getAppId(),
                        ConfigurationList.getJsonRootBean().getThinking().getUrl());
            }
        }
        // The ad setup runs whatever the analytics outcome was.
        if (ConfigurationList.getJsonRootBean().getAds() == null ||
                !ConfigurationList.getJsonRootBean().getAds().getIsEnable()) {
            Loggers.LogE(TAG, "广告配置不接入，不进行初始化。");
        }else {
            // Only the first entry of the ad list is read; any later entries are ignored.
            if (ConfigurationList.getJsonRootBean().getAds().getList().get(0) == null){
                Loggers.LogE(TAG, "sigmob配置为空，不进行初始化。");
            }else {
                // Country and type are lowercased with Locale.ROOT, so "CN" and "cn" match
                // whatever the device locale is. The type check uses contains, not equals: a type
                // whose lowercase form includes either accepted substring passes. A type with
                // neither substring makes the method return.
                if (ConfigurationList.getJsonRootBean().getCountry().toLowerCase(Locale.ROOT).equals("cn")) {
                    if (!ConfigurationList.getJsonRootBean().getAds().getList().get(0).getType().toLowerCase(Locale.ROOT).contains("sigmob") &&
                            !ConfigurationList.getJsonRootBean().getAds().getList().get(0).getType().toLowerCase(Locale.ROOT).contains("topon")) {
                        Loggers.LogE(TAG, "广告配置异常，国内广告对应异常,请重新配置再初始化。");
                        // This return leaves the whole method, but analytics has already been
                        // handled above, so only ads are skipped. isInit stays true, so retrying
                        // init does nothing. initAds can still run because isInitAds was never
                        // set.
                        return;
                    } else {
                        Loggers.LogE(TAG, "广告配置正常，为国内广告。");
                    }
                }
                // A country other than the two checked here skips both type checks and goes
                // straight to the key and type validation.
                if (ConfigurationList.getJsonRootBean().getCountry().toLowerCase(Locale.ROOT).equals("gp")) {
                    if (!ConfigurationList.getJsonRootBean().getAds().getList().get(0).getType().toLowerCase(Locale.ROOT).contains("max") &&
                            !ConfigurationList.getJsonRootBean().getAds().getList().get(0).getType().toLowerCase(Locale.ROOT).contains("admob")) {
                        Loggers.LogE(TAG, "广告配置异常，国外广告对应异常,请重新配置再初始化。");
                        return;
                    } else {
                        Loggers.LogE(TAG, "广告配置正常，为国外广告。");
                    }
                }
                // The ads module is started only when both the app key and the type are non-empty.
                if (TextUtils.isEmpty(ConfigurationList.getJsonRootBean().getAds().getList().get(0).getAppKey())
                        || TextUtils.isEmpty(ConfigurationList.getJsonRootBean().getAds().getList().get(0).getType())) {
                    Loggers.LogE(TAG, "sigmob配置参数不正确，请检查重新配置再初始化。");
                }else {
                    // The key and type are written to preferences before checkAds and init are
                    // called on the ads module.
                    CommPrefersUtils.setStringByKey("ADS_APP_KEY", ConfigurationList.getJsonRootBean().getAds().getList().get(0).getAppKey());
                    CommPrefersUtils.setStringByKey("adType", ConfigurationList.getJsonRootBean().getAds().getList().get(0).getType());
                    QQSDKAds.instance().checkAds();
                    QQSDKAds.instance().init(activity);
                    // Each unit id is stored only when it is non-null. No else branch clears a
                    // stored id, so a missing id leaves any value saved earlier in place.
                    if (ConfigurationList.getJsonRootBean().getAds().getList().get(0).getBannerId() != null){
                        CommPrefersUtils.setAdBannerId(ConfigurationList.getJsonRootBean().getAds().getList().get(0).getBannerId());
                    }
                    if (ConfigurationList.getJsonRootBean().getAds().getList().get(0).getInterId() != null){
                        CommPrefersUtils.setAdInterstitialId(ConfigurationList.getJsonRootBean().getAds().getList().get(0).getInterId());
                    }
                    if (ConfigurationList.getJsonRootBean().getAds().getList().get(0).getRewardId() != null){
                        CommPrefersUtils.setAdRewardId(ConfigurationList.getJsonRootBean().getAds().getList().get(0).getRewardId());
                    }
                    if (ConfigurationList.getJsonRootBean().getAds().getList().get(0).getSplashId() != null){
                        CommPrefersUtils.setAdSplashId(ConfigurationList.getJsonRootBean().getAds().getList().get(0).getSplashId());
                    }
                    if (ConfigurationList.getJsonRootBean().getAds().getList().get(0).getNativeId() != null){
                        CommPrefersUtils.setAdNativeId(ConfigurationList.getJsonRootBean().getAds().getList().get(0).getNativeId());
                    }
                }
            }
        }
    }

    /**
     * 初始化广告
     */
    public void initAds(Activity activity) {

        // Runs the same ad-only setup as init, guarded by isInitAds instead of isInit.
        if (!ConfigurationList.readConfigJsonAssets() || isInitAds){
            Loggers.LogE(TAG, "配置文件为空，请检查重新配置再初始化。");
            return;
        }
        // Set before the configuration is checked, so a disabled section or a type mismatch still
        // blocks any later initAds call of either overload.
        isInitAds = true;


        if (ConfigurationList.getJsonRootBean().getAds() == null ||
                !ConfigurationList.getJsonRootBean().getAds().getIsEnable()) {
            Loggers.LogE(TAG, "广告配置不接入，不进行初始化。");
        }else {
            // The checks below follow the same order as the ad part of init: first entry present,
            // country/type match, then key and type non-empty.
            if (ConfigurationList.getJsonRootBean().getAds().getList().get(0) == null){
                Loggers.LogE(TAG, "sigmob配置为空，不进行初始化。");
            }else {
                if (ConfigurationList.getJsonRootBean().getCountry().toLowerCase(Locale.ROOT).equals("cn")) {
                    if (!ConfigurationList.getJsonRootBean().getAds().getList().get(0).getType().toLowerCase(Locale.ROOT).contains("sigmob") &&
                            !ConfigurationList.getJsonRootBean().getAds().getList().get(0).getType().toLowerCase(Locale.ROOT).contains("topon")) {
                        Loggers.LogE(TAG, "广告配置异常，国内广告对应异常,请重新配置再初始化。");
                        return;
                    } else {
                        Loggers.LogE(TAG, "广告配置正常，为国内广告。");
                    }
                }
                if (ConfigurationList.getJsonRootBean().getCountry().toLowerCase(Locale.ROOT).equals("gp")) {
                    if (!ConfigurationList.getJsonRootBean().getAds().getList().get(0).getType().toLowerCase(Locale.ROOT).contains("max") &&
                            !ConfigurationList.getJsonRootBean().getAds().getList().get(0).getType().toLowerCase(Locale.ROOT).contains("admob")) {
                        Loggers.LogE(TAG, "广告配置异常，国外广告对应异常,请重新配置再初始化。");
                        return;
                    } else {
                        Loggers.LogE(TAG, "广告配置正常，为国外广告。");
                    }
                }
                if (TextUtils.isEmpty(ConfigurationList.getJsonRootBean().getAds().getList().get(0).getAppKey())
                        || TextUtils.isEmpty(ConfigurationList.getJsonRootBean().getAds().getList().get(0).getType())) {
                    Loggers.LogE(TAG, "sigmob配置参数不正确，请检查重新配置再初始化。");
                }else {
                    CommPrefersUtils.setStringByKey("ADS_APP_KEY", ConfigurationList.getJsonRootBean().getAds().getList().get(0).getAppKey());
                    CommPrefersUtils.setStringByKey("adType", ConfigurationList.getJsonRootBean().getAds().getList().get(0).getType());
                    QQSDKAds.instance().checkAds();
                    // Uses the one-argument QQSDKAds.init, unlike the overload below, which passes
                    // a test-mode flag.
                    QQSDKAds.instance().init(activity);
                    if (ConfigurationList.getJsonRootBean().getAds().getList().get(0).getBannerId() != null){
                        CommPrefersUtils.setAdBannerId(ConfigurationList.getJsonRootBean().getAds().getList().get(0).getBannerId());
                    }
                    if (ConfigurationList.getJsonRootBean().getAds().getList().get(0).getInterId() != null){
                        CommPrefersUtils.setAdInterstitialId(ConfigurationList.getJsonRootBean().getAds().getList().get(0).getInterId());
                    }
                    if (ConfigurationList.getJsonRootBean().getAds().getList().get(0).getRewardId() != null){
                        CommPrefersUtils.setAdRewardId(ConfigurationList.getJsonRootBean().getAds().getList().get(0).getRewardId());
                    }
                    if (ConfigurationList.getJsonRootBean().getAds().getList().get(0).getSplashId() != null){
                        CommPrefersUtils.setAdSplashId(ConfigurationList.getJsonRootBean().getAds().getList().get(0).getSplashId());
                    }
                    if (ConfigurationList.getJsonRootBean().getAds().getList().get(0).getNativeId() != null){
                        CommPrefersUtils.setAdNativeId(ConfigurationList.getJsonRootBean().getAds().getList().get(0).getNativeId());
                    }
                }
            }
        }
    }

    /**
     * 初始化数据统计
     */
    public void initAnalytics(){
        // Uses isInitAnalytics, which init also sets. After init has run, this returns at once, and
        // once this has run, init skips analytics but still sets up ads.
        if (!ConfigurationList.readConfigJsonAssets() || isInitAnalytics){
            Loggers.LogE(TAG, "配置文件为空，请检查重新配置再初始化。");
            return;
        }
        // Set before the section is checked, so a disabled or incomplete section still counts as
        // done and later calls return early.
        isInitAnalytics = true;

        if (ConfigurationList.getJsonRootBean().getThinking() == null ||
                !ConfigurationList.getJsonRootBean().getThinking().getIsEnable()) {
            Loggers.LogE(TAG, "数仓配置不接入，不进行初始化。");
        }else {
            // All three fields are required; if any is empty, analytics is skipped.
            if (TextUtils.isEmpty(ConfigurationList.getJsonRootBean().getThinking().getAppId())
                    || TextUtils.isEmpty(ConfigurationList.getJsonRootBean().getThinking().getAppName())
                    || TextUtils.isEmpty(ConfigurationList.getJsonRootBean().getThinking().getUrl())) {
                Loggers.LogE(TAG, "数仓配置参数不正确，请检查重新配置再初始化。");
            }else {
                QQSDKAnalytics.instance().checkAnalytics();
                QQSDKAnalytics.instance().initThinkingData(ToolsUtil.getApplication(),
                        ConfigurationList.getJsonRootBean().getThinking().getAppName(),
                        ConfigurationList.getJsonRootBean().getThinking().getAppId(),
                        ConfigurationList.getJsonRootBean().getThinking().getUrl());
            }
        }
    }

    /**
     * 初始化归因
     */
    public void initAttribution(){
        // The flag is checked and set in the same way as the other init methods.
        if (!ConfigurationList.readConfigJsonAssets() || isInitAtt){
            Loggers.LogE(TAG, "配置文件为空，请检查重新配置再初始化。");
            return;
        }
        isInitAtt = true;

        // A null or disabled attribution section is logged and skipped, with the flag already set.
        if (ConfigurationList.getJsonRootBean().getAttribution() == null ||
                !ConfigurationList.getJsonRootBean().getAttribution().getIsEnable()) {
            Loggers.LogE(TAG, "归因配置不接入，不进行初始化。");
        }else {
            // Only the first list entry is read, and its lowercase type must equal "af" exactly
            // (not contain it, as the ad type check does).
            if (ConfigurationList.getJsonRootBean().getAttribution().getList().get(0).getType().toLowerCase(Locale.ROOT).equals("af")) {
                if (TextUtils.isEmpty(ConfigurationList.getJsonRootBean().getAttribution().getList().get(0).getAppKey())) {
                    Loggers.LogE(TAG, "AF配置参数不正确，请检查重新配置再初始化。");
                }else {
                    // Starts attribution with the application context and the configured key.
                    QQSDKAttribution.instance().checkAttribution();
                    QQSDKAttribution.instance().initAppsFlyer(ToolsUtil.getApplication(),
                            ConfigurationList.getJsonRootBean().getAttribution().getList().get(0).getAppKey());
                }
            }else {
                // Any other type is logged and skipped; isInitAtt stays true, so the method cannot
                // be retried.
                Loggers.LogE(TAG, "AF配置为空，不进行初始化。");
            }
        }

    }


    /**
     * 订单验证
     */
    public void purchaseVerification(final String product_id, String token, int order_type) {
        // Logs the product id and order type; the token stays out of this line.
        Loggers.LogE( "product_id===" + product_id + "，order_type" + order_type);
        // Builds eight string parameters for the verification request. The AF id, conversion data
        // and distinct id come from the analytics and attribution singletons as they are at the
        // time of the call.
        Map<String, String> attributionMap = new HashMap<>();
        attributionMap.put("product_id", product_id);
        attributionMap.put("package_name", ToolsUtil.getPackageName());
        attributionMap.put("token", token);
        attributionMap.put("af_id", QQSDKAnalytics.instance().getAfId());
        attributionMap.put("order_type", String.valueOf(order_type));
        attributionMap.put("af_attribution", QQSDKAttribution.instance().getAfConversionData());
        attributionMap.put("distinct_id", QQSDKAnalytics.instance().getDistinctId());
        attributionMap.put("app_version", ToolsUtil.getVersionName());
        // 日志中不输出订单token
        Map<String, String> logMap = new HashMap<>(attributionMap);
        logMap.put("token", "***");
        Loggers.LogE("attributionMap===" + logMap.toString());
        // enqueue sends the request asynchronously; OkHttp calls back on its own worker thread, so
        // the listener and sendPayResultMessage do not run on the caller's thread.
        HttpAfManager.getSingleInstance().getApi(attributionMap).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On a network failure the listener gets -1 while the message gets -2, so the two
                // receivers see different codes for the same failure.
                Loggers.LogE("onFailure data===" + e + "error" + e.toString());
                if (purchaseVerificationListener != null) {
                    purchaseVerificationListener.onPurchaseVerificationResult(product_id, -1, e.toString());
                }
                sendPayResultMessage(product_id, -2, e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read once, before the status is checked, so its text can appear in
                // both the error and the success paths; OkHttp's string() consumes the body.
                String success = response.body().string();
                Loggers.LogE("onResponse body ===" + success);
                // A non-2xx response is treated as a failure. For example, status 500 with body
                // "oops" gives the error "HTTP 500 oops", state -1 to the listener and -2 in the
                // message.
                if (!response.isSuccessful()) {
                    String error = "HTTP " + response.code() + " " + success;
                    if (purchaseVerificationListener != null) {
                        purchaseVerificationListener.onPurchaseVerificationResult(product_id, -1, error);
                    }
                    sendPayResultMessage(product_id, -2, error);
                    return;
                }
                // A 2xx response gives state 1 with the raw body. The body is not parsed here, so
                // 1 means a response arrived, not that its content was accepted.
                if (purchaseVerificationListener != null) {
                    purchaseVerificationListener.onPurchaseVerificationResult(product_id, 1, success);
                }
                sendPayResultMessage(product_id, 1, success);
            }
        });
    }

    /**
     * 支付验证回调
     *
     * @param product_id 商品ID
     * @param state      1:收到验证结果 -2:请求失败
     * @param msg        结果说明
     */
    public static void sendPayResultMessage(String product_id, int state, String msg) {
        // All four values are strings, so state is serialised as text. For example, product "p1"
        // with state 1 gives platform "android", product_id "p1", state "1" and the message; key
        // order follows HashMap iteration.
        Map<String, String> loginMap = new HashMap<>();
        loginMap.put("platform", "android");
        loginMap.put("product_id", product_id);
        loginMap.put("state", String.valueOf(state));
        loginMap.put("message", msg);
        Gson gson = new Gson();
        String message = gson.toJson(loginMap);
        // Sent under the IapCallback method name.
        AdsCallbackCenter.sendMessageComm(AdsCallbackCenter.MethodName.IapCallback.toString(), message);
    }

    /**
     * PurchaseVerification回调接口
     */
    public interface PurchaseVerificationListener {
        /**
         * purchaseVerification calls this with state 1 on a 2xx response and -1 on a failure or a
         * non-2xx response.
         */
        void onPurchaseVerificationResult(String product_id, int state, String msg);
    }

    /**
     * 设置PurchaseVerification回调接口
     *
     * @param listener 回调接口
     */
    public void setPurchaseVerificationListener(PurchaseVerificationListener listener) {
        // Holds one listener; setting a new one replaces the old, and null stops listener
        // callbacks while the AdsCallbackCenter messages still go out.
        this.purchaseVerificationListener = listener;
    }

    public void setUnityLogLevel(int log_level){
        // Forwards the level as its decimal string under the SetLogLevel method name.
        AdsCallbackCenter.sendMessageComm(AdsCallbackCenter.MethodName.SetLogLevel.toString(), String.valueOf(log_level));
    }

    /**
     * 初始化广告
     *
     * @param test_mode 聚合SDK测试开关
     */
    public void initAds(Activity activity, boolean test_mode) {

        // Shares isInitAds with the one-argument overload, so whichever runs first blocks the
        // other.
        if (!ConfigurationList.readConfigJsonAssets() || isInitAds){
            Loggers.LogE(TAG, "配置文件为空，请检查重新配置再初始化。");
            return;
        }
        isInitAds = true;

        if (ConfigurationList.getJsonRootBean().getAds() == null ||
                !ConfigurationList.getJsonRootBean().getAds().getIsEnable()) {
            Loggers.LogE(TAG, "广告配置不接入，不进行初始化。");
        }else {
            if (ConfigurationList.getJsonRootBean().getAds().getList().get(0) == null){
                Loggers.LogE(TAG, "sigmob配置为空，不进行初始化。");
            }else {
                if (ConfigurationList.getJsonRootBean().getCountry().toLowerCase(Locale.ROOT).equals("cn")) {
                    if (!ConfigurationList.getJsonRootBean().getAds().getList().get(0).getType().toLowerCase(Locale.ROOT).contains("sigmob") &&
                            !ConfigurationList.getJsonRootBean().getAds().getList().get(0).getType().toLowerCase(Locale.ROOT).contains("topon")) {
                        Loggers.LogE(TAG, "广告配置异常，国内广告对应异常,请重新配置再初始化。");
                        return;
                    } else {
                        Loggers.LogE(TAG, "广告配置正常，为国内广告。");
                    }
                }
                if (ConfigurationList.getJsonRootBean().getCountry().toLowerCase(Locale.ROOT).equals("gp")) {
                    if (!ConfigurationList.getJsonRootBean().getAds().getList().get(0).getType().toLowerCase(Locale.ROOT).contains("max") &&
                            !ConfigurationList.getJsonRootBean().getAds().getList().get(0).getType().toLowerCase(Locale.ROOT).contains("admob")) {
                        Loggers.LogE(TAG, "广告配置异常，国外广告对应异常,请重新配置再初始化。");
                        return;
                    } else {
                        Loggers.LogE(TAG, "广告配置正常，为国外广告。");
                    }
                }
                if (TextUtils.isEmpty(ConfigurationList.getJsonRootBean().getAds().getList().get(0).getAppKey())
                        || TextUtils.isEmpty(ConfigurationList.getJsonRootBean().getAds().getList().get(0).getType())) {
                    Loggers.LogE(TAG, "sigmob配置参数不正确，请检查重新配置再初始化。");
                }else {
                    CommPrefersUtils.setStringByKey("ADS_APP_KEY", ConfigurationList.getJsonRootBean().getAds().getList().get(0).getAppKey());
                    CommPrefersUtils.setStringByKey("adType", ConfigurationList.getJsonRootBean().getAds().getList().get(0).getType());
                    QQSDKAds.instance().checkAds();
                    // Passes test_mode through to QQSDKAds.init; apart from this call, the setup
                    // is the same as in the one-argument overload.
                    QQSDKAds.instance().init(activity, test_mode);
                    // Unit ids are stored after the ads module's init call, each only when
                    // non-null.
                    if (ConfigurationList.getJsonRootBean().getAds().getList().get(0).getBannerId() != null){
                        CommPrefersUtils.setAdBannerId(ConfigurationList.getJsonRootBean().getAds().getList().get(0).getBannerId());
                    }
                    if (ConfigurationList.getJsonRootBean().getAds().getList().get(0).getInterId() != null){
                        CommPrefersUtils.setAdInterstitialId(ConfigurationList.getJsonRootBean().getAds().getList().get(0).getInterId());
                    }
                    if (ConfigurationList.getJsonRootBean().getAds().getList().get(0).getRewardId() != null){
                        CommPrefersUtils.setAdRewardId(ConfigurationList.getJsonRootBean().getAds().getList().get(0).getRewardId());
                    }
                    if (ConfigurationList.getJsonRootBean().getAds().getList().get(0).getSplashId() != null){
                        CommPrefersUtils.setAdSplashId(ConfigurationList.getJsonRootBean().getAds().getList().get(0).getSplashId());
                    }
                    if (ConfigurationList.getJsonRootBean().getAds().getList().get(0).getNativeId() != null){
                        CommPrefersUtils.setAdNativeId(ConfigurationList.getJsonRootBean().getAds().getList().get(0).getNativeId());
                    }
                }
            }
        }
    }
}
