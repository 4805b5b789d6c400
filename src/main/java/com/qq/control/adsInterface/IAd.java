/*
 * Ad operations of the ad package: setting an impression listener, loading interstitial, rewarded
 * and splash ads, and showing banner, interstitial and rewarded ads, each reporting through its
 * own listener.
 */
package com.qq.control.adsInterface;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Ad calls that QQSDKAds forwards directly (not by reflection) to the ad package.
 */
public interface IAd {

    void setAdImpressionListener(AdImpressionListener adImpressionListener);

    void loadInterstitial(Activity activity, InterAdLoadListener interAdLoadListener);

    void loadRewardVideo(Activity activity, RewardAdLoadListener rewardAdLoadListener);

    void loadSplash(Activity activity, ViewGroup viewGroup, SplashStateListener splashStateListener);

    void showBanner(Activity activity, ViewGroup viewGroup, BannerAdStateListener bannerAdStateListener);

    /**
     * The scenes text names where the ad is shown; per AdImpressionListener, the impression JSON
     * carries scenes only when set.
     */
    void showInterstitial(Activity activity, String scenes, InterstitialAdStateListener interstitialAdStateListener);

    void showRewardVideo(Activity activity, String scenes, RewardVideoStateListener rewardVideoStateListener);
}
