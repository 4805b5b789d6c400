/*
 * Coordinates AppLovin MAX ads and their analytics: initAds reads debug mode and channel from the
 * manifest, reports them as user properties and events, then initializes the SDK and, in its
 * callback, sets up the banner, interstitial and reward video managers and optionally preloads
 * ads. Show calls are posted to the main thread, while load and has calls run on the caller's
 * thread; each forwards to the matching manager after storing any listener on it.
 * ThinkingTaskEvent turns one impression's revenue data into an analytics event and passes a
 * shorter form to the impression listener and AdsCallbackCenter through sendUnityAdImpressionData.
 */
package com.qq.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.qq.ads.interstitialad.IsManager;
import com.qq.ads.rewardad.RvManager;
import com.qq.control.AdsCallbackCenter;
import com.qq.control.QQSDKAnalytics;
import com.qq.control.adsInterface.AdImpressionListener;
import com.qq.control.adsInterface.BannerAdStateListener;
import com.qq.control.adsInterface.InterAdLoadListener;
import com.qq.control.adsInterface.InterstitialAdStateListener;
import com.qq.control.adsInterface.RewardAdLoadListener;
import com.qq.control.adsInterface.RewardVideoStateListener;
import com.qq.tools.FileUtils;
import com.qq.tools.Loggers;
import com.qq.tools.ToolsUtil;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdsManager {

    public AdImpressionListener mAdImpressionListener;
    /**
     * Weak so the manager does not keep an activity alive; it is replaced by initAds and by each
     * showBanner call.
     */
    public WeakReference<Activity> mRefAct;
    /**
     * False until initAds has read DEBUG_MODEL from the manifest, so logs made before that use the
     * debug level.
     */
    public boolean mDebug;
    /**
     * Set by the first initAdsConfigEvent so the user properties are sent once per process even if
     * initAds runs again.
     */
    private boolean mIsInitAds;
    /**
     * Read inside the SDK callback, so initAds(activity, false) must set it before initialization
     * finishes; the default preloads both ad types.
     */
    private boolean mAdAutoLoaded = true;

    private static AdsManager instance;

    public static AdsManager instance() {
        if (instance == null) {
            instance = new AdsManager();
        }

        return instance;
    }


    void initAds(Activity activity) {
        // Everything runs in a runnable on the main looper, so this returns before the manifest is
        // read or the SDK starts.
        new Handler(Looper.getMainLooper()).post(() -> {
            mRefAct = new WeakReference(activity);
            // Read before initAdsConfigEvent so the debug_user property and the log call below use
            // the manifest value.
            mDebug = FileUtils.readValueFromManifestForBool(activity, "DEBUG_MODEL");
            String channelName = FileUtils.readValueFromManifestToString(activity, "CHANNEL_NAME");
            initAdsConfigEvent(channelName);
            log("当前渠道 == " + channelName + "   当前模式=" + (mDebug ? "测试模式" : "发布模式"));

            JSONArray _pJson = new JSONArray();
            JSONObject _lJson = new JSONObject();
            try {
                _lJson.put("channel", channelName);
            } catch (Exception ignored) {
            }

            _pJson.put(_lJson);
            // The channel object is sent twice: as a user property and, wrapped in a one-element
            // array, as the adstart event payload.
            QQSDKAnalytics.instance().setUserProperty(_lJson, false);
            QQSDKAnalytics.instance().logTaskEventWithPage("ad", "content", "adstart", true, _pJson.toString());

            // Wall-clock start in milliseconds, held as a double so onInitAdsEvent can divide
            // without integer truncation.
            double starInitAdsTime = System.currentTimeMillis();


            /**
             * 初始化 AppLovin MAX
             */
            AppLovinSdk.getInstance(activity).setMediationProvider("max");
            AppLovinSdk.initializeSdk(activity, new AppLovinSdk.SdkInitializationListener() {
                @Override
                public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                    // AppLovin SDK is initialized, start loading ads
                    log("Max广告初始化成功....");
                    onInitAdsEvent(starInitAdsTime);
                    BannerManager.getInstance().init(activity);
                    // The managers are set up only after the SDK reports it is initialized, and
                    // both ad managers receive the same auto-load flag.
                    IsManager.getInstance().init(mAdAutoLoaded);
                    RvManager.getInstance().init(mAdAutoLoaded);

                    // Preloads one interstitial and one reward video right away when auto-loading
                    // is on; with it off, callers must call the load methods themselves.
                    if (mAdAutoLoaded) {
                        loadInterstitial(activity);
                        loadRewardVideo(activity);
                    }
                }
            });
        });
    }



    private void onInitAdsEvent(double starInitAdsTime) {
        double usedTime = System.currentTimeMillis() - starInitAdsTime;
        JSONArray _pJson = new JSONArray();
        JSONObject _lJson = new JSONObject();
        try {
            // Seconds with two decimals; for 1534 ms the value 1.534 is formatted as "1.53", and
            // since the pattern has no required leading digit, 250 ms becomes ".25".
            DecimalFormat df = new DecimalFormat("#.00");
            _lJson.put("duration", df.format(usedTime / 1000.00));
            _lJson.put("autoLoaded", mAdAutoLoaded);
            _pJson.put(_lJson);
        } catch (JSONException e) {

        }

        QQSDKAnalytics.instance().logTaskEventWithPage("ad", "content", "adresult", true, _pJson.toString());
        QQSDKAnalytics.instance().logThinkingDataEventArgs("INIT_SUCCEED", _pJson.toString());
        AdsCallbackCenter.sendMessageComm(AdsCallbackCenter.MethodName.Callback.toString(), "INIT_SUCCEED");
    }




    private void initAdsConfigEvent(String channelName) {
        // Only the first call builds and sends the user properties; the INIT_ADS message at the
        // end is sent on every call.
        if (!mIsInitAds) {
            mIsInitAds = true;
            String imei = ToolsUtil.getIMEI();
            String adid =QQSDKAnalytics.instance().getGAdId();
            log("adId ======== " + adid + " imei ==" + imei);

            // The ID callback is skipped for an empty or null ID, but KKID below is set without
            // this check.
            if (!TextUtils.isEmpty(adid)){
                AdsCallbackCenter.sendMessageComm(AdsCallbackCenter.MethodName.GetIDCallback.toString(),  adid);
            }

            JSONObject user_properties = new JSONObject();
            try {
                user_properties.put("KKID", adid);
                user_properties.put("debug_user", mDebug);
                if (!TextUtils.isEmpty(channelName)) {
                    user_properties.put("install_store", channelName);
                }
                user_properties.put("kk_packagename", ToolsUtil.getPackageName());
                user_properties.put("IMEI", imei);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            QQSDKAnalytics.instance().setUserProperty(user_properties, true);
        }

        AdsCallbackCenter.sendMessageComm(AdsCallbackCenter.MethodName.Callback.toString(), "INIT_ADS");
    }



    protected void showBanner(Activity activity, boolean isShowMRecAD) {
        mRefAct = new WeakReference(activity);
        BannerManager.getInstance().showBanner(activity,isShowMRecAD);
    }


    public void showBanner(Activity activity, ViewGroup viewGroup) {
        mRefAct = new WeakReference(activity);
        BannerManager.getInstance().showBanner(activity, viewGroup );
    }

    /**
     * Stores the listener on the banner manager before showing, so it is in place for this
     * banner's events.
     */
    public void showBanner(Activity activity, ViewGroup viewGroup, BannerAdStateListener bannerAdStateListener) {
        mRefAct = new WeakReference(activity);
        BannerManager.getInstance().setBannerAdStateListener(bannerAdStateListener);
        BannerManager.getInstance().showBanner(activity, viewGroup );
    }

    public void hideBanner() {
        BannerManager.getInstance().hideBanner();
    }

    public boolean hasInterstitial(Activity activity) {
        return IsManager.getInstance().hasInterstitial(activity);
    }


    public boolean hasRewardVideo(Activity activity) {
        return RvManager.getInstance().hasRewardVideo(activity);
    }



    /**
     * Posting to the main looper defers the show even when already on the main thread; the other
     * show methods behave the same way.
     */
    public void showInterstitial(final Activity activity, final String scenes) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                IsManager.getInstance().showInterstitial(activity,  scenes );
            }
        });
    }

    public void loadInterstitial(Activity activity){
        IsManager.getInstance().loadInterstitial(activity);
    }

    /**
     * The listener is set before the load starts so it is in place for this load's callbacks.
     */
    public void loadInterstitial(Activity activity,InterAdLoadListener interAdLoadListener) {
        IsManager.getInstance().setInterAdLoadListener(interAdLoadListener);
        IsManager.getInstance().loadInterstitial(activity);
    }



    public void showInterstitial(final Activity activity, final String scenes, final InterstitialAdStateListener interstitialAdStateListener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Setting the listener inside the runnable keeps it paired with this show in the
                // same main-thread step.
                IsManager.getInstance().setInterstitialAdStateListener(interstitialAdStateListener);
                IsManager.getInstance().showInterstitial(activity,  scenes );
            }
        });
    }


    public void loadRewardVideo(Activity activity ) {
        RvManager.getInstance().loadRewardVideo(activity);
    }

    public void loadRewardVideo(Activity activity, RewardAdLoadListener rewardAdLoadListener) {
        RvManager.getInstance().setRewardAdLoadListener(rewardAdLoadListener);
        RvManager.getInstance().loadRewardVideo(activity);
    }



    public void showRewardVideo(final Activity activity, final String scenes) {
        new Handler(Looper.getMainLooper()).post(() -> RvManager.getInstance().showRewardVideo(activity, scenes));
    }


    public void showRewardVideo(final Activity activity, final String scenes, final RewardVideoStateListener rewardVideoStateStateListener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            RvManager.getInstance().setRewardVideoStateListener(rewardVideoStateStateListener);
            RvManager.getInstance().showRewardVideo(activity, scenes);
        });
    }

    /**
     * Debug mode logs at error level and release mode at debug level, both under the ads tag.
     */
    void log(Object msg) {
        if (mDebug) {
            Loggers.LogE("ads", msg.toString());
        } else {
            Loggers.LogD("ads", msg.toString());
        }
    }


    /**
     * Stores the flag first, since the posted init and the SDK callback read it later.
     */
    public void initAds(Activity activity ,boolean autoLoadedAD) {
        mAdAutoLoaded = autoLoadedAD;
        initAds(activity );
    }

    protected void onDestroy(Activity activity) {

    }



    /**
     * Builds one impression event from network, placement, revenue and scene data; ecpm and ltv
     * arrive as strings and are parsed here.
     */
    public void ThinkingTaskEvent(String ad_network_name, String ad_network_id, String ad_network_placement, String ad_type, String ad_source_id, double totalRevenue, String scenes,String ecpm,String ltv) {
        JSONArray _pJson = new JSONArray();
        JSONObject _lJson = new JSONObject();
        try {
            _lJson.put("ad_network_name", ad_network_name);
            _lJson.put("instance_id", ad_network_id);
            _lJson.put("instance_name", ad_network_placement);
            _lJson.put("ad_type", ad_type);
            _lJson.put("placement_id", ad_source_id);
            _lJson.put("revenue", totalRevenue);

            if (!TextUtils.isEmpty(scenes)){
                _lJson.put("scenename", scenes);
            }

            // A null or non-numeric ecpm or ltv throws here, which skips both
            // sendUnityAdImpressionData and the analytics event, leaving only the exception log.
            _lJson.put("ecpm", BigDecimal.valueOf(Double.parseDouble(ecpm)).doubleValue());
            _lJson.put("tech", "1");
            _lJson.put("lifetimevalue", BigDecimal.valueOf(Double.parseDouble(ltv)).doubleValue());

            _pJson.put(_lJson);

            // The shorter payload passes ecpm on as the original string, not as the parsed number.
            sendUnityAdImpressionData( ad_type,  ad_network_name,  ad_network_id,  ecpm, scenes);
            QQSDKAnalytics.instance().logTaskEventWithPage("ad", "content", "imuserdata", true, _pJson.toString());
            log("广告 LTV ThinkingTaskEvent  ad  data = " + _lJson.toString());
        } catch (Exception e) {
            log(" ThinkingTaskEvent Exception = " +e.getMessage());
        }
    }


    /**
     * Builds the impression payload and delivers the same JSON string to the registered listener,
     * if any, and then to the callback center; scenes is left out when empty.
     */
    public void sendUnityAdImpressionData(String adType, String networkName, String ad_network_id, String ecpm, String scenes) {
        JSONObject _params = new JSONObject();
        try {
            _params.put("adtype", adType);
            _params.put("networkName", networkName);
            _params.put("instanceID", ad_network_id);
            _params.put("ecpm", ecpm);
            if (!TextUtils.isEmpty(scenes)){
                _params.put("scenes", scenes);
            }

            // Copied to a local so the null check and the call use the same reference even if
            // setAdImpressionListener runs meanwhile.
            AdImpressionListener listener = mAdImpressionListener;
            if (listener != null) {
                listener.onAdLtvData(_params.toString());
            }
            AdsCallbackCenter.sendMessageComm(AdsCallbackCenter.MethodName.ImpressionCallback.toString(),   _params.toString());

            log(" sendUnityAdImpressionData  ad  data = " + _params.toString());
        } catch (Exception e) {
            log(" sendUnityAdImpressionData Exception = " + e.getMessage());
        }
    }

    /**
     * Replaces the previous listener; null stops delivery to a listener while the callback center
     * still receives impressions.
     */
    public void setAdImpressionListener(AdImpressionListener adActionListener) {
        mAdImpressionListener = adActionListener;
    }

}
