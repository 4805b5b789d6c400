/*
 * Fronts ad requests for callers by sending each one to the AdController singleton, either through
 * reflection by method name and parameter types or directly through the IAd interface. checkAds
 * must run first: it fetches the controller instance, stores it as both iAd and sdkInstance, and
 * sets the static contentPackages flag that gates every reflective call. Each reflective method
 * only logs when the flag is false, and it catches any lookup or invocation exception, logs its
 * message and returns normally, with boolean queries giving false. Overloads that take a listener
 * skip the flag check and call iAd directly.
 */
package com.qq.control;

import android.app.Activity;
import android.view.ViewGroup;

import com.qq.ads.AdController;
import com.qq.control.adsInterface.AdImpressionListener;
import com.qq.control.adsInterface.BannerAdStateListener;
import com.qq.control.adsInterface.IAd;
import com.qq.control.adsInterface.InterAdLoadListener;
import com.qq.control.adsInterface.InterstitialAdStateListener;
import com.qq.control.adsInterface.RewardAdLoadListener;
import com.qq.control.adsInterface.RewardVideoStateListener;
import com.qq.control.adsInterface.SplashStateListener;
import com.qq.tools.Loggers;

import java.lang.reflect.Method;
import java.util.Map;

public class QQSDKAds {

	/**
	 * Lazily created shared instance returned by instance().
	 */
	private static QQSDKAds QQSDKAdsInstance;

	/**
	 * Static, so the flag is shared across instances; it starts false and in this class only
	 * checkAds sets it true, once the reflective lookup has succeeded.
	 */
	private static boolean contentPackages = false;

	public static boolean isContentPackages() {
		return contentPackages;
	}

	public static void setContentPackages(boolean contentPackages) {
		QQSDKAds.contentPackages = contentPackages;
	}

	/**
	 * Set by checkAds; every reflective call looks its target method up on this class, so it stays
	 * null until checkAds has run.
	 */
	Class adClass = null;
	/**
	 * Receiver for the reflective calls, replaced in checkAds by the controller returned from
	 * instance().
	 */
	Object sdkInstance = new Object();
	Method instanceMethod = null;
	/**
	 * Typed handle to the same controller; it is null until checkAds succeeds, so the listener
	 * overloads that use it need checkAds to run first or they throw NullPointerException.
	 */
	IAd iAd =null;


	// 单例获取广告管理类
	public static QQSDKAds instance() {
		// Creates the instance on the first call; later calls return the same object.
		if (QQSDKAdsInstance == null) {
			QQSDKAdsInstance = new QQSDKAds();
		}
		return QQSDKAdsInstance;
	}

	// 检查是否包含广告包
	public boolean checkAds() {
		// The config switch is read before the try block, so a failure in the reflective lookup
		// below leaves the flag false but does not stop this read.
		boolean isAdOpen = ConfigurationList.getJsonRootBean().getAds()
				.getIsEnable();
		try {
			adClass = AdController.class;
			// instance() is static, so the argument passed to invoke is ignored as a receiver; the
			// result is cast to IAd, and a failed cast throws before the flag is set.
			iAd = (IAd) adClass.getMethod("instance").invoke(adClass);
			instanceMethod = adClass.getMethod("instance");
			sdkInstance = instanceMethod.invoke(adClass);
			if (adClass != null) {
				// Only reached when every step above has completed without an exception, so the
				// flag means the controller was obtained.
				setContentPackages(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Ads count as open only when the package flag and the config switch are both true, e.g.
		// flag true and switch false gives false.
		boolean isAdsOpen = false;
		if (isContentPackages()) {
			if (isAdOpen) {
				isAdsOpen = true;
			} else {
				isAdsOpen = false;
			}
		} else {
			isAdsOpen = false;
		}

		return isAdsOpen;
	}

	public void setAdImpressionListener(AdImpressionListener adImpressionListener) {
		// Uses iAd directly with no flag check or exception handling.
		iAd.setAdImpressionListener(adImpressionListener);
	}



	public boolean hasInterstitial(Activity activity) {
		boolean hasInterstitial = false;
		if (isContentPackages()) {
			try {
				// The reflected result is unboxed from Boolean; if the method is missing, throws,
				// or returns a non-Boolean, the catch sets the result to false.
				hasInterstitial = (Boolean) adClass.getMethod(
						"hasInterstitial", Activity.class).invoke(sdkInstance,
						activity);
			} catch (Exception e) {
				hasInterstitial = false;
				Loggers.LogE("hasInterstitial Exception = " + e.getMessage());
			}
		} else {
			hasInterstitial = false;
			Loggers.LogE("hasInterstitial contentPackages  = "
					+ contentPackages);
		}
		return hasInterstitial;
	}

	public boolean hasNative() {
		return false;
	}

	public boolean hasRewardVideo(Activity activity) {
		boolean hasRewardVideo = false;
		if (isContentPackages()) {
			try {
				hasRewardVideo = (Boolean) adClass.getMethod("hasRewardVideo",
						Activity.class).invoke(sdkInstance, activity);
			} catch (Exception e) {
				hasRewardVideo = false;
				Loggers.LogE("hasRewardVideo Exception = " + e.getMessage());
			}
		} else {
			hasRewardVideo = false;
			Loggers.LogE("hasRewardVideo contentPackages  = "
					+ contentPackages);
		}
		return hasRewardVideo;
	}
	public void hasIntersPage(Activity activity) {
	}

	public void hideBanner() {
		if (isContentPackages()) {
			try {
				adClass.getMethod("hideBanner").invoke(sdkInstance);
			} catch (Exception e) {
				Loggers.LogE("hideBanner Exception = " + e.getMessage());
			}
		} else {
			Loggers.LogE("hideBanner contentPackages  = " + contentPackages);
		}
	}

	public void hideNative() {
	}

	public void init(Activity activity) {
		if (isContentPackages()) {
			try {
				adClass.getMethod("init", Activity.class).invoke(sdkInstance,
						activity);
			} catch (Exception e) {
				Loggers.LogE(" init Exception = " + e.getMessage());
			}
		} else {
			Loggers.LogE("init contentPackages  = " + contentPackages);
		}
	}

	public void init(Activity activity, boolean isLoadedAd) {
		if (isContentPackages()) {
			try {
				// The primitive boolean.class is part of the lookup key, so it matches only a
				// target declared with a primitive boolean parameter and not one declared with
				// Boolean.
				adClass.getMethod("init", Activity.class, boolean.class)
						.invoke(sdkInstance, activity, isLoadedAd);
			} catch (Exception e) {
				Loggers.LogE(" init isAutoLoaded Exception = "
						+ e.getMessage());
			}
		} else {
			Loggers.LogE("init isAutoLoaded contentPackages  = "
					+ contentPackages);
		}
	}

	// 预加载全屏广告视频广告
	public void loadInterstitial(Activity activity) {
		if (isContentPackages()) {
			try {
				adClass.getMethod("loadInterstitial", Activity.class).invoke(
						sdkInstance, activity);
			} catch (Exception e) {
				Loggers.LogE("loadInterstitial Exception = " + e.getMessage());
			}
		} else {
			Loggers.LogE("loadInterstitial contentPackages  = "
					+ contentPackages);
		}
	}
	// 预加载全屏广告视频广告
	public void loadInterstitial(Activity activity, InterAdLoadListener interAdLoadListener) {
		// Unlike the one-argument overload, this call bypasses the flag and the try/catch, so
		// exceptions from the controller reach the caller.
		iAd.loadInterstitial(activity, interAdLoadListener);
	}

	public void loadNativeAd(Activity activity, String text, String str) {
	}

	// 预加载奖励视频广告
	public void loadRewardVideo(Activity activity) {
		if (isContentPackages()) {
			try {
				adClass.getMethod("loadRewardVideo", Activity.class).invoke(
						sdkInstance, activity);
			} catch (Exception e) {
				Loggers.LogE("loadRewardVideo Exception = " + e.getMessage());
			}
		} else {
			Loggers.LogE("loadRewardVideo contentPackages  = "
					+ contentPackages);
		}
	}

	// 预加载奖励视频广告
	public void loadRewardVideo(Activity activity, RewardAdLoadListener rewardAdLoadListener) {
		iAd.loadRewardVideo(activity,rewardAdLoadListener);
	}

	// 预加载开屏广告
	public void loadSplash(Activity activity, boolean isContinued) {
		if (isContentPackages()) {
			try {
				// Selects the overload taking (Activity, boolean); the log text marks this variant
				// as the one used from Unity.
				adClass.getMethod("loadSplash", Activity.class, boolean.class)
						.invoke(sdkInstance, activity, isContinued);
			} catch (Exception e) {
				Loggers.LogE(" unity使用loadSplash Exception = "
						+ e.getMessage());
			}
		} else {
			Loggers.LogE("unity使用loadSplash contentPackages  = "
					+ contentPackages);
		}
	}

	// 预加载开屏广告
	public void loadSplash(Activity activity, ViewGroup viewGroup) {
		if (QQSDKAds.isContentPackages()) {
			try {
				// Looks up the (Activity, ViewGroup) overload; the explicit Class array is the
				// same as listing the two types as varargs.
				adClass.getMethod("loadSplash", new Class[]{
								Activity.class, ViewGroup.class})
						.invoke(sdkInstance, activity, viewGroup);
			} catch (Exception e) {
				Loggers.LogE(" loadSplash Exception = " + e.getMessage());
			}
		} else {
			Loggers.LogE("loadSplash contentPackages  = "
					+ contentPackages);
		}
	}
	// 预加载开屏广告
	public void loadSplash(Activity activity, ViewGroup viewGroup, SplashStateListener splashStateListener) {
		// Goes straight to iAd, so it depends on checkAds having set it and is not gated by the
		// flag.
		iAd.loadSplash(activity, viewGroup, splashStateListener);
	}

	public void onDestroy(Activity activity) {
		if (QQSDKAds.isContentPackages()) {
			try {
				adClass.getMethod("onDestroy", Activity.class).invoke(
						sdkInstance, activity);
			} catch (Exception e) {
				Loggers.LogE("onDestroy Exception = " + e.getMessage());
			}
		} else {
			Loggers.LogE("onDestroy contentPackages  = " + contentPackages);
		}
	}

	public void requestNative(Activity activity, String placement, Map<String, Integer> extra) {
	}

	public void showBanner(Activity activity, ViewGroup viewGroup) {
		if (QQSDKAds.isContentPackages()) {
			try {
				adClass.getMethod("showBanner", Activity.class, ViewGroup.class)
						.invoke(sdkInstance, activity, viewGroup);
			} catch (Exception e) {
				Loggers.LogE(" showBanner Exception = " + e.getMessage());
			}
		} else {
			Loggers.LogE("showBanner contentPackages  = "
					+ contentPackages);
		}
	}

	// 展示Banner广告(通过参数获取使用)
	public void showBanner(Activity activity, boolean isPlaceTop) {

		if (QQSDKAds.isContentPackages()) {
			try {
				// Picks the (Activity, boolean) target, where the flag is passed as isPlaceTop;
				// the other showBanner overloads look up different signatures.
				adClass.getMethod("showBanner", Activity.class, boolean.class)
						.invoke(sdkInstance, activity, isPlaceTop);
			} catch (Exception e) {
				Loggers.LogE("unity使用showBanner Exception = " + e.getMessage());
			}
		} else {
			Loggers.LogE("unity使用showBanner contentPackages  = " + contentPackages);
		}

	}

	//展示Banner广告
	public void showBanner(Activity activity, ViewGroup viewGroup, BannerAdStateListener bannerAdStateListener) {
		// Direct interface call with no flag check; it has the same precondition on iAd as the
		// other listener overloads.
		iAd.showBanner(activity, viewGroup, bannerAdStateListener);
	}

	// 展示全屏广告
	public void showInterstitial(Activity activity, String placement) {
		if (isContentPackages()) {
			try {
				// The placement string is passed through unchanged, including null, so the
				// controller decides how to handle it.
				adClass.getMethod("showInterstitial", Activity.class,
						String.class).invoke(sdkInstance, activity, placement);
			} catch (Exception e) {
				Loggers.LogE("showInterstitial Exception = " + e.getMessage());
			}
		} else {
			Loggers.LogE("showInterstitial contentPackages  = "
					+ contentPackages);
		}
	}
	//展示全屏广告
	public void showInterstitial(Activity activity, String placement, InterstitialAdStateListener interstitialAdStateListener) {
		iAd.showInterstitial(activity,placement,interstitialAdStateListener);
	}

	public void showIntersPage(Activity activity, String placement) {
	}

	// 展示奖励视频广告
	public void showRewardVideo(Activity activity, String placement) {
		if (isContentPackages()) {
			try {
				adClass.getMethod("showRewardVideo", Activity.class,
						String.class).invoke(sdkInstance, activity, placement);
			} catch (Exception e) {
				Loggers.LogE("showRewardVideo Exception = " + e.getMessage());
			}
		} else {
			Loggers.LogE("showRewardVideo contentPackages  = "
					+ contentPackages);
		}
	}
	//展示奖励视频广告
	public void showRewardVideo(Activity activity, String placement, RewardVideoStateListener rewardVideoStateListener) {
		// Delivers state callbacks through the listener; exceptions are not caught here.
		iAd.showRewardVideo(activity,placement,rewardVideoStateListener);
	}

	// 展示开屏广告
	public void showSplash(Activity activity) {
		if (isContentPackages()) {
			try {
				// Lookup and call are repeated on each invocation, since no Method objects are
				// cached apart from instanceMethod.
				adClass.getMethod("showSplash", Activity.class).invoke(
						sdkInstance, activity);
			} catch (Exception e) {
				Loggers.LogE(" showSplash Exception = " + e.getMessage());
			}
		} else {
			Loggers.LogE("showSplash contentPackages  = "
					+ contentPackages);
		}
	}


}
