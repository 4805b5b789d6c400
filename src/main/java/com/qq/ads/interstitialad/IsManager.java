/*
 * Process-wide interstitial controller that owns a single IsInstance, created by init from the
 * stored ad unit id. It turns that instance's callbacks into load state, app-facing listener
 * calls, AdsCallbackCenter messages and analytics events. The inner listener is the only writer of
 * mCurrentInterStatus and mAdLastInterStatus, and hasInterstitial reads both to report a numeric
 * reason whenever no ad is ready. init must run before showInterstitial, which uses mIsInstance
 * without a null check, while loadInterstitial and hasInterstitial tolerate a missing instance.
 */
package com.qq.ads.interstitialad;

import android.app.Activity;
import android.text.TextUtils;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.qq.ads.AdController;
import com.qq.ads.constant.AdLastStatus;
import com.qq.ads.constant.AdLoadStatus;
import com.qq.control.AdsCallbackCenter;
import com.qq.control.QQSDKAnalytics;
import com.qq.control.adsInterface.InterAdLoadListener;
import com.qq.control.adsInterface.InterstitialAdStateListener;
import com.qq.tools.CommPrefersUtils;
import com.qq.tools.Loggers;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 插屏广告管理类
 */
public class IsManager {
    /**
     * Holder-class idiom: the instance is created when SingletonHolder is first initialized on
     * this call, and JVM class initialization makes that creation thread-safe.
     */
    public static IsManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static final class SingletonHolder {
        private static final IsManager INSTANCE = new IsManager();
    }

    ////////////////////////////////////////////State////////////////////////////////////////////////////////////

    /**
     * 是否自动加载广告
     */
    private boolean mAdAutoLoaded = true;
    /**
     * 当前插屏广告状态 默认初始状态
     */
    private AdLoadStatus mCurrentInterStatus = AdLoadStatus.AD_DEFAULT;
    /**
     * 上一次广告状态 默认状态
     */
    private AdLastStatus mAdLastInterStatus = AdLastStatus.LAST_DEFAULT;
    /**
     * 上一次广告失败 msg
     */
    private String mAdLastInterMsg;

    private String mScenes;

    /**
     * Null until init; each init call replaces it, so the previous instance and any ad it loaded
     * are no longer used.
     */
    private IsInstance mIsInstance;
    private InterstitialAdStateListener mInterstitialAdStateListener;
    private InterAdLoadListener mInterAdLoadListener;
    /**
     * Set by init and read only by hasInterstitial, to choose between codes 3202 and 3203 in
     * manual mode.
     */
    private boolean mInitMaxAdStates;


    private void log(Object msg) {
        Loggers.LogE(msg.toString());
    }

    //////////////////////////////////////////////////////////插屏广告///////////////////////////////////////////////////////////////////

    IsManagerListener listener = new IsManagerListener() {
        // The state becomes requesting before the SDK load starts, while mAdLastInterStatus is
        // left alone so hasInterstitial can still tell how the previous attempt ended.
        @Override
        public void onInterstitialRequest() {
            log("插屏请求 onInterstitialRequest");
            mCurrentInterStatus = AdLoadStatus.AD_REQUESTING;
            QQSDKAnalytics.instance().logTaskEventWithPage("ad", "content", "request", true, thinkingTaskParams("", "", "1"));
        }

        @Override
        public void onInterstitialLoaded(MaxAd ad) {
            log("插屏加载成功 onInterstitialLoaded");
            // Both the current and last status become loaded and the stored failure text is reset,
            // so a later 3211 report cannot carry an old error.
            mCurrentInterStatus = AdLoadStatus.AD_LOADED;
            mAdLastInterStatus = AdLastStatus.LAST_LOADED;
            mAdLastInterMsg = "";
            if (mInterAdLoadListener != null) {
                mInterAdLoadListener.onLoaded();
            }

            AdsCallbackCenter.sendMessageComm(AdsCallbackCenter.MethodName.Callback.toString(), "INTERSTITIAL_LOADED");

            JSONArray list = new JSONArray();
            JSONObject viewParam = new JSONObject();
            try {
                viewParam.put("ad_type", "inter");
                viewParam.put("tech", "1");
                // Load latency comes from the ad's waterfall; if any put fails, the exception is
                // swallowed and an empty array is logged.
                viewParam.put("duration", ad.getWaterfall().getLatencyMillis());
                viewParam.put("network", ad.getNetworkName());
                viewParam.put("network_id", ad.getNetworkPlacement());
                // The ecpm field is revenue times 1000, e.g. 0.002 becomes 2.0.
                viewParam.put("ecpm", (ad.getRevenue() * 1000));
                list.put(viewParam);
            } catch (Exception e) {
            }

            QQSDKAnalytics.instance().logTaskEventWithPage("ad", "content", "result", true, list.toString());
        }

        @Override
        public void onInterstitialLoadedFailed(MaxError error) {
            log("插屏加载失败 " + error.getCode() + error.getMessage());
            // Both statuses become no-fill and the error is kept as text; e.g. code 5 with message
            // "timeout" is stored as "code:5msg:timeout", which hasInterstitial attaches to codes
            // 3211 and 3250.
            mCurrentInterStatus = AdLoadStatus.AD_NO_FILL;
            mAdLastInterStatus = AdLastStatus.LAST_NO_FILL;
            mAdLastInterMsg = "code:" + error.getCode() + "msg:" + error.getMessage();

            if (mInterAdLoadListener != null) {
                mInterAdLoadListener.onLoadFailed(error.toString());
            }

            AdsCallbackCenter.sendMessageComm(AdsCallbackCenter.MethodName.Callback.toString(), "INTERSTITIAL_FAILED");

            JSONArray list = new JSONArray();
            JSONObject viewParam = new JSONObject();
            try {
                viewParam.put("ad_type", "inter");
                viewParam.put("tech", "1");
                // The entry carries the MAX error code, the mediated network's own code and
                // message, and the request latency.
                viewParam.put("code", error.getCode());
                viewParam.put("msg", error.getMessage());
                viewParam.put("network_code", error.getMediatedNetworkErrorCode());
                viewParam.put("network_msg", error.getMediatedNetworkErrorMessage());
                viewParam.put("duration", error.getRequestLatencyMillis());
                list.put(viewParam);
            } catch (Exception e) {
            }

            QQSDKAnalytics.instance().logTaskEventWithPage("ad", "content", "result", false, list.toString());
        }


        @Override
        public void onInterstitialShow(MaxAd ad) {
            log("插屏有效曝光");
            mCurrentInterStatus = AdLoadStatus.AD_PLAYING;
            if (mInterstitialAdStateListener != null) {
                mInterstitialAdStateListener.onOpen();
            }

            AdsCallbackCenter.sendMessageComm(AdsCallbackCenter.MethodName.Callback.toString(), "INTERSTITIAL_OPEN");

            JSONArray list = new JSONArray();
            JSONObject viewParam = new JSONObject();
            // Unlike the other callbacks, a JSON error here is rethrown as a RuntimeException, and
            // the entry is appended outside the try block.
            try {
                viewParam.put("ad_type", "inter");
                viewParam.put("network", ad.getNetworkName());
                viewParam.put("network_id", ad.getNetworkPlacement());
                viewParam.put("ecpm", (ad.getRevenue() * 1000));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            list.put(viewParam);

            QQSDKAnalytics.instance().logShowEventWithPage("ad", "content", "impression", list.toString());

        }


        @Override
        public void onInterstitialTrigger() {
            log("插屏触发 onInterstitialTrigger");
            // Fired as soon as showInterstitial is called, whether or not a ready ad exists.
            QQSDKAnalytics.instance().logTaskEventWithPage("ad", "content", "trigger", true, thinkingTaskParams("", "", "1"));
        }

        @Override
        public void onInterstitialClick() {
            log("插屏点击");
            if (mInterstitialAdStateListener != null) {
                mInterstitialAdStateListener.onClick();
            }
            QQSDKAnalytics.instance().logClickEventWithPage("ad", "content", "adclick", thinkingTaskParams("", "", ""));

            AdsCallbackCenter.sendMessageComm(AdsCallbackCenter.MethodName.Callback.toString(), "INTERSTITIAL_CLICK");
        }


        @Override
        public void onInterstitialPlayFailed(MaxAd ad, MaxError error) {
            // mCurrentInterStatus is left unchanged, so until IsInstance's reload issues a new
            // request, hasInterstitial reports from the earlier status.
            int code = error.getCode();
            String msg = error.getMessage();
            int networkCode = error.getMediatedNetworkErrorCode();
            String networkMsg = error.getMediatedNetworkErrorMessage();
            String message = "error code = " + code + " msg = " + msg;
            String networkMsgR = "networkCode = " + networkCode + " networkMsg = " + networkMsg;


            log("插屏广告播放失败" + message + networkMsgR);
            if (mInterstitialAdStateListener != null) {
                mInterstitialAdStateListener.onPlayFailed(message);
            }

            AdsCallbackCenter.sendMessageComm(AdsCallbackCenter.MethodName.Callback.toString(), "INTERSTITIAL_PLAY_ERROR");

            JSONArray list = new JSONArray();
            JSONObject viewParam = new JSONObject();
            try {
                viewParam.put("ad_type", "inter");
                viewParam.put("tech", "1");
                viewParam.put("network", ad.getNetworkName());
                viewParam.put("network_id", ad.getNetworkPlacement());
                viewParam.put("ecpm", (ad.getRevenue() * 1000));
                viewParam.put("errorcode", error.getCode());
                viewParam.put("msg", error.getMessage());
                viewParam.put("network_code", error.getMediatedNetworkErrorCode());
                viewParam.put("network_msg", error.getMediatedNetworkErrorMessage());
                viewParam.put("duration", error.getRequestLatencyMillis());
                list.put(viewParam);
            } catch (Exception e) {
            }

            QQSDKAnalytics.instance().logTaskEventWithPage("ad", "content", "error", false, list.toString());
        }

        @Override
        public void onInterstitialClose() {
            log("插屏关闭");
            // Close leaves mAdLastInterStatus at loaded, so a reload started after this close
            // reports code 3212 while it is pending.
            mCurrentInterStatus = AdLoadStatus.AD_CLOSE;
            if (mInterstitialAdStateListener != null) {
                mInterstitialAdStateListener.onClose();
            }
            QQSDKAnalytics.instance().logTaskEventWithPage("ad", "content", "adclose", true, thinkingTaskParams("", "", ""));

            AdsCallbackCenter.sendMessageComm(AdsCallbackCenter.MethodName.Callback.toString(), "INTERSTITIAL_CLOSE");
        }

        @Override
        public void onAdLtvRevenue(String adType, MaxAd ad) {
            log("插屏收入上报 onAdLtvRevenue ");
            // Revenue is passed on only when an AdController listener is registered; IsInstance
            // has already skipped ads with no network name.
            AdController.AdRevenueListener adRevenueListener = AdController.instance().getAdRevenueListener();
            if (adRevenueListener != null) {
                adRevenueListener.onAdRevenue(ad);
            }
        }
    };


    //////////////////////////////////////////////////////////插屏广告///////////////////////////////////////////////////////////////////

    public boolean hasInterstitial(Activity activity) {
        // A ready ad short-circuits with a positive ready event; hasIs also records the activity
        // and, in auto mode with no ad, may schedule a reload.
        if (mIsInstance != null && mIsInstance.hasIs(activity)) {
            QQSDKAnalytics.instance().logTaskEventWithPage("ad", "content", "ready", true, thinkingTaskParams("", "", ""));
            return true;
        }


        // Otherwise the current status, combined with the last outcome or the load mode, selects a
        // diagnostic code logged with a negative ready event. For example, with auto-loading on,
        // an ad that loaded and was just closed leaves the status at AD_CLOSE, so a call during
        // the 3-second reload delay reports 3230.
        JSONArray list = new JSONArray();
        JSONObject viewParam = new JSONObject();
        try {
            viewParam.put("ad_type", "inter");
            viewParam.put("tech", "1");
            if (mCurrentInterStatus == AdLoadStatus.AD_DEFAULT) {
                if (mAdAutoLoaded) {
                    viewParam.put("code", 3201);
                    log("自动模式下，聚合尚未初始化完成");
                } else {
                    if (mInitMaxAdStates) {
                        viewParam.put("code", 3202);
                        log("非自动模式下，插屏没有调用手动请求");
                    } else {
                        viewParam.put("code", 3203);
                        log("非自动模式下，聚合尚未初始化完成");
                    }
                }
            } else if (mCurrentInterStatus == AdLoadStatus.AD_REQUESTING) {
                // While a request is pending, the code reflects how the previous attempt ended: no
                // attempt yet, a failure with its stored message, or a successful load.
                if (mAdLastInterStatus == AdLastStatus.LAST_DEFAULT) {
                    viewParam.put("code", 3210);
                    log("首次插屏广告请求中");
                } else if (mAdLastInterStatus == AdLastStatus.LAST_NO_FILL) {
                    viewParam.put("code", 3211);
                    viewParam.put("msg", mAdLastInterMsg);
                    log("上一次插屏广告加载失败 msg = " + mAdLastInterMsg);
                } else if (mAdLastInterStatus == AdLastStatus.LAST_LOADED) {
                    viewParam.put("code", 3212);
                    log("插屏广告请求中");
                } else {
                    viewParam.put("code", 3213);
                    viewParam.put("msg", "当前状态异常 = " + mCurrentInterStatus + " 上一次状态 = " + mAdLastInterStatus);
                }
            } else if (mCurrentInterStatus == AdLoadStatus.AD_PLAYING) {
                viewParam.put("code", 3220);
                log("插屏广告正在播放中");
            } else if (mCurrentInterStatus == AdLoadStatus.AD_CLOSE) {
                if (mAdAutoLoaded) {
                    viewParam.put("code", 3230);
                    log("请求过于频繁，插屏广告间隔小于延迟时间");
                } else {
                    viewParam.put("code", 3231);
                    log("非自动请求广告模式下，插屏没有请求下一个广告");
                }
            } else if (mCurrentInterStatus == AdLoadStatus.AD_LOADED) {
                // The SDK reported a successful load, yet hasIs found no ready ad.
                viewParam.put("code", 3240);
                log("聚合广告加载成功，实际isReady是false");
            } else if (mCurrentInterStatus == AdLoadStatus.AD_NO_FILL) {
                // A failure has been recorded and no new request has started yet; in auto mode a
                // retry is already scheduled by IsInstance.
                viewParam.put("code", 3250);
                viewParam.put("msg", mAdLastInterMsg);
                log("聚合广告刚加载失败，状态请求广告之前过早调用has接口");

            } else {
                viewParam.put("code", 3290);
                viewParam.put("msg", "当前状态异常");
            }
            list.put(viewParam);
            // If any put throws, this event is skipped entirely, but false is still returned.
            QQSDKAnalytics.instance().logTaskEventWithPage("ad", "content", "ready", false, list.toString());
        } catch (Exception e) {

        }
        return false;
    }

    public void loadInterstitial(Activity activity) {
        // Does nothing before init; otherwise the request is still subject to IsInstance's
        // one-request-at-a-time gate.
        if (mIsInstance != null) {
            mIsInstance.loadIs(activity);
        }
    }


    public void init(boolean isAutoLoadAdPage) {
        // An empty stored id makes every later loadIs return early. init itself starts no load:
        // the first request comes from loadInterstitial or, in auto mode, from hasInterstitial.
        String interAdUnitId = CommPrefersUtils.getAdInterstitialId();
        mAdAutoLoaded = isAutoLoadAdPage;
        mInitMaxAdStates = true;
        mIsInstance = new IsInstance(interAdUnitId, isAutoLoadAdPage);
        mIsInstance.setIsManagerListener(listener);
    }


    public void showInterstitial(Activity activity, String scenes) {
        mScenes = scenes;
        // Requires init first; the trigger event is logged even when no ready ad exists.
        mIsInstance.showIs(activity);
    }


    public void setInterstitialAdStateListener(InterstitialAdStateListener mInterstitialAdStateListener) {
        this.mInterstitialAdStateListener = mInterstitialAdStateListener;
    }

    public void setInterAdLoadListener(InterAdLoadListener InterAdLoadListener) {
        this.mInterAdLoadListener = InterAdLoadListener;
    }


    /**
     * Empty or null arguments are omitted and ad_type is always "inter"; e.g. ("", "", "1") yields
     * a one-element array whose object holds tech "1" and ad_type "inter". An array is returned
     * even if a put fails, holding whatever keys were set before the error.
     */
    public String thinkingTaskParams(String code, String networkCode, String tech) {
        JSONArray list = new JSONArray();
        JSONObject viewParam = new JSONObject();
        try {
            if (!TextUtils.isEmpty(code)) {
                viewParam.put("errorcode", code);
            }
            if (!TextUtils.isEmpty(networkCode)) {
                viewParam.put("network_errorcode", networkCode);
            }
            if (!TextUtils.isEmpty(tech)) {
                viewParam.put("tech", tech);
            }
            viewParam.put("ad_type", "inter");
        } catch (Exception e) {
            log("thinkingTaskParams == 扩展参数异常");
        }
        list.put(viewParam);
        return list.toString();
    }


}
