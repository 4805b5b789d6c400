/*
 * Rewarded-video events reach RvManager here, from trigger and request through load, show, click
 * and close, with separate completion and reward callbacks; load, show and revenue carry the MAX
 * ad, failures the error.
 */
package com.qq.ads.rewardad;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;

/**
 * Callbacks from RvInstance to RvManager.
 */
public interface RvManagerListener {
    void onRewardVideoTrigger();

    void onRewardVideoRequest();

    void onRewardVideoLoaded(MaxAd maxAd);

    void onRewardVideoLoadedFailed(MaxError maxError);

    void onRewardVideoShow(MaxAd maxAd);

    void onRewardVideoPlayFailed(MaxAd maxAd, MaxError maxError);

    void onRewardVideoClick();

    void onRewardVideoClose();

    void onRewardVideoComplete();

    void onUserRewarded();

    void onAdLtvRevenue(String adType, MaxAd maxAd);
}
