/*
 * Gives screens one lazily created entry point to the ad package: readiness checks, reward,
 * interstitial and banner display, listener registration, and parsing of impression JSON with
 * Gson. The VideoAdListener overload of showReward adapts the package's RewardVideoStateListener
 * to the app's listener and also forwards open, click, play failure and close to a second state
 * listener, which it looks up again on each event.
 */
package ads;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.obtetro.coloringbynumber.bean.AdInfoBean;
import com.priletec.ads.AdController.RewardVideoStateStateListener;
import com.priletec.ads.AdController.VideoAdListener;
import com.qq.ads.AdController;
import com.qq.control.QQSDKAds;
import com.qq.control.adsInterface.AdImpressionListener;
import com.qq.control.adsInterface.InterstitialAdStateListener;
import com.qq.control.adsInterface.RewardVideoStateListener;
import com.qq.tools.Loggers;

/**
 * The screens' entry to ads: a thin layer over QQSDKAds (com.qq.control) and the revenue listener
 * of com.qq.ads.AdController.
 */
public class AdManager {
    private static final String TAG = "AdManager";
    private static AdManager instance;

    /**
     * synchronized so that concurrent first calls create only one instance; the instance holds no
     * state.
     */
    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * Impressions go to impressionListener, paid revenue to revenueListener. Throws
     * NullPointerException when the ad package has not been set up (QQSDKInit.init not run).
     */
    public void registerListeners(AdImpressionListener impressionListener, AdController.AdRevenueListener revenueListener) {
        QQSDKAds.instance().setAdImpressionListener(impressionListener);
        AdController.instance().setAdRevenueListener(revenueListener);
    }

    /**
     * The impression JSON of onAdLtvData as a bean; null for empty or malformed JSON.
     */
    public AdInfoBean parseAdInfo(String signedADJson) {
        if (TextUtils.isEmpty(signedADJson)) {
            return null;
        }
        try {
            // A new Gson is built on each call; any parse exception is logged and gives null.
            return new Gson().fromJson(signedADJson, AdInfoBean.class);
        } catch (Exception e) {
            Loggers.LogE(TAG, "parseAdInfo " + e.getMessage());
            return null;
        }
    }

    public boolean isRewardReady(Activity activity) {
        return QQSDKAds.instance().hasRewardVideo(activity);
    }

    public boolean isInterstitialReady(Activity activity) {
        return QQSDKAds.instance().hasInterstitial(activity);
    }

    /**
     * Whether an ad can be watched for a reward.
     */
    public boolean isAdReady(Activity activity) {
        // Checks only the reward video, not the interstitial.
        return isRewardReady(activity);
    }

    public void showReward(Activity activity, RewardVideoStateListener listener) {
        // Hands the caller's listener straight to the package, with no forwarding to the state
        // listener.
        QQSDKAds.instance().showRewardVideo(activity, null, listener);
    }

    /**
     * The reward is earned (omComplete) when the video completes. Open, close, click and play
     * failures also go to the state listener set on com.priletec.ads.AdController.
     */
    public void showReward(Activity activity, final VideoAdListener listener) {
        QQSDKAds.instance().showRewardVideo(activity, null, new RewardVideoStateListener() {
            @Override
            public void onOpen() {
                listener.onOpen();
                // Looked up on each event and null-checked, because no state listener may be set.
                RewardVideoStateStateListener state = stateListener();
                if (state != null) {
                    state.onOpen();
                }
            }

            @Override
            public void onClick() {
                RewardVideoStateStateListener state = stateListener();
                if (state != null) {
                    state.onClick();
                }
            }

            @Override
            public void onPlayFailed(String error) {
                RewardVideoStateStateListener state = stateListener();
                if (state != null) {
                    state.onFailed(error);
                }
            }

            @Override
            public void onClose() {
                listener.onClose();
                RewardVideoStateStateListener state = stateListener();
                if (state != null) {
                    state.onClose();
                }
            }

            @Override
            public void onComplete() {
                // Completion is the only reward signal passed on, since onUserRewarded below does
                // nothing.
                listener.omComplete();
            }

            @Override
            public void onUserRewarded() {
            }
        });
    }

    public void showInterstitial(Activity activity, final VideoAdListener listener) {
        QQSDKAds.instance().showInterstitial(activity, null, new InterstitialAdStateListener() {
            @Override
            public void onOpen() {
                listener.onOpen();
            }

            @Override
            public void onClick() {
            }

            @Override
            public void onPlayFailed(String error) {
                // A failed interstitial is reported as a close, so the caller carries on as if the
                // ad had ended.
                Loggers.LogE(TAG, "interstitial play failed " + error);
                listener.onClose();
            }

            @Override
            public void onClose() {
                listener.onClose();
            }
        });
    }

    public void showBanner(Activity activity, ViewGroup container) {
        QQSDKAds.instance().showBanner(activity, container);
    }

    public void hideBanner() {
        QQSDKAds.instance().hideBanner();
    }

    /**
     * The ad package destroys the banner view when hiding it.
     */
    public void destroyBanner() {
        QQSDKAds.instance().hideBanner();
    }

    private static RewardVideoStateStateListener stateListener() {
        // Fully qualified because the imported AdController is com.qq.ads.AdController.
        return com.priletec.ads.AdController.instance().getRewardVideoStateStateListener();
    }
}
