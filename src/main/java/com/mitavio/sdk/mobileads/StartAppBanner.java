/*
 * Loads a StartApp banner for one mediation instance and forwards its load, failure and click
 * events to the CustomBannerEvent callbacks. loadAd validates its inputs through check. When an
 * AppKey is supplied it initializes the StartApp SDK at most once per object. It then builds a
 * Banner tagged with the instance key and starts loading it with the listener from
 * createAdListener. destroy drops the banner and sets the inherited isDestroyed flag, which the
 * receive, failure and click callbacks check so that events arriving after destroy are not
 * reported.
 */
package com.mitavio.sdk.mobileads;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.mitavio.sdk.mediation.AdapterErrorBuilder;
import com.mitavio.sdk.mediation.CustomBannerEvent;
import com.mitavio.sdk.utils.AdLog;
import com.startapp.sdk.ads.banner.Banner;
import com.startapp.sdk.ads.banner.BannerListener;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;
import com.startapp.sdk.adsbase.model.AdPreferences;

import java.util.Map;

public class StartAppBanner extends CustomBannerEvent {
    private static final String TAG = "OM-StartAppBanner";
    private Banner mBannerView;
    /**
     * Guards the one-time SDK init per object, so each StartAppBanner initializes the SDK on its
     * first load that carries a non-empty AppKey.
     */
    private boolean mDidInited = false;

    @Override
    public void loadAd(final Activity activity, Map<String, String> serverParams) throws Throwable {
        super.loadAd(activity, serverParams);
        // If check fails, nothing is created or loaded.
        if (!check(activity, serverParams)) {
            return;
        }

        String appKey = serverParams.get("AppKey");
        // An empty or missing AppKey skips init but still goes on to load. The flag is set before
        // init runs, so if init throws, this object will not retry it.
        if (!TextUtils.isEmpty(appKey) && !mDidInited) {
            mDidInited = true;
            StartAppSDK.init(activity, appKey);
            StartAppAd.disableSplash();
        }

        AdPreferences adPreferences = new AdPreferences();
        adPreferences.setAdTag(mInstancesKey);
        // Each load replaces mBannerView with a new Banner, and the earlier one is no longer
        // referenced here.
        mBannerView = new Banner(activity, adPreferences, createAdListener());
        mBannerView.loadAd(320, 50);

    }

    private BannerListener createAdListener() {
        return new BannerListener() {
            @Override
            public void onReceiveAd(View view) {
                if (isDestroyed) {
                    return;
                }
                // Reports the stored mBannerView rather than the view argument as the ready
                // banner.
                onInsReady(mBannerView);
            }

            @Override
            public void onFailedToReceiveAd(View view) {
                // The log line comes before the destroyed check, so failures are still logged
                // after destroy.
                AdLog.getSingleton().LogE(TAG + "onFailedToReceiveAd");
                if (isDestroyed) {
                    return;
                }
                onInsError(AdapterErrorBuilder.buildLoadError("Banner", mAdapterName, "onFailedToReceiveAd"));
            }

            @Override
            public void onClick(View view) {
                if (isDestroyed) {
                    return;
                }
                onInsClicked();
            }

            @Override
            public void onImpression(View view) {
                // Impressions are only logged. Nothing is forwarded and the destroyed flag is not
                // consulted.
                AdLog.getSingleton().LogE(TAG + "onImpression 展示");
            }
        };
    }

    @Override
    public void destroy(Activity activity) {
        if (mBannerView != null) {
            mBannerView = null;
        }
        // Once set, the receive, failure and click callbacks return early.
        isDestroyed = true;
    }

    @Override
    public void setGDPRConsent(Context ctx, boolean isConsent) {
        super.setGDPRConsent(ctx, isConsent);
        // When ctx is null, nothing goes to StartApp, although the base class has already received
        // the value.
        if (ctx != null) {
            // The current time in milliseconds is sent as the consent timestamp.
            StartAppSDK.setUserConsent(ctx, "pas", System.currentTimeMillis(), isConsent);
        }
    }

    @Override
    public int getMediation() {
        return 42;
    }
}
