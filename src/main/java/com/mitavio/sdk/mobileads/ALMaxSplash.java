/*
 * Adapts an AppLovin MAX app-open ad to the mediation layer's splash-event contract. loadAd
 * validates its input and initializes the shared ALMaxSingleTon with the "AppKey" entry. Only when
 * that succeeds does it create and load a MaxAppOpenAd for mInstancesKey, which show later
 * displays. The ad's MaxAdListener callbacks are forwarded to the base class's onIns* methods, and
 * each callback stops forwarding once destroy has set isDestroyed. The instance also adds itself
 * as a process lifecycle observer while loading and removes itself in destroy.
 */
package com.mitavio.sdk.mobileads;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.mitavio.sdk.mediation.AdapterErrorBuilder;
import com.mitavio.sdk.mediation.CustomSplashEvent;
import com.mitavio.sdk.utils.AdLog;

import java.util.Map;

public class ALMaxSplash extends CustomSplashEvent implements LifecycleObserver, MaxAdListener {

    /**
     * Stays null until loadSplash runs after a successful SDK init, so isReady reports false and
     * show does nothing before then.
     */
    private MaxAppOpenAd mAppOpenAd;

    /**
     * Locks on this adapter instance. The singleton does the actual initialization and answers
     * through callback.
     */
    private synchronized void initSDK(Activity activity, String appKey, ALMaxSingleTon.InitCallback callback) {
        ALMaxSingleTon.getInstance().init(activity, appKey, callback);
    }

    private void loadSplash(final Context context) {
        AdLog.getSingleton().LogE(getClass().getName() + " 开屏广告加载中...");
        // Removed again in destroy.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        // Each load builds a new ad object for mInstancesKey and overwrites the field, so isReady,
        // show and destroy act on the most recent one.
        mAppOpenAd = new MaxAppOpenAd(mInstancesKey, context);
        // The listener is set before loadAd so that onAdLoaded or onAdLoadFailed reach this class.
        mAppOpenAd.setListener(this);
        mAppOpenAd.loadAd();
    }

    /**
     * The container argument is not used: showAd presents the app-open ad by itself.
     */
    private void showSplashAd(ViewGroup container) {
        if (mAppOpenAd != null){
            mAppOpenAd.showAd();
        }
    }

    @Override
    public void destroy(Activity activity) {
        // Set before teardown so that any listener callback arriving during or after destroy is
        // ignored.
        isDestroyed = true;
        ProcessLifecycleOwner.get().getLifecycle().removeObserver(this);
        if (mAppOpenAd!=null){
            mAppOpenAd.destroy();
        }
    }

    @Override
    public boolean isReady() {
        return mAppOpenAd!=null&&mAppOpenAd.isReady();
    }

    @Override
    public void loadAd(final Activity activity, Map<String, String> data) throws Throwable {
        // The base class is called first. When check(activity, data) fails, this method returns
        // without reporting an error of its own.
        super.loadAd(activity, data);
        if (!check(activity, data)) {
            return;
        }
        if (!check(activity)) {
            onInsError(AdapterErrorBuilder.buildLoadError("Splash",
                    mAdapterName, "Activity is null"));
            return;
        }

        // Loading starts only inside onSuccess, so an init failure surfaces as a Splash load error
        // carrying the init message.
        initSDK(activity, data.get("AppKey"), new ALMaxSingleTon.InitCallback() {
            @Override
            public void onFailed(String msg) {
                onInsError(AdapterErrorBuilder.buildLoadError("Splash",
                        mAdapterName, msg));
            }

            @Override
            public void onSuccess() {
                loadSplash(activity);
            }
        });
    }

    @Override
    public void onAdClicked(MaxAd ad) {
        AdLog.getSingleton().LogE(getClass().getName() + " 开屏广告点击...");
        // Each callback logs before the isDestroyed test, so events after destroy are still logged
        // but not forwarded.
        if (isDestroyed) {
            return;
        }
        AdLog.getSingleton().LogE(getClass().getName() + "Splash ad onADClicked");
        onInsClicked();
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        AdLog.getSingleton().LogE(getClass().getName() + " 开屏广告show失败...msg = " + error.getMessage());
        if (isDestroyed) {
            return;
        }
        // A display failure is reported through the load-error builder, using MAX's error code and
        // message.
        onInsError(AdapterErrorBuilder.buildLoadError("Splash",
                mAdapterName, error.getCode(),error.getMessage()));
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        AdLog.getSingleton().LogE(getClass().getName() + " 开屏广告show成功...");
        if (isDestroyed) {
            return;
        }
        onInsShowSuccess();
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        AdLog.getSingleton().LogE(getClass().getName() + " 开屏广告结束...");
        if (isDestroyed) {
            return;
        }
        AdLog.getSingleton().LogE(getClass().getName() + "Splash ad onAdSkip");
        onInsDismissed();
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        AdLog.getSingleton().LogE(getClass().getName() + " 开屏广告加载失败...msg = " + error.getMessage());
        if (isDestroyed) {
            return;
        }
        onInsError(AdapterErrorBuilder.buildLoadError("Splash",
                mAdapterName, error.getCode(),error.getMessage()));
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        AdLog.getSingleton().LogE(getClass().getName() + " 开屏广告加载成功...");
        if (isDestroyed) {
            return;
        }
        // Readiness is signalled with no extra payload.
        onInsReady(null);
    }

    @Override
    public void show(Activity activity) {
        super.show(activity);
        // Passes null, which showSplashAd ignores anyway.
        showSplashAd(null);
    }

    @Override
    public void show(Activity activity, ViewGroup container) {
        super.show(activity, container);
        showSplashAd(container);
    }

    @Override
    public int getMediation() {
        return 44;
    }
}
