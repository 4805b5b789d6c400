// Stand-in for AppLovin MAX SDK 11.x com.applovin.mediation.ads.MaxInterstitialAd (not served).
// loadAd loads at once; showAd shows at once and reports displayed, revenue paid and hidden.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;

public class MaxInterstitialAd {

    private final String adUnitId;
    private MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private MaxAd loadedAd;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    /**
     * Loads synchronously and never fails, unlike the SDK.
     */
    public void loadAd() {
        loadedAd = new MaxAd(adUnitId, MaxAdFormat.INTERSTITIAL, MaxAd.STAND_IN_REVENUE);
        if (listener != null) {
            listener.onAdLoaded(loadedAd);
        }
    }

    public boolean isReady() {
        return loadedAd != null;
    }

    public void showAd() {
        MaxAd ad = loadedAd;
        loadedAd = null;
        if (listener == null) {
            return;
        }
        if (ad == null) {
            listener.onAdDisplayFailed(new MaxAd(adUnitId, MaxAdFormat.INTERSTITIAL, 0), new MaxError(-24, "Ad not ready"));
            return;
        }
        // Callbacks fire synchronously here; the SDK shows a full-screen ad and calls onAdHidden
        // when the user closes it.
        listener.onAdDisplayed(ad);
        if (revenueListener != null) {
            revenueListener.onAdRevenuePaid(ad);
        }
        listener.onAdHidden(ad);
    }

    public void destroy() {
        listener = null;
        revenueListener = null;
        loadedAd = null;
    }
}
