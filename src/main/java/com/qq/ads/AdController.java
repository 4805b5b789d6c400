/*
 * Exposes the ad API as one lazily created object whose methods, apart from the two with empty
 * bodies, forward straight to the AdsManager singleton. All other state, such as listeners, the
 * activity reference and the auto-load flag, lives there. Callers start with one of the init
 * overloads; the load, show and has methods then act on the banner, interstitial and reward video
 * managers that AdsManager sets up once the AppLovin SDK has initialized. The revenue listener is
 * the only state kept in this class itself.
 */
package com.qq.ads;

import android.app.Activity;
import android.view.ViewGroup;

import com.applovin.mediation.MaxAd;
import com.qq.control.adsInterface.AdImpressionListener;
import com.qq.control.adsInterface.BannerAdStateListener;
import com.qq.control.adsInterface.IAd;
import com.qq.control.adsInterface.InterAdLoadListener;
import com.qq.control.adsInterface.InterstitialAdStateListener;
import com.qq.control.adsInterface.RewardAdLoadListener;
import com.qq.control.adsInterface.RewardVideoStateListener;
import com.qq.control.adsInterface.SplashStateListener;

import java.util.Map;

public class AdController implements IAd {

    /**
     * Held here, not in AdsManager; it is read back only through getAdRevenueListener and stays
     * null until setAdRevenueListener is called.
     */
    public AdRevenueListener mAdRevenueListener;
    private static AdController adsManagerInstance;

    public AdRevenueListener getAdRevenueListener() {
        return mAdRevenueListener;
    }

    public interface AdRevenueListener {
        void onAdRevenue(MaxAd maxAd);
    }


    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static AdController instance() {
        if (adsManagerInstance == null) {
            adsManagerInstance = new AdController();
        }

        return adsManagerInstance;
    }


    public void init(Activity activity) {
        AdsManager.instance().initAds(activity);
    }


    /**
     * Passing false stores the flag in AdsManager before initialization starts, so neither
     * interstitials nor reward videos are loaded automatically when the SDK reports it is ready.
     */
    public void init(Activity activity, boolean autoLoadedAD) {
        AdsManager.instance().initAds(activity, autoLoadedAD);
    }


    /**
     * The listener is set on the banner manager before the banner is shown.
     */
    @Override
    public void showBanner(Activity activity, ViewGroup viewGroup, BannerAdStateListener bannerAdStateListener) {
        AdsManager.instance().showBanner(activity, viewGroup, bannerAdStateListener);
    }

    public void showBanner(Activity activity, ViewGroup viewGroup) {
        AdsManager.instance().showBanner(activity, viewGroup);
    }

    @Override
    public void loadSplash(Activity activity, ViewGroup viewGroup, SplashStateListener splashStateListener) {

    }


    /**
     * The interstitial is shown later in a runnable posted to the main thread, not during this
     * call, so code right after it cannot assume the ad is on screen.
     */
    @Override
    public void showInterstitial(Activity activity, String scenes, InterstitialAdStateListener interstitialAdStateListener) {
        AdsManager.instance().showInterstitial(activity, scenes, interstitialAdStateListener);
    }

    public void showInterstitial(Activity activity, String scenes) {
        AdsManager.instance().showInterstitial(activity, scenes);
    }

    @Override
    public void showRewardVideo(Activity activity, String scenes, RewardVideoStateListener rewardVideoStateListener) {
        AdsManager.instance().showRewardVideo(activity, scenes, rewardVideoStateListener);
    }

    public void showRewardVideo(Activity activity, String scenes) {
        AdsManager.instance().showRewardVideo(activity, scenes);
    }

    /**
     * Answers on the calling thread, unlike the show methods, which are posted to the main thread.
     */
    public boolean hasInterstitial(Activity activity) {
        return AdsManager.instance().hasInterstitial(activity);
    }

    public boolean hasRewardVideo(Activity activity) {
        return AdsManager.instance().hasRewardVideo(activity);
    }

    public void hideBanner() {
        AdsManager.instance().hideBanner();
    }

    public void showBanner(Activity activity,boolean isShowMRecAD) {
        AdsManager.instance().showBanner(activity, isShowMRecAD);
    }

    @Override
    public void loadInterstitial(Activity activity, InterAdLoadListener interAdLoadListener) {
        AdsManager.instance().loadInterstitial(activity, interAdLoadListener);
    }

    @Override
    public void loadRewardVideo(Activity activity, RewardAdLoadListener rewardAdLoadListener) {
        AdsManager.instance().loadRewardVideo(activity, rewardAdLoadListener);
    }


    public void requestNative(Activity activity, String s, Map<String, Integer> map) {

    }

    public void loadInterstitial(Activity activity) {
        AdsManager.instance().loadInterstitial(activity);
    }

    public void loadRewardVideo(Activity activity) {
        AdsManager.instance().loadRewardVideo(activity);
    }

    @Override
    public void setAdImpressionListener(AdImpressionListener adActionListener) {
        AdsManager.instance().setAdImpressionListener(adActionListener);
    }



    public void onDestroy(Activity activity) {
        AdsManager.instance().onDestroy(activity);
    }


    /**
     * Overwrites any earlier listener; passing null clears it.
     */
    public void setAdRevenueListener(AdRevenueListener adRevenueListener) {
        mAdRevenueListener = adRevenueListener;
    }
}
