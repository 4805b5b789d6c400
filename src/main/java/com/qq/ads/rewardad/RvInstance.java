/*
 * Wraps one AppLovin MAX rewarded ad unit: it loads the ad, reports whether it is ready, shows it
 * and passes the SDK callbacks on to a RvManagerListener. loadRv posts the creation of the ad and
 * its listeners to the main thread. The ad is then kept in a map under its unit id, and hasRv and
 * showRV read it back from there. Load failures, display failures and closes clear the map; when
 * auto-loading is on, they also schedule a retry whose delay grows with each attempt. The listener
 * must be set before any load or show.
 */
package com.qq.ads.rewardad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.qq.ads.AdsManager;
import com.qq.ads.WorkExecutor;
import com.qq.tools.CommonUtils;
import com.qq.tools.Loggers;

import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class RvInstance {

    /**
     * Attempt counter behind the retry delay. It starts at 1, each started load adds one, and a
     * successful load resets it to 1. After the first failed load the retry waits 2 × 3 = 6
     * seconds, and after a second failure in a row it waits 9 seconds.
     */
    private int mLoadAdErrorCount = 1;
    /**
     * Latest activity passed to hasRv or loadRv, held weakly so this object does not keep it
     * alive; delayed reloads read it only when they run.
     */
    private WeakReference<Activity> mRefAct;

    /**
     * Ads per unit id; only mRewardAdId is ever stored, and an empty map means there is nothing to
     * check or show.
     */
    private ConcurrentMap<String, MaxRewardedAd> mRvAds;

    /** 激励广告id **/
    private String mRewardAdId;
    /** 激励广告加载状态 **/
    private AtomicBoolean mIsLoadRvAd = new AtomicBoolean(true);
    /** 激励是否为自动加载 **/
    private boolean mIsAutoLoaded = true;
    /** 是否已经发放过奖励(避免admob多次回调发放奖励) **/
    private boolean isHasRewarded;

    /**
     * Receives every lifecycle and revenue event; it is used without a null check, so
     * setRvManagerListener must run before loadRv, showRV or a delayed reload.
     */
    private RvManagerListener mListener;

    private void log(Object o) {
        Loggers.LogE( o.toString());
    }

    /**
     * Reopens loading and drops the cached ad, so hasRv reports false and the next loadRv asks the
     * SDK for the ad again.
     */
    private void onRewardStatusClear() {
        mIsLoadRvAd.set(true);
        mRvAds.clear();
    }

    /**
     * isAutoLoad decides whether hasRv and the failure and close callbacks schedule reloads on
     * their own.
     */
    public RvInstance(String id, boolean isAutoLoad) {
        this.mRewardAdId = id;
        this.mIsAutoLoaded = isAutoLoad;

        mRvAds = new ConcurrentHashMap<>();
    }

    /**
     * 延迟请求
     */
    void delayedLoadRv() {
        log("激励广告延迟加载...");
        // Runs on WorkExecutor after mLoadAdErrorCount × 3 seconds, using whichever activity is
        // still referenced at that moment.
        WorkExecutor.execute(new Runnable() {
            @Override
            public void run() {
                loadRv(mRefAct.get());
            }
        }, mLoadAdErrorCount * 3L, TimeUnit.SECONDS);
    }

    private MaxRewardedAd getRewardedAd(String rewardAdId) {
        // Caching the SDK's ad for this unit id lets hasRv and showRV find it without another
        // lookup.
        MaxRewardedAd rewardedAd = MaxRewardedAd.getInstance(rewardAdId, mRefAct.get());
        mRvAds.put(rewardAdId, rewardedAd);
        return rewardedAd;
    }

    /**
     * 获取是否有激励
     *
     * @param act activity
     * @return true:有激励广告
     */
    boolean hasRv(Activity act) {
        if (mRvAds == null) {
            return false;
        }

        mRefAct = new WeakReference<>(act);

        MaxRewardedAd maxRewardedAd = mRvAds.get(mRewardAdId);

        if (maxRewardedAd != null) {
            return maxRewardedAd.isReady();
        }

        //如果有就不加载
        if (mIsAutoLoaded && mIsLoadRvAd.get()) {
            delayedLoadRv();
        }

        return false;
    }

    /**
     * 加载有奖广告
     *
     * @param act activity
     */
    void loadRv(Activity act) {

        this.mRefAct = new WeakReference<>(act);

        if (TextUtils.isEmpty(mRewardAdId)) {
            log("激励广告id不能为空....");
            return;
        }

        // mIsLoadRvAd works as a gate so that only one request is started at a time; it is closed
        // here and reopened only by onAdLoaded or onRewardStatusClear.
        if (mIsLoadRvAd.get() && mRefAct != null) {
            if (mRefAct.get() == null) {
                return;
            }

            mIsLoadRvAd.set(false);
            mLoadAdErrorCount++;
            mListener.onRewardVideoRequest();

            // Creating the ad, attaching the listeners and loading are all posted to the main
            // looper, so loadRv may be called from a background thread such as the delayed reload.
            Handler handler = new Handler(Looper.getMainLooper());
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    MaxRewardedAd rewardAd = getRewardedAd(mRewardAdId);

                    rewardAd.setListener(new MaxRewardedAdListener() {

                        // Time in milliseconds when an AdMob-served ad was displayed; it belongs
                        // to this listener, so it starts at 0 for each loadRv.
                        private Long admobTime = 0l;

                        @Override
                        public void onAdLoaded(MaxAd ad) {
                            log("激励广告加载成功...");
                            // A successful load resets the retry delay to its base and reopens the
                            // loading gate.
                            mLoadAdErrorCount = 1;
                            mIsLoadRvAd.set(true);
                            mListener.onRewardVideoLoaded(ad);
                        }

                        @Override
                        public void onAdLoadFailed(String adUnitId, MaxError error) {
                            log("激励广告加载失败..." + error.getCode() + error.getMessage());
                            mListener.onRewardVideoLoadedFailed(error);
                            onRewardStatusClear();
                            if (mIsAutoLoaded) delayedLoadRv();
                        }

                        @Override
                        public void onAdDisplayed(MaxAd ad) {
                            log("激励广告onAdDisplayed");
                            mListener.onRewardVideoShow(ad);

                            // Network names are lowercased with Locale.ROOT and stripped of
                            // spaces, so a name such as Google AdMob also matches admob.
                            if (ad.getNetworkName().toLowerCase(Locale.ROOT).replace(" ","").contains("admob")) {
                                admobTime = System.currentTimeMillis();
                            }
                        }

                        @Override
                        public void onAdHidden(MaxAd ad) {
                            /** 广告关闭回调 **/
                            mListener.onRewardVideoClose();
                            onRewardStatusClear();

                            // Lets the next shown ad grant its reward again.
                            isHasRewarded = false;

                            if (mIsAutoLoaded) delayedLoadRv();
                        }

                        @Override
                        public void onAdClicked(MaxAd ad) {
                            mListener.onRewardVideoClick();
                        }

                        @Override
                        public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                            log("激励广告播放失败..." + error.getCode() + error.getMessage());
                            onRewardStatusClear();
                            mListener.onRewardVideoPlayFailed(ad, error);

                            if (mIsAutoLoaded) delayedLoadRv();
                        }

                        @Override
                        public void onRewardedVideoStarted(MaxAd maxAd) {
                            log("激励广告开始播放...");
                        }

                        @Override
                        public void onRewardedVideoCompleted(MaxAd maxAd) {
                            log("激励广告播放完成...onRewardedVideoCompleted");
                            /** 广告播放完毕回调 **/
                            mListener.onRewardVideoComplete();

                            String networkName = maxAd.getNetworkName().toLowerCase(Locale.ROOT).replace(" ","");
                            if (networkName.contains("admob")) {
                                // AdMob ads grant a reward here only after at least 15000 ms on
                                // screen. For example, an ad displayed at 10000 and completed at
                                // 26000 gives 16000, so the reward is sent and isHasRewarded then
                                // blocks a second grant from onUserRewarded.
                                if ((System.currentTimeMillis() - admobTime) >= 15 * 1000 && !isHasRewarded) {
                                    log("激励广告是admob广告并看够15s 发放奖励");
                                    admobTime = 0l;
                                    isHasRewarded = true;
                                    mListener.onUserRewarded();
                                }else {
                                    log("激励广告播放完成 -- 间隔不够 networkName = " + networkName);
                                }
                            }else {
                                log("激励广告不是admob广告 下一个发放奖励回调发放奖励");
                            }
                        }

                        @Override
                        public void onUserRewarded(MaxAd maxAd, MaxReward maxReward) {
                            /** 广告奖励回调 **/
                            String networkName = maxAd.getNetworkName().toLowerCase(Locale.ROOT).replace(" ","");
                            if (networkName.contains("admob")) {
                                // This mirrors the completion check: whichever AdMob callback
                                // first sees 15 seconds elapsed grants the reward, and the other
                                // one is skipped. Other networks grant the reward on every call of
                                // this method.
                                if ((System.currentTimeMillis() - admobTime) < 15 * 1000 || isHasRewarded) {
                                    log("激励广告播放完成 -- 看广告时间太短 不给奖励或正常走onUserRewarded 避免奖励重复下发");
                                }else {
                                    admobTime = 0l;
                                    isHasRewarded = true;
                                    //如果当前这条广告是admob广告网络并且看广告时间大于15s 点击完成会走这个回调再次调用给奖励方法
                                    mListener.onUserRewarded();
                                }
                            }else {
                                log("激励广告不是admob广告 走此回调发放奖励 networkName = " + networkName);
                                mListener.onUserRewarded();
                            }
                        }
                    });

                    //激励视频广告 添加第三方广告收益监听回调
                    rewardAd.setRevenueListener(new MaxAdRevenueListener() {
                        @Override
                        public void onAdRevenuePaid(MaxAd ad) {
                            // Revenue events without an ad or a network name are ignored, before
                            // anything is forwarded.
                            if (ad == null || ad.getNetworkName() == null) {
                                return;
                            }

                            mListener.onAdLtvRevenue("reward", ad);
                            // 激励广告原始 Adrevenue
                            double originAdrevenueRw = ad.getRevenue();
                            // 广告平台名称
                            String platformReward = ad.getNetworkName();
                            //广告位标识
                            String adIdRw = ad.getAdUnitId();
                            // 千次收益格式化字符串
                            String encrypt_revenue_rw = CommonUtils.getDecimalFormat(ad.getRevenue() * 1000.0);
                            // 汇率
                            String exchangeRate_rw = "0.00";
                            // Revenue is also reported per thousand impressions: a revenue of
                            // 0.002 becomes 2.0 before CommonUtils formats it, and the exchange
                            // rate is sent as the fixed text 0.00.
                            AdsManager.instance().ThinkingTaskEvent(platformReward, adIdRw, "reward", "reward", adIdRw, originAdrevenueRw, "", encrypt_revenue_rw, exchangeRate_rw);
                        }
                    });

                    // Starts the request; the result arrives through the listener set above.
                    rewardAd.loadAd();
                }
            };
            handler.post(runnable);
        }
    }

    void setRvManagerListener(RvManagerListener mListener) {
        this.mListener = mListener;
    }

    void showRV(Activity act) {
        // The trigger event fires before readiness is checked, so it is sent even when no ad ends
        // up shown.
        mListener.onRewardVideoTrigger();

        act.runOnUiThread(() -> {
            MaxRewardedAd rewardAd = mRvAds.get(mRewardAdId);
            // Shows only a cached ad that is ready; otherwise the call does nothing beyond the
            // trigger event.
            if (rewardAd != null && rewardAd.isReady()) {
                rewardAd.showAd();
            }
        });
    }
}
