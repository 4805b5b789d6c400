// Stand-in for AppLovin MAX SDK 11.x com.applovin.mediation.ads.MaxAdView (not served).
// A plain view; loadAd loads at once and reports loaded and revenue paid.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;

public class MaxAdView extends FrameLayout {

    private final String adUnitId;
    private MaxAdViewAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private boolean destroyed;

    public MaxAdView(String adUnitId, Activity activity) {
        super(activity);
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void loadAd() {
        if (destroyed) {
            return;
        }
        // Loads synchronously and never fails here; the SDK loads asynchronously, may call
        // onAdLoadFailed, and auto-refreshes banners.
        MaxAd ad = new MaxAd(adUnitId, MaxAdFormat.BANNER, MaxAd.STAND_IN_REVENUE);
        if (listener != null) {
            listener.onAdLoaded(ad);
        }
        if (revenueListener != null) {
            revenueListener.onAdRevenuePaid(ad);
        }
    }

    public void destroy() {
        destroyed = true;
        listener = null;
        revenueListener = null;
    }
}
