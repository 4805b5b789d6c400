/*
 * Interstitial events reach IsManager here, each carrying the AppLovin MAX ad or error where the
 * event has one; onAdLtvRevenue also gets the ad type as a string.
 */
package com.qq.ads.interstitialad;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;

/**
 * Callbacks from IsInstance to IsManager.
 */
public interface IsManagerListener {
    void onInterstitialRequest();

    void onInterstitialLoaded(MaxAd maxAd);

    void onInterstitialLoadedFailed(MaxError maxError);

    void onInterstitialShow(MaxAd maxAd);

    void onInterstitialTrigger();

    void onInterstitialClick();

    void onInterstitialPlayFailed(MaxAd maxAd, MaxError maxError);

    void onInterstitialClose();

    void onAdLtvRevenue(String adType, MaxAd maxAd);
}
