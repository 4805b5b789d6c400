/*
 * Adapts myTarget interstitial and rewarded ads to the CustomAdsAdapter interface, keeping one map
 * per format from the string key to the loaded ad object. Init does no SDK work: it only runs
 * check on the activity and reports success or failure. Loading validates the key, parses it as an
 * integer slot id, creates an ad object, passes it a per-key listener through l and then calls j.
 * The listener's onLoad stores the ad under its key, which is what the availability and show
 * methods look up. onNoAd and onDismiss remove the entry again. The activity of the most recent
 * load of either format is held in one shared weak reference that those callbacks clear.
 */
package com.mitavio.sdk.mobileads;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.my.target.ads.a;
import com.my.target.common.c;
import com.mitavio.sdk.mediation.AdapterErrorBuilder;
import com.mitavio.sdk.mediation.CustomAdsAdapter;
import com.mitavio.sdk.mediation.InterstitialAdCallback;
import com.mitavio.sdk.mediation.RewardedVideoCallback;
import com.mitavio.sdk.utils.AdLog;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class TargetAdapter extends CustomAdsAdapter {
    private static final String TAG = "TargetAdapter";

    /**
     * Filled only by the rewarded listener's onLoad and emptied by its onNoAd and onDismiss, so a
     * present key means a loaded ad that has not been dismissed. A later onLoad for the same key
     * replaces the stored ad.
     */
    private ConcurrentMap<String, a> mRewardedAds = new ConcurrentHashMap<>();
    /**
     * Same lifecycle as mRewardedAds, driven by the interstitial listener.
     */
    private ConcurrentMap<String, a> mInterstitialAds = new ConcurrentHashMap<>();

    /**
     * Shared by both formats and replaced on every load. A callback's clear acts on whichever
     * reference is current, which can be one set by a later load of either format.
     */
    private WeakReference<Activity> mRefAct;


    @Override
    public void initInterstitialAd(Activity activity, Map<String, Object> params, final InterstitialAdCallback interstitialCallback) {
        super.initInterstitialAd(activity, params, interstitialCallback);
        // An empty error string from check means success. Any other string becomes the init
        // failure reason.
        String error = check(activity);
        if (TextUtils.isEmpty(error)) {
            AdLog.getSingleton().LogE(TAG + "插屏初始化成功...");
            // Every callback call in this class is null-guarded, so a null callback just skips
            // reporting.
            if (interstitialCallback != null) {
                interstitialCallback.onInterstitialAdInitSuccess();
            }
        } else {
            AdLog.getSingleton().LogE(TAG + "插屏广告初始化失败...");
            if (interstitialCallback != null) {
                interstitialCallback.onInterstitialAdInitFailed(AdapterErrorBuilder.buildInitError(
                        "Interstitial", mAdapterName, error));
            }
        }
    }

    @Override
    public void initRewardedVideo(Activity activity, Map<String, Object> params, final RewardedVideoCallback videoCallback) {
        super.initRewardedVideo(activity, params, videoCallback);
        String error = check(activity);
        if (TextUtils.isEmpty(error)) {
            if (videoCallback != null) {
                AdLog.getSingleton().LogE(TAG + " 激励初始化成功...");
                videoCallback.onRewardedVideoInitSuccess();
            }
        } else {
            if (videoCallback != null) {
                AdLog.getSingleton().LogE(TAG + " 激励初始化失败.....");
                videoCallback.onRewardedVideoInitFailed(AdapterErrorBuilder.buildInitError(
                        "Rewarded Video", mAdapterName, error));
            }
        }
    }

    @Override
    public boolean isInterstitialAdAvailable(String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        // True from onLoad until onNoAd or onDismiss removes the entry. Showing an ad does not
        // remove it.
        return mInterstitialAds.get(key) != null;
    }

    @Override
    public boolean isRewardedVideoAvailable(String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        return mRewardedAds.get(key) != null;
    }

    @Override
    public void loadInterstitialAd(Activity activity, String key, Map<String, Object> params, final InterstitialAdCallback interstitialAdCallback) {
        super.loadInterstitialAd(activity, key, params, interstitialAdCallback);
        // Validation comes before mRefAct is replaced, so a rejected load leaves the previous
        // reference in place.
        String error = check(activity, key);
        if (!TextUtils.isEmpty(error)) {
            if (interstitialAdCallback != null) {
                interstitialAdCallback.onInterstitialAdLoadFailed(AdapterErrorBuilder.buildLoadCheckError(
                        "Interstitial", mAdapterName, error));
            }
            return;
        }
        mRefAct = new WeakReference<Activity>(activity);

        int slotId = 0;
        try {
            // The key must be a decimal int. "1234" gives slot 1234, while "abc", "" or
            // "12345678901" throws NumberFormatException, which is reported as a load-check
            // failure carrying the exception message.
            slotId = Integer.parseInt(key);
        } catch (Exception e) {
            AdLog.getSingleton().LogE(TAG + "loadInterstitialAd..." + e.getMessage());
            if (interstitialAdCallback != null) {
                interstitialAdCallback.onInterstitialAdLoadFailed(AdapterErrorBuilder.buildLoadCheckError(
                        "Interstitial", mAdapterName, e.getMessage()));
            }
            return;
        }

        // mRefAct.get() is non-null here because the activity parameter still holds it strongly.
        // The new object enters mInterstitialAds only when its listener's onLoad runs.
        a mInterstitialAd = new a(slotId, mRefAct.get());
        // The listener is attached before j is called, so every callback from this object reaches
        // the caller's callback for this key.
        mInterstitialAd.l(createInterstitialListener(key, interstitialAdCallback));
        mInterstitialAd.j();

    }

    @Override
    public void loadRewardedVideo(Activity activity, String key, Map<String, Object> params, final RewardedVideoCallback rewardedVideoCallback) {
        super.loadRewardedVideo(activity, key, params, rewardedVideoCallback);
        String error = check(activity, key);
        if (!TextUtils.isEmpty(error)) {
            if (rewardedVideoCallback != null) {
                rewardedVideoCallback.onRewardedVideoLoadFailed(AdapterErrorBuilder.buildLoadCheckError(
                        "Rewarded Video", mAdapterName, error));
            }
            return;
        }

        mRefAct = new WeakReference<Activity>(activity);

        int slotId = 0;
        try {
            slotId = Integer.parseInt(key);
        } catch (Exception e) {
            AdLog.getSingleton().LogE(TAG + "loadInterstitialAd..." + e.getMessage());
            if (rewardedVideoCallback != null) {
                rewardedVideoCallback.onRewardedVideoLoadFailed(AdapterErrorBuilder.buildLoadCheckError(
                        "Rewarded Video", mAdapterName, e.getMessage()));
            }
            return;
        }

        // Mirrors the interstitial path, with the rewarded listener and map.
        a mRewardedAd = new a(slotId, mRefAct.get());
        mRewardedAd.l(createRewardedListener(key, rewardedVideoCallback));
        mRewardedAd.j();
    }

    @Override
    public void setAgeRestricted(Context ctx, boolean restricted) {
        super.setAgeRestricted(ctx, restricted);
        if (ctx != null) {
            // When ctx is null, nothing is forwarded to c, but the base class has already been
            // given the value.
            c.c(restricted);
        }
    }

    @Override
    public void setGDPRConsent(Context activity, boolean consent) {
        super.setGDPRConsent(activity, consent);
        // Unlike setAgeRestricted, this forwards to c without checking whether the context is
        // null.
        c.d(consent);
    }

    @Override
    public void setUserAge(Context ctx, int age) {
        super.setUserAge(ctx, age);
        // Ages under 16 count as restricted: 15 gives true, 16 gives false, and a negative age
        // also gives true.
        setAgeRestricted(ctx, age < 16);
    }

    @Override
    public void showInterstitialAd(Activity activity, String key, final InterstitialAdCallback interstitialCallback) {
        super.showInterstitialAd(activity, key, interstitialCallback);
        String error = check(activity, key);
        if (!TextUtils.isEmpty(error)) {
            if (interstitialCallback != null) {
                interstitialCallback.onInterstitialAdShowFailed(AdapterErrorBuilder.buildShowError(
                        "Interstitial", mAdapterName, error));
            }
            return;
        }
        // Availability means key presence only, so a second show for the same key before dismiss
        // calls n on the same stored ad again.
        if (!isInterstitialAdAvailable(key)) {
            if (interstitialCallback != null) {
                interstitialCallback.onInterstitialAdShowFailed(AdapterErrorBuilder.buildShowError(
                        "Interstitial", mAdapterName, "ad not ready"));
            }
            return;
        }
        a mInterstitialAd = mInterstitialAds.get(key);
        // The repeated lookup still guards against null, reporting "ad not ready" instead of
        // throwing if the entry has gone.
        if (mInterstitialAd != null) {
            mInterstitialAd.n();
        } else if (interstitialCallback != null) {
            interstitialCallback.onInterstitialAdShowFailed(AdapterErrorBuilder.buildShowError(
                    "Interstitial", mAdapterName, "ad not ready"));
        }
    }

    @Override
    public void showRewardedVideo(Activity activity, String key, final RewardedVideoCallback rewardedVideoCallback) {
        super.showRewardedVideo(activity, key, rewardedVideoCallback);
        String error = check(activity, key);
        if (!TextUtils.isEmpty(error)) {
            if (rewardedVideoCallback != null) {
                rewardedVideoCallback.onRewardedVideoAdShowFailed(AdapterErrorBuilder.buildShowError(
                        "Rewarded Video", mAdapterName, error));
            }
            return;
        }
        // Same two-stage guard as the interstitial show, reported with "Not Ready".
        if (!isRewardedVideoAvailable(key)) {
            if (rewardedVideoCallback != null) {
                rewardedVideoCallback.onRewardedVideoAdShowFailed(AdapterErrorBuilder.buildShowError(
                        "Rewarded Video", mAdapterName, "Not Ready"));
            }
            return;
        }
        a mRewardedAd = mRewardedAds.get(key);
        if (mRewardedAd != null) {
            mRewardedAd.n();
        } else if (rewardedVideoCallback != null) {
            rewardedVideoCallback.onRewardedVideoAdShowFailed(AdapterErrorBuilder.buildShowError(
                    "Rewarded Video", mAdapterName, "Not Ready"));
        }
    }

    /**
     * Builds a listener bound to one key and one caller callback, so the events of each load reach
     * only the callback given to that load.
     */
    private a.c createInterstitialListener(final String adUnitId, final InterstitialAdCallback interstitialAdListener) {
        return new a.c() {
            @Override
            public void onLoad(a interstitialAd) {
                AdLog.getSingleton().LogE(TAG + "onLoad 插屏加载成功...");
                // Storing the ad here is what makes isInterstitialAdAvailable return true for this
                // key.
                mInterstitialAds.put(adUnitId, interstitialAd);
                if (interstitialAdListener != null) {
                    interstitialAdListener.onInterstitialAdLoadSuccess();
                }
            }

            @Override
            public void onNoAd(String reason, a interstitialAd) {
                AdLog.getSingleton().LogE(TAG + "onNoAd 没有插屏广告...");
                // Removing the entry drops any ad stored earlier under this key, so a failed
                // reload makes the key unavailable even if an older ad had loaded.
                mInterstitialAds.remove(adUnitId);
                mRefAct.clear();
                if (interstitialAdListener != null) {
                    interstitialAdListener.onInterstitialAdLoadFailed(
                            AdapterErrorBuilder.buildLoadCheckError("Interstitial",
                                    mAdapterName, "onNoAd\u3000" + reason));
                }
            }

            @Override
            public void onDisplay(a interstitialAd) {
                AdLog.getSingleton().LogE(TAG + "onDisplay 插屏展示中...");
                if (interstitialAdListener != null) {
                    interstitialAdListener.onInterstitialAdShowSuccess();
                }
            }

            @Override
            public void onDismiss(a interstitialAd) {
                AdLog.getSingleton().LogE(TAG + "onDismiss 插屏关闭...");
                // Removal on dismiss means the key reports unavailable until a new load reaches
                // onLoad.
                mInterstitialAds.remove(adUnitId);
                mRefAct.clear();
                if (interstitialAdListener != null) {
                    interstitialAdListener.onInterstitialAdClosed();
                }
            }

            @Override
            public void onClick(a interstitialAd) {
                AdLog.getSingleton().LogE(TAG + "onClick 插屏点击...");
                if (interstitialAdListener != null) {
                    interstitialAdListener.onInterstitialAdClick();
                }
            }

            @Override
            public void onVideoCompleted(a ad) {
                //unUSED
            }


        };
    }

    /**
     * Rewarded counterpart of createInterstitialListener, with the same per-key binding.
     */
    private a.c createRewardedListener(final String adUnitId, final RewardedVideoCallback rewardedVideoCallback) {
        return new a.c() {
            @Override
            public void onLoad(a rewardedAd) {
                AdLog.getSingleton().LogE(TAG + " onLoad 激励广告加载成功...");
                // Storing the ad here is what makes isRewardedVideoAvailable return true for this
                // key.
                mRewardedAds.put(adUnitId, rewardedAd);
                if (rewardedVideoCallback != null) {
                    rewardedVideoCallback.onRewardedVideoLoadSuccess();
                }
            }

            @Override
            public void onNoAd(String reason, a rewardedAd) {
                AdLog.getSingleton().LogE(TAG + "onNoAd 激励广告加载错误..." + reason);
                mRewardedAds.remove(adUnitId);
                mRefAct.clear();
                if (rewardedVideoCallback != null) {
                    // Unlike the interstitial path, the reason is passed as it is, without an
                    // onNoAd prefix.
                    rewardedVideoCallback.onRewardedVideoLoadFailed(
                            AdapterErrorBuilder.buildLoadCheckError("Rewarded Video",
                                    mAdapterName, reason));
                }
            }

            @Override
            public void onDisplay(a rewardedAd) {
                AdLog.getSingleton().LogE(TAG + "onDisplay 激励广告开始播放...");
                if (rewardedVideoCallback != null) {
                    // A display reports show success first and then video start, both from the
                    // same event.
                    rewardedVideoCallback.onRewardedVideoAdShowSuccess();
                    rewardedVideoCallback.onRewardedVideoAdStarted();
                }
            }

            @Override
            public void onDismiss(a rewardedAd) {
                AdLog.getSingleton().LogE(TAG + "onDismiss 激励广告关闭...");
                // Removal on dismiss forces a new load before this key reports available again.
                mRewardedAds.remove(adUnitId);
                mRefAct.clear();
                if (rewardedVideoCallback != null) {
                    rewardedVideoCallback.onRewardedVideoAdClosed();
                }
            }

            @Override
            public void onClick(a rewardedAd) {
                AdLog.getSingleton().LogE(TAG + "onClick 激励广告点击...");
                if (rewardedVideoCallback != null) {
                    rewardedVideoCallback.onRewardedVideoAdClicked();
                }
            }

            @Override
            public void onVideoCompleted(a ad) {
                //unUSED
            }
        };
    }

    @Override
    public String getMediationVersion() {
        return "1.1.0";
    }

    @Override
    public String getAdapterVersion() {
        return "1.1.0";
    }

    @Override
    public int getAdNetworkId() {
        return 16;
    }
}
