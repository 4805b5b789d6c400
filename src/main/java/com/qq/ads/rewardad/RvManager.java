/*
 * Tracks the state of a rewarded video ad served through AppLovin MAX by an RvInstance, and
 * reports each lifecycle event to analytics, to the app's load and state listeners, and to
 * AdsCallbackCenter. init must run first: it creates the RvInstance and registers the inner
 * listener. Before that, loadRewardVideo and showRewardVideo do nothing and hasRewardVideo reports
 * a not-ready code. The listener callbacks write the shared status fields, and hasRewardVideo
 * reads them to choose a diagnostic code explaining why no ad is ready. Every analytics payload is
 * a JSON array holding one object, built inline or by thinkingTaskParams.
 */
package com.qq.ads.rewardad;

import android.app.Activity;
import android.text.TextUtils;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.qq.ads.AdController;
import com.qq.ads.constant.AdLastStatus;
import com.qq.ads.constant.AdLoadStatus;
import com.qq.control.AdsCallbackCenter;
import com.qq.control.QQSDKAnalytics;
import com.qq.control.adsInterface.RewardAdLoadListener;
import com.qq.control.adsInterface.RewardVideoStateListener;
import com.qq.tools.CommPrefersUtils;
import com.qq.tools.Loggers;

import org.json.JSONArray;
import org.json.JSONObject;

public final class RvManager {

    /**
     * Error text from the most recent failed load, formatted as "code:<n>msg:<text>" and reset to
     * empty on a successful load; hasRewardVideo attaches it to codes 3111 and 3150.
     */
    private String mAdLastInterMsg;

    /**
     * Defaults to true until init replaces it, so a hasRewardVideo call made before init, with the
     * status still AD_DEFAULT, reports 3101.
     */
    private boolean mAdAutoLoaded = true;

    /**
     * Set by init; in manual mode it separates "never requested" (3102) from "not initialised"
     * (3103).
     */
    private boolean mInitMaxAdStates;

    /**
     * Current ad state, written only by the listener callbacks: request sets AD_REQUESTING, load
     * sets AD_LOADED, load failure sets AD_NO_FILL, show sets AD_PLAYING and close sets AD_CLOSE.
     */
    private AdLoadStatus mCurrentInterStatus = AdLoadStatus.AD_DEFAULT;

    /**
     * Outcome of the last finished load, used while a new request is in flight to tell a first
     * request from a retry after a failure or after a success.
     */
    private AdLastStatus mAdLastInterStatus = AdLastStatus.LAST_DEFAULT;

    private RewardVideoStateListener mRewardVideoStateListener;

    private RewardAdLoadListener mRewardAdLoadListener;

    /**
     * Scene name given to the latest showRewardVideo call, stored even when no RvInstance exists.
     */
    private String mScenes;

    private RvInstance mRvInstance;

    /**
     * Holder idiom: the JVM creates INSTANCE lazily and once, when getInstance first touches this
     * class.
     */
    private static final class OmHolder {

        private static final RvManager INSTANCE = new RvManager();
    }

    public static RvManager getInstance() {

        return OmHolder.INSTANCE;
    }

    /**
     * Writes every manager message through Loggers at error level.
     */
    private void log(Object message) {

        Loggers.LogE(message.toString());
    }

    /**
     * Returns true when the instance reports a ready ad and logs a "ready" success event.
     * Otherwise it maps the status fields to a code and logs a failed "ready" event. For example,
     * if a load failed and a new request has started, the status is AD_REQUESTING with
     * LAST_NO_FILL, giving 3111 plus the saved error text. JSON errors are swallowed and the
     * result is still false.
     */
    public boolean hasRewardVideo(Activity activity) {

        if (mRvInstance != null && mRvInstance.hasRv(activity)) {
            //激励广告可用
            QQSDKAnalytics.instance().logTaskEventWithPage("ad", "content", "ready", true, thinkingTaskParams("", "", ""));
            return true;
        }

        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ad_type", "reward");
            jsonObject.put("tech", "1");

            //激励广告当前状态
            if (mCurrentInterStatus == AdLoadStatus.AD_DEFAULT) {
                // AD_DEFAULT means no request callback has arrived yet.
                if (mAdAutoLoaded) {
                    jsonObject.put("code", 3101);
                    log("自动模式下，聚合尚未初始化完成");
                } else {
                    if (mInitMaxAdStates) {
                        jsonObject.put("code", 3102);
                        log("非自动模式下，激励没有调用手动请求");
                    } else {
                        jsonObject.put("code", 3103);
                        log("非自动模式下，聚合尚未初始化完成");
                    }
                }

            } else if (mCurrentInterStatus == AdLoadStatus.AD_REQUESTING) {
                //请求中
                if (mAdLastInterStatus == AdLastStatus.LAST_DEFAULT) {
                    jsonObject.put("code", 3110);
                    log("首次激励广告请求中");

                } else if (mAdLastInterStatus == AdLastStatus.LAST_NO_FILL) {
                    jsonObject.put("code", 3111);
                    jsonObject.put("msg", mAdLastInterMsg);
                    log("上一次激励广告加载失败 msg = " + mAdLastInterMsg);

                } else if (mAdLastInterStatus == AdLastStatus.LAST_LOADED) {
                    jsonObject.put("code", 3112);
                    log("激励广告请求中");

                } else {
                    jsonObject.put("code", 3113);
                    jsonObject.put("msg", "当前状态异常 = " + mCurrentInterStatus + " 上一次状态 = " + mAdLastInterStatus);

                }

            } else if (mCurrentInterStatus == AdLoadStatus.AD_PLAYING) {
                //播放中
                jsonObject.put("code", 3120);
                log("激励广告正在播放中");

            } else if (mCurrentInterStatus == AdLoadStatus.AD_CLOSE) {
                //广告关闭
                if (mAdAutoLoaded) {
                    jsonObject.put("code", 3130);
                    log("请求过于频繁，激励广告间隔小于延迟时间");
                } else {
                    jsonObject.put("code", 3331);
                    log("非自动请求广告模式下，激励广告没有请求下一个广告");
                }

            } else if (mCurrentInterStatus == AdLoadStatus.AD_LOADED) {
                //已加载(异常情况发生)
                jsonObject.put("code", 3140);
                log("聚合广告加载成功，实际isReady是false");

            } else if (mCurrentInterStatus == AdLoadStatus.AD_NO_FILL) {
                //未填充
                jsonObject.put("code", 3150);
                jsonObject.put("msg", mAdLastInterMsg);
                log("聚合广告刚加载失败，状态请求广告之前过早调用has接口");

            } else {
                jsonObject.put("code", 3190);
                jsonObject.put("msg", "当前状态异常");
            }
            jsonArray.put(jsonObject);
            QQSDKAnalytics.instance().logTaskEventWithPage("ad", "content", "ready", false, jsonArray.toString());

        } catch (Exception e) {
        }

        return false;
    }

    /**
     * Reads the reward unit id from CommPrefersUtils and builds a new RvInstance with the
     * auto-load flag. A second call replaces the instance held by the manager.
     */
    public void init(boolean b) {

        String rewardId = CommPrefersUtils.getAdRewardId();
        mAdAutoLoaded = b;
        mInitMaxAdStates = true;
        mRvInstance = new RvInstance(rewardId, b);
        mRvInstance.setRvManagerListener(listener);
    }

    /**
     * Does nothing until init has created the instance.
     */
    public void loadRewardVideo(Activity activity) {

        log("加载激励广告...");

        if (mRvInstance != null) {
            mRvInstance.loadRv(activity);
        }
    }

    public void setRewardAdLoadListener(RewardAdLoadListener listener) {

        mRewardAdLoadListener = listener;
    }

    public void setRewardVideoStateListener(RewardVideoStateListener listener) {

        mRewardVideoStateListener = listener;
    }

    public void showRewardVideo(Activity activity, String scene) {

        mScenes = scene;
        if (mRvInstance != null) {
            mRvInstance.showRV(activity);
        }
    }

    /**
     * Handed to RvInstance in init. Each callback updates the status fields before notifying app
     * listeners, so a hasRewardVideo call made from inside those listeners already sees the new
     * state.
     */
    RvManagerListener listener = new RvManagerListener() {
        @Override
        public void onRewardVideoTrigger() {

            log("激励广告触发 onRewardVideoTrigger");
            QQSDKAnalytics.instance().logTaskEventWithPage("ad", "content", "trigger", true, thinkingTaskParams("", "", "1"));
        }

        @Override
        public void onRewardVideoRequest() {

            log("激励请求 onRewardVideoRequest");
            mCurrentInterStatus = AdLoadStatus.AD_REQUESTING;
            QQSDKAnalytics.instance().logTaskEventWithPage("ad", "content", "request", true, thinkingTaskParams("", "", "1"));
        }

        @Override
        public void onRewardVideoLoaded(MaxAd maxAd) {

            // Recording LAST_LOADED here lets a later request in flight report 3112 instead of
            // 3110 or 3111.
            mCurrentInterStatus = AdLoadStatus.AD_LOADED;
            mAdLastInterStatus = AdLastStatus.LAST_LOADED;
            mAdLastInterMsg = "";
            if (mRewardAdLoadListener != null) {
                mRewardAdLoadListener.onLoaded();
            }

            AdsCallbackCenter.sendMessageComm(AdsCallbackCenter.MethodName.Callback.toString(),"REWARD_LOADED");

            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("ad_type", "reward");
                jsonObject.put("tech", "1");
                // ecpm is revenue per impression times 1000; a revenue of 0.002 is logged as 2.0.
                jsonObject.put("duration", maxAd.getWaterfall().getLatencyMillis());
                jsonObject.put("network",maxAd.getNetworkName());
                jsonObject.put("network_id",maxAd.getNetworkPlacement());
                jsonObject.put("ecpm", maxAd.getRevenue() * 1000);
                jsonArray.put(jsonObject);
            } catch (Exception e) {
            }
            QQSDKAnalytics.instance().logTaskEventWithPage("ad", "content", "result", true, jsonArray.toString());
        }

        @Override
        public void onRewardVideoLoadedFailed(MaxError maxError) {

            log("激励加载失败  onRewardVideoLoadedFailed");
            mCurrentInterStatus = AdLoadStatus.AD_NO_FILL;
            mAdLastInterStatus = AdLastStatus.LAST_NO_FILL;
            // The code and message are joined with no separator; a code of 204 with message "No
            // Fill" is stored as "code:204msg:No Fill".
            mAdLastInterMsg = "code:"+maxError.getCode()+"msg:"+maxError.getMessage();
            if (mRewardAdLoadListener != null) {
                // The load listener receives maxError.toString(), not the formatted text kept for
                // hasRewardVideo.
                mRewardAdLoadListener.onLoadFailed(maxError.toString());
            }
            AdsCallbackCenter.sendMessageComm(AdsCallbackCenter.MethodName.Callback.toString(),"REWARD_FAILED");

            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("ad_type", "reward");
                jsonObject.put("tech", "1");
                jsonObject.put("code", maxError.getCode());
                jsonObject.put("msg", maxError.getMessage());
                jsonObject.put("network_code",maxError.getMediatedNetworkErrorCode());
                jsonObject.put("network_msg",maxError.getMediatedNetworkErrorMessage());
                jsonObject.put("duration",maxError.getRequestLatencyMillis());
                jsonArray.put(jsonObject);
            } catch (Exception e) {
            }
            QQSDKAnalytics.instance().logTaskEventWithPage("ad", "content", "result", false, jsonArray.toString());

        }

        @Override
        public void onRewardVideoShow(MaxAd maxAd) {

            mCurrentInterStatus = AdLoadStatus.AD_PLAYING;//正常情况下，，广告展示成功后，广告调用展示接口，控制播放状态
            if (mRewardVideoStateListener != null) {
                mRewardVideoStateListener.onOpen();
            }
            AdsCallbackCenter.sendMessageComm(AdsCallbackCenter.MethodName.Callback.toString(),"REWARD_OPEN");

            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject = new JSONObject();
            // Unlike the other callbacks, a JSON failure here is rethrown as a RuntimeException
            // instead of being ignored, and this impression payload carries no "tech" field.
            try {
                jsonObject.put("ad_type", "reward");
                jsonObject.put("network", maxAd.getNetworkName());
                jsonObject.put("network_id", maxAd.getNetworkPlacement());
                jsonObject.put("ecpm", maxAd.getRevenue() * 1000);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            jsonArray.put(jsonObject);

            QQSDKAnalytics.instance().logShowEventWithPage("ad", "content", "impression", jsonArray.toString());
        }

        @Override
        public void onRewardVideoPlayFailed(MaxAd maxAd, MaxError maxError) {

            // A play failure leaves mCurrentInterStatus unchanged, so hasRewardVideo keeps
            // reporting from the earlier state.
            String error = "error code = "+maxError.getCode()+" msg = "+maxError.getMessage();
            String errorNetwork = "networkCode = "+maxError.getMediatedNetworkErrorCode()+" networkMsg = "+maxError.getMediatedNetworkErrorMessage();
            log("激励广告播放失败"+error+errorNetwork);

            if (mRewardVideoStateListener != null) {
                mRewardVideoStateListener.onPlayFailed(error);
            }
            AdsCallbackCenter.sendMessageComm(AdsCallbackCenter.MethodName.Callback.toString(),"REWARD_PLAY_ERROR");

            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("ad_type", "reward");
                jsonObject.put("tech", "1");
                jsonObject.put("network", maxAd.getNetworkName());
                jsonObject.put("network_id", maxAd.getNetworkPlacement());
                jsonObject.put("ecpm",maxAd.getRevenue() * 1000);
                jsonObject.put("errorcode",maxError.getCode());
                jsonObject.put("msg",maxError.getMessage());
                jsonObject.put("network_code",maxError.getMediatedNetworkErrorCode());
                jsonObject.put("network_msg",maxError.getMediatedNetworkErrorMessage());
                jsonObject.put("duration",maxError.getRequestLatencyMillis());
                jsonArray.put(jsonObject);
            } catch (Exception e) {
            }
            QQSDKAnalytics.instance().logTaskEventWithPage("ad", "content", "error", false, jsonArray.toString());
        }

        @Override
        public void onRewardVideoClick() {

            log("激励广告点击 onRewardVideoClick");
            if (mRewardVideoStateListener != null) {
                mRewardVideoStateListener.onClick();
            }
            QQSDKAnalytics.instance().logClickEventWithPage("ad", "content", "adclick", thinkingTaskParams("", "", ""));
            AdsCallbackCenter.sendMessageComm(AdsCallbackCenter.MethodName.Callback.toString(),"REWARD_CLICK");
        }

        @Override
        public void onRewardVideoClose() {

            log("激励广告关闭 onRewardVideoClose");
            // AD_CLOSE is the state hasRewardVideo uses to choose 3130 or 3331.
            mCurrentInterStatus = AdLoadStatus.AD_CLOSE;
            if (mRewardVideoStateListener != null) {
                mRewardVideoStateListener.onClose();
            }
            QQSDKAnalytics.instance().logTaskEventWithPage("ad", "content", "adclose", true, thinkingTaskParams("", "", ""));
            AdsCallbackCenter.sendMessageComm(AdsCallbackCenter.MethodName.Callback.toString(),"REWARD_CLOSE");
        }

        @Override
        public void onRewardVideoComplete() {

            // Completion notifies listeners and logs analytics but does not change the status
            // fields.
            if (mRewardVideoStateListener != null) {
                mRewardVideoStateListener.onComplete();
            }

            // The event name "rewardcplete" is sent as written.
            QQSDKAnalytics.instance().logTaskEventWithPage("ad", "content", "rewardcplete", true, thinkingTaskParams("", "", ""));
            AdsCallbackCenter.sendMessageComm(AdsCallbackCenter.MethodName.Callback.toString(),"REWARD_COMPLETE");
        }

        @Override
        public void onUserRewarded() {
            log("激励广告下发奖励 onUserRewarded");
            if (mRewardVideoStateListener != null) {
                mRewardVideoStateListener.onUserRewarded();
            }

            AdsCallbackCenter.sendMessageComm(AdsCallbackCenter.MethodName.Callback.toString(),"USER_REWARD");
        }

        @Override
        public void onAdLtvRevenue(String s, MaxAd maxAd) {
            log("激励收入上报 onAdLtvRevenue ");
            AdController.AdRevenueListener revenueListener = AdController.instance().getAdRevenueListener();
            if (revenueListener != null) {
                revenueListener.onAdRevenue(maxAd);
            }
        }
    };

    /**
     * Builds the common analytics payload. Each argument is added only when TextUtils.isEmpty is
     * false, so null and "" are both left out, and ad_type "reward" is always added. For example
     * thinkingTaskParams("", "", "1") yields an array holding one object with tech "1" and ad_type
     * "reward".
     */
    public String thinkingTaskParams(String errorCode, String networkErrorCode, String tech) {

        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        try {
            if (!TextUtils.isEmpty(errorCode)) {
                jsonObject.put("errorcode", errorCode);
            }
            if (!TextUtils.isEmpty(networkErrorCode)) {
                jsonObject.put("network_errorcode", networkErrorCode);
            }
            if (!TextUtils.isEmpty(tech)) {
                jsonObject.put("tech", tech);
            }
            jsonObject.put("ad_type", "reward");
        } catch (Exception e) {
            // On a JSON error the keys added so far are still returned.
            log("ThinkingTaskArgs == 扩展参数异常");
        }
        jsonArray.put(jsonObject);
        return jsonArray.toString();
    }
}
