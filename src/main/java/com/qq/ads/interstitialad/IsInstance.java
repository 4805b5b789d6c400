/*
 * Wraps one MAX interstitial ad unit. loadIs creates an ad and loads it on the main looper, hasIs
 * checks whether it is ready, and showIs displays a ready ad; every SDK callback is forwarded to
 * an IsManagerListener. The mIsLoadRvAd flag gates loading: loadIs clears it, and only a load
 * failure, a display failure or a close sets it back, emptying the ad map at the same time. With
 * auto-loading on, those three outcomes, and a hasIs call that finds no ad while loading is
 * allowed, schedule loadIs again after a delay that grows with consecutive failures.
 * setIsManagerListener must be called before loadIs or showIs, since both call the listener
 * unguarded.
 */
package com.qq.ads.interstitialad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.qq.ads.AdsManager;
import com.qq.ads.WorkExecutor;
import com.qq.tools.CommonUtils;
import com.qq.tools.Loggers;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class IsInstance {

    private String mInterstitialId;
    private boolean mIsAutoLoaded = true;
    /**
     * Multiplier for the retry delay in delayedLoadInter. loadIs increments it before each request
     * and a successful load resets it to 1. So a first failed load waits 2 × 3 = 6 seconds, a
     * second 3 × 3 = 9 seconds, while a close after a success waits 1 × 3 = 3 seconds.
     */
    private int mLoadAdErrorCount = 1;
    /**
     * Replaced by every hasIs and loadIs call; the delayed reload and ad creation read it only
     * when they run, so they use whichever activity was passed last.
     */
    private WeakReference<Activity> mRefAct;
    /**
     * Keyed by ad unit id, it holds at most the one ad for mInterstitialId; the ad is replaced on
     * each load and dropped by onInterStatusClear.
     */
    private ConcurrentMap<String, MaxInterstitialAd> mIsAds;

    private IsManagerListener mListener;
    /**
     * True while a new load may start; false from the start of a successful loadIs until a
     * failure, a display failure or a close.
     */
    private AtomicBoolean mIsLoadRvAd = new AtomicBoolean(true);

    public IsInstance(String interstitialId, boolean mIsAutoLoaded) {
        mInterstitialId = interstitialId;
        this.mIsAutoLoaded = mIsAutoLoaded;
        mIsAds = new ConcurrentHashMap<>();
    }

    private MaxInterstitialAd getInterAd(String interstitialId) {
        MaxInterstitialAd maxInterstitialAd = new MaxInterstitialAd(interstitialId, mRefAct.get());
        mIsAds.put(interstitialId, maxInterstitialAd);
        return maxInterstitialAd;
    }

    private void log(Object msg) {
        Loggers.LogE(msg.toString());
    }

    private void onInterStatusClear() {
        mIsLoadRvAd.set(true);
        mIsAds.clear();
    }

    /**
     * The activity is read from the weak reference only when the task runs; if it has been
     * collected by then, loadIs returns without requesting.
     */
    void delayedLoadInter() {
        log("插屏广告延迟加载...");
        WorkExecutor.execute(new Runnable() {
            @Override
            public void run() {
                loadIs(mRefAct.get());
            }
        }, mLoadAdErrorCount * 3L, TimeUnit.SECONDS);

    }

    boolean hasIs(Activity activity) {
        if (null == mIsAds) return false;
        mRefAct = new WeakReference<>(activity);
        final MaxInterstitialAd interAd = mIsAds.get(mInterstitialId);
        if (null != interAd) {
            return interAd.isReady();
        }
        // A reload is scheduled only when no request is pending, so repeated hasIs calls during a
        // load do not stack requests; once a loaded ad is stored this branch is not reached.
        if (mIsAutoLoaded && mIsLoadRvAd.get()) {
            delayedLoadInter();
        }
        return false;
    }

    public void loadIs(Activity activity) {
        mRefAct = new WeakReference<>(activity);
        if (TextUtils.isEmpty(mInterstitialId)) {
            log("插屏广告id不能为空....");
            return;
        }

        // Returning here while a load is pending or an ad is held keeps one request at a time; the
        // flag is cleared only after the id and activity checks pass, so a rejected call leaves
        // loading allowed.
        if (!mIsLoadRvAd.get()) return;

        if (null == mRefAct || null == mRefAct.get()) {
            return;
        }
        mIsLoadRvAd.set(false);
        mLoadAdErrorCount++;
        mListener.onInterstitialRequest();
        // The ad is built and loaded in a runnable posted to the main looper, so loadIs can also
        // be called from the WorkExecutor task scheduled by delayedLoadInter.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                MaxInterstitialAd interAd = getInterAd(mInterstitialId);
                interAd.setListener(new MaxAdListener() {
                    @Override
                    public void onAdLoaded(MaxAd ad) {
                        // Resetting the counter makes the reload after this ad closes wait 3
                        // seconds.
                        mLoadAdErrorCount = 1;
                        mListener.onInterstitialLoaded(ad);
                    }

                    @Override
                    public void onAdDisplayed(MaxAd ad) {
                        mListener.onInterstitialShow(ad);
                    }

                    @Override
                    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                        // Clearing re-enables loadIs and drops the failed ad, so hasIs no longer
                        // reports its readiness.
                        onInterStatusClear();
                        mListener.onInterstitialPlayFailed(ad, error);
                        if (mIsAutoLoaded) {
                            delayedLoadInter();
                        }
                    }

                    @Override
                    public void onAdClicked(MaxAd ad) {
                        mListener.onInterstitialClick();
                    }

                    @Override
                    public void onAdHidden(MaxAd ad) {
                        mListener.onInterstitialClose();
                        onInterStatusClear();
                        if (mIsAutoLoaded) {
                            delayedLoadInter();
                        }
                    }

                    @Override
                    public void onAdLoadFailed(String adUnitId, MaxError error) {
                        mListener.onInterstitialLoadedFailed(error);
                        onInterStatusClear();
                        if (mIsAutoLoaded) {
                            delayedLoadInter();
                        }
                    }
                });

                interAd.setRevenueListener(new MaxAdRevenueListener() {
                    @Override
                    public void onAdRevenuePaid(MaxAd ad) {
                        // Revenue is reported only for a non-null ad with a network name; the
                        // arppu argument is the revenue scaled by 1000 and formatted by
                        // CommonUtils, e.g. 0.0025 becomes 2.5 before formatting.
                        if (ad != null && ad.getNetworkName() != null) {
                            mListener.onAdLtvRevenue("inter", ad);
                            double mValue = ad.getRevenue();
                            String networkName = ad.getNetworkName();
                            String adUnitId = ad.getAdUnitId();
                            String arppu = CommonUtils.getDecimalFormat(ad.getRevenue() * 1000);
                            AdsManager.instance().ThinkingTaskEvent(networkName, adUnitId, "inter", "inter", adUnitId, mValue, "", arppu, "0.00");
                        }
                    }
                });
                interAd.loadAd();
            }
        });

    }

    public void setIsManagerListener(IsManagerListener listener) {
        mListener = listener;
    }

    void showIs(Activity activity) {
        mListener.onInterstitialTrigger();
        // Lookup and show run on the UI thread; if no ready ad is stored, nothing is shown and no
        // further listener call follows the trigger event.
        activity.runOnUiThread(() -> {
            MaxInterstitialAd interAd = mIsAds.get(mInterstitialId);
            if (interAd != null && interAd.isReady()) {
                interAd.showAd();
            }
        });

    }
}
