/*
 * Keeps a single AppLovin MAX banner view on screen and reports its load, failure, impression and
 * click to an optional BannerAdStateListener, to AdsCallbackCenter messages and to QQSDKAnalytics
 * events. showBanner(Activity, boolean) prepares a FrameLayout container and, for Unity hosts,
 * attaches it to the activity at the top or bottom. It then calls showBanner(Activity, ViewGroup),
 * which on the main thread creates the MaxAdView and its listeners on the first call and only
 * reloads it after that. A failed load schedules a retry through onTimeLoadBanner, and hideBanner
 * destroys the view so the next show builds a fresh one. The fields are shared between the main
 * thread and the WorkExecutor thread that runs retries.
 */
package com.qq.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;
import com.qq.control.AdsCallbackCenter;
import com.qq.control.QQSDKAnalytics;
import com.qq.control.adsInterface.BannerAdStateListener;
import com.qq.tools.CommPrefersUtils;
import com.qq.tools.CommonUtils;
import com.qq.tools.Loggers;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

public class BannerManager {
    private final AtomicBoolean mIsLoadAd = new AtomicBoolean(true);
    private WeakReference<Activity> mRefAct;
    private MaxAdView mMaxAdView;
    private BannerAdStateListener mBannerAdStateListener;
    /**
     * Target view for the banner; it is created lazily by showBanner(Activity, boolean) and
     * replaced on every showBanner(Activity, ViewGroup) call.
     */
    private ViewGroup bannerContainer;
    //是否是顶部放置（大多数是底部）
    private boolean mIsTop;
    //banner id
    private String mBannerId;
    //当前请求次数
    private int mCurrentRequestCount;
    //是否为延迟重试触发的加载
    private volatile boolean mIsRetrying;

    /**
     * Must run before any showBanner call, because an empty banner id makes both showBanner
     * overloads log and return without loading.
     */
    public void init(Activity activity) {
        mRefAct = new WeakReference<>(activity);
        this.mBannerId = CommPrefersUtils.getAdBannerId();
    }

    /**
     * Holder idiom: INSTANCE is built during OmHolder's class initialization on the first call,
     * and the JVM runs that initialization once even across threads.
     */
    public static BannerManager getInstance() {
        return OmHolder.INSTANCE;
    }

    private void log(Object msg) {
        Loggers.LogE(msg.toString());
    }

    /**
     * Returns a one-element JSON array. Empty arguments are left out, so thinkingTaskParams("",
     * "x", "1") yields one object with only network_errorcode "x", tech "1" and ad_type "banner";
     * a put failure is logged and the object is sent with whatever it already holds.
     */
    private String thinkingTaskParams(String errcode, String network_errcode, String tech) {
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        try {
            if (!TextUtils.isEmpty(errcode))
                jsonObject.put("errorcode", errcode);
            if (!TextUtils.isEmpty(network_errcode))
                jsonObject.put("network_errorcode", network_errcode);
            if (!TextUtils.isEmpty(tech))
                jsonObject.put("tech", tech);
            //广告打点配置参数
            jsonObject.put("ad_type", "banner");
        } catch (Exception e) {
            log("ThinkingTaskArgs == 扩展参数异常");
        }
        jsonArray.put(jsonObject);
        return jsonArray.toString();

    }

    /**
     * 延迟5秒加载banner广告
     */
    void onTimeLoadBanner() {
        log("延迟5秒加载banner广告中...");
        // The count is raised inside the task, so at most ten delayed retries run before it is
        // reset again by a successful load or by a showBanner call that is not a retry.
        if (mCurrentRequestCount >= 10) return;
        WorkExecutor.execute(new Runnable() {
            @Override
            public void run() {
                mCurrentRequestCount++;
                // hideBanner posts its destroy to the main looper before showBanner posts its
                // load, so the old view is destroyed first and a new MaxAdView is built for the
                // retry.
                hideBanner();
                // Tells showBanner(Activity, ViewGroup) to keep mCurrentRequestCount instead of
                // resetting it to zero, which is what makes the cap of ten hold.
                mIsRetrying = true;
                showBanner(mRefAct.get(), mIsTop);
            }
        }, 5, TimeUnit.SECONDS);
    }

    public void setBannerAdStateListener(BannerAdStateListener bannerAdStateListener) {
        this.mBannerAdStateListener = bannerAdStateListener;
    }

    //隐藏banner广告
    void hideBanner() {
        // View removal and destroy are posted to the main thread because callers such as the retry
        // task run on a pool thread.
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.post(() -> {
            if (bannerContainer != null)
                bannerContainer.removeAllViews();
            if (mMaxAdView != null) {
                mMaxAdView.destroy();
                // Clearing the field makes the next showBanner create a new view with fresh
                // listeners instead of reloading a destroyed one.
                mMaxAdView = null;
            }
        });
    }

    protected void showBanner(Activity activity, boolean top) {
        this.mRefAct = new WeakReference<>(activity);
        this.mIsTop = top;
        if (TextUtils.isEmpty(mBannerId)) {
            log("banner id 不能为空");
            return;
        }
        // The container is built once and reused, so repeated shows move the same FrameLayout
        // rather than stacking new ones.
        if (null == bannerContainer) {
            final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            bannerContainer = new FrameLayout(mRefAct.get());
            bannerContainer.setLayoutParams(params);
        }
        mRefAct.get().runOnUiThread(() -> {
            // Only Unity hosts get the container attached to the activity here; in every other
            // case it stays unattached unless the caller places it.
            if (AdsCallbackCenter.isUnity()) {
                FrameLayout.LayoutParams lp;
                lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                if (top) {
                    //放顶部
                    lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                } else {
                    lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                }
                // A view that still has a parent cannot be added again, so it is detached before
                // addContentView, for example when showing again with a different top or bottom
                // position.
                if (bannerContainer.getParent() != null)
                    ((ViewGroup) bannerContainer.getParent()).removeView(bannerContainer);
                mRefAct.get().addContentView(bannerContainer, lp);
            }
            // Hands the container to the other overload, which stores it and performs the actual
            // load.
            showBanner(mRefAct.get(), bannerContainer);
        });
    }

    /**
     * Also entered directly with a caller-supplied container. Every call other than a scheduled
     * retry resets the request count, and every call replaces the stored container.
     */
    void showBanner(Activity activity, ViewGroup bannerContainer) {
        mRefAct = new WeakReference<>(activity);
        if (TextUtils.isEmpty(mBannerId)) {
            Loggers.LogE("banner id 不能为空");
            return;
        }
        // A direct call starts a new retry budget, while a call coming from onTimeLoadBanner keeps
        // the current count.
        if (!mIsRetrying) mCurrentRequestCount = 0;
        // Cleared at once, so only the single call that follows a scheduled retry counts as a
        // retry.
        mIsRetrying = false;
        this.bannerContainer = bannerContainer;
        log("banner  加载中...");
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // An existing view already carries its listeners, so it is only asked to load
                // again.
                if (mMaxAdView != null) {
                    mMaxAdView.loadAd();
                    return;
                }
                mMaxAdView = new MaxAdView(mBannerId, mRefAct.get());
                mMaxAdView.setListener(new MaxAdViewAdListener() {

                    @Override
                    public void onAdLoaded(MaxAd ad) {
                        log("banner 广告加载成功...");
                        if (mBannerAdStateListener != null)
                            mBannerAdStateListener.onLoaded();
                        // A success restores the full budget of ten retries for later failures.
                        mCurrentRequestCount = 0;
                        AdsCallbackCenter.sendMessageComm(AdsCallbackCenter.MethodName.Callback.toString(), "BANNER_LOADED");
                        QQSDKAnalytics.instance().logTaskEventWithPage("ad", "content", "result", true, thinkingTaskParams("", "", "1"));
                        try {
                            // The view is detached from any earlier parent and the container is
                            // emptied, so the container ends up holding only this banner.
                            if (mMaxAdView.getParent() != null)
                                ((ViewGroup) mMaxAdView.getParent()).removeView(mMaxAdView);
                            if (BannerManager.this.bannerContainer != null) {
                                BannerManager.this.bannerContainer.removeAllViews();
                                // 320x50dp banner
                                final int widthPx = AppLovinSdkUtils.dpToPx(mRefAct.get(), 320);
                                final int heightPx = AppLovinSdkUtils.dpToPx(mRefAct.get(), 50);
                                mMaxAdView.setLayoutParams(new FrameLayout.LayoutParams(widthPx, heightPx));
                                mMaxAdView.setBackgroundColor(Color.parseColor("#ffffff"));
                                BannerManager.this.bannerContainer.addView(mMaxAdView);
                            }
                        } catch (Exception e) {
                            // A layout failure is reported like a load failure, but no retry is
                            // scheduled on this path.
                            log("banner加载失败" + e.getMessage());
                            if (mBannerAdStateListener != null) mBannerAdStateListener.onFailed(e.getMessage());
                            AdsCallbackCenter.sendMessageComm(AdsCallbackCenter.MethodName.Callback.toString(), "BANNER_FAILED");
                            String error_ = e.getMessage();
                            QQSDKAnalytics.instance().logTaskEventWithPage("ad", "content", "result", false, thinkingTaskParams("", error_, "1"));
                        }

                    }

                    @Override
                    public void onAdLoadFailed(String adUnitId, MaxError error) {
                        log("banner 广告加载失败...");
                        String errcode = "error code = " + error.getCode() + " msg = " + error.getMessage();
                        String network_errcode = "networkCode = " + error.getMediatedNetworkErrorCode() + " networkMsg = " + error.getMediatedNetworkErrorMessage();

                        if (mBannerAdStateListener != null) mBannerAdStateListener.onFailed(errcode);
                        AdsCallbackCenter.sendMessageComm(AdsCallbackCenter.MethodName.Callback.toString(), "BANNER_FAILED");
                        QQSDKAnalytics.instance().logTaskEventWithPage("ad", "content", "result", false, thinkingTaskParams(errcode, network_errcode, "1"));
                        // Only load failures schedule a retry; display failures below are only
                        // logged.
                        onTimeLoadBanner();
                    }

                    @Override
                    public void onAdDisplayed(MaxAd ad) {
                        log("banner 广告展示...");
                        if (mBannerAdStateListener != null)
                            mBannerAdStateListener.onImpression();
                        AdsCallbackCenter.sendMessageComm(AdsCallbackCenter.MethodName.Callback.toString(), "BANNER_IMPRESSION");
                        QQSDKAnalytics.instance().logShowEventWithPage("ad", "content", "impression", thinkingTaskParams("", "", ""));
                    }

                    @Override
                    public void onAdHidden(MaxAd ad) {
                        log("banner 广告关闭...");

                    }

                    @Override
                    public void onAdClicked(MaxAd ad) {
                        log("banner 广告点击...");
                        if (mBannerAdStateListener != null)
                            mBannerAdStateListener.onClick();
                        AdsCallbackCenter.sendMessageComm(AdsCallbackCenter.MethodName.Callback.toString(), "BANNER_CLICK");
                        QQSDKAnalytics.instance().logClickEventWithPage("ad", "content", "adclick", thinkingTaskParams("", "", ""));
                    }

                    @Override
                    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                        log("banner 广告播放失败...");
                        String errcode = "error code = " + error.getCode() + " msg = " + error.getMessage();
                        String network_errcode = "networkCode = " + error.getMediatedNetworkErrorCode() + " networkMsg = " + error.getMediatedNetworkErrorMessage();
                        // A display failure is recorded as an error event only, with no listener
                        // callback, no host message and no retry.
                        QQSDKAnalytics.instance().logTaskEventWithPage("ad", "content", "error", false, thinkingTaskParams(errcode, network_errcode, "1"));

                    }

                    @Override
                    public void onAdExpanded(MaxAd ad) {
                        log("banner onAdExpanded...");
                    }

                    @Override
                    public void onAdCollapsed(MaxAd ad) {
                        log("banner onAdCollapsed...");
                    }
                });
                mMaxAdView.setRevenueListener(new MaxAdRevenueListener() {
                    @Override
                    public void onAdRevenuePaid(MaxAd ad) {
                        // Revenue is reported only when the ad and its network name are present.
                        if (ad != null && ad.getNetworkName() != null) {
                            AdController.AdRevenueListener adRevenueListener = AdController.instance().getAdRevenueListener();
                            if (adRevenueListener != null) adRevenueListener.onAdRevenue(ad);

                            double revenue = ad.getRevenue();
                            String networkPlacement = ad.getNetworkName();
                            String adUnitId = ad.getAdUnitId();
                            // eCPM is the revenue per impression times 1000, so a revenue of
                            // 0.0025 gives 2.5 before CommonUtils formats it.
                            String ecpm = CommonUtils.getDecimalFormat(ad.getRevenue() * 1000);

                            AdsManager.instance().ThinkingTaskEvent(networkPlacement, adUnitId,
                                    "banner", "banner", adUnitId, revenue, "", ecpm, "0.00");
                            log("banner广告价值 networkName = " + networkPlacement + "adUnitId " + " = " + adUnitId + "ecpm = " + ecpm + " revenue = " + revenue);
                        }
                    }
                });

                // The first load is started only after both listeners are attached, so no callback
                // is missed.
                mMaxAdView.loadAd();
            }
        });

    }


    private static final class OmHolder {
        private static final BannerManager INSTANCE = new BannerManager();
    }

}
