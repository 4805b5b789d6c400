/*
 * Interstitial adapter whose ads need no network fetch. Init and load report success at once, and
 * availability is always true. Load registers the adapter with TcashSingleTon. showInterstitialAd
 * queues the caller's callback, reports show success, and then opens either TcashAdActivity or
 * TcashActivity depending on the data string. The public onClick and onClose hooks relay events to
 * the oldest queued callback, and onClose also dequeues it.
 */
package com.mitavio.sdk.mobileads;

import android.app.Activity;
import android.content.Intent;

import com.mitavio.sdk.mediation.CustomAdsAdapter;
import com.mitavio.sdk.mediation.InterstitialAdCallback;
import com.mitavio.sdk.utils.AdLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TcashAdapter extends CustomAdsAdapter {

    /**
     * Queue of callbacks in show order: add at the end, read the head. Only onClose and a failed
     * show take entries out.
     */
    private List<InterstitialAdCallback> mIntersCallbacksList = new ArrayList<>();

    @Override
    public void initInterstitialAd(Activity activity, Map<String, Object> data, InterstitialAdCallback callback) {
        super.initInterstitialAd(activity, data, callback);
        AdLog.getSingleton().LogE(getClass().getName() + "插屏广告初始化...");
        if (callback!=null){
            callback.onInterstitialAdInitSuccess();
        }
    }

    @Override
    public boolean isInterstitialAdAvailable(String id) {
        // Returns true for every id, whether or not anything was loaded.
        return true;
    }

    @Override
    public void loadInterstitialAd(Activity activity, String instanceId, Map<String, Object> data, InterstitialAdCallback adapterInsListener) {
        super.loadInterstitialAd(activity, instanceId, data, adapterInsListener);
        // Registers on every load, so how repeated registrations are handled depends on
        // TcashSingleTon.
        TcashSingleTon.getInstance().addTcashAdapter(this);
        AdLog.getSingleton().LogE(getClass().getName() + "插屏广告加载成功...");
        if (adapterInsListener!=null){
            adapterInsListener.onInterstitialAdLoadSuccess();
        }
    }

    public void onClick() {
        // A click leaves the head callback queued, so repeated clicks all reach the same callback
        // until a close.
        if (mIntersCallbacksList != null && mIntersCallbacksList.size() > 0) {
            InterstitialAdCallback adapterInterstitialAdListener = mIntersCallbacksList.get(0);
            AdLog.getSingleton().LogE(getClass().getName() + " Tcash广告点击...");
            if (adapterInterstitialAdListener != null) {
                adapterInterstitialAdListener.onInterstitialAdClick();
            }
        }
    }

    public void onClose() {
        if (mIntersCallbacksList != null && mIntersCallbacksList.size() > 0) {
            InterstitialAdCallback adapterInterstitialAdListener = mIntersCallbacksList.get(0);
            if (adapterInterstitialAdListener != null) {
                adapterInterstitialAdListener.onInterstitialAdClosed();
            }
            // Removes the first occurrence of that callback, which is the head just notified.
            mIntersCallbacksList.remove(adapterInterstitialAdListener);
        }
    }

    @Override
    public void showInterstitialAd(Activity activity, String data, InterstitialAdCallback adapterInsListener) {
        super.showInterstitialAd(activity, data, adapterInsListener);
        AdLog.getSingleton().LogE(getClass().getName() + "show 插屏广告...");
        // Queued and reported as shown before the activity starts. If starting it fails, the catch
        // below removes the entry, but show success has already been sent.
        mIntersCallbacksList.add(adapterInsListener);
        if (adapterInsListener!=null){
            adapterInsListener.onInterstitialAdShowSuccess();
        }
        try {
            // Example: "a.png#b.html" gives ivUrl "a.png" and adUrl "b.html". With "a.png#", split
            // drops the trailing empty part, so urlArr[1] throws and the catch handles it.
            if (data.contains("#")) {
                String[] urlArr = data.split("#");
                String ivUrl = urlArr[0];
                String adUrl = urlArr[1];
                Intent intent = new Intent(activity, TcashAdActivity.class);
                intent.putExtra("ivUrl", ivUrl);
                intent.putExtra("adUrl", adUrl);
                activity.startActivity(intent);
            } else {
                Intent intent = new Intent(activity, TcashActivity.class);
                intent.putExtra("url", data);
                // Flag "0" makes TcashActivity itself report onAdDestroy when it is left.
                intent.putExtra("flag", "0");
                activity.startActivity(intent);
            }
        } catch (Exception e) {
            AdLog.getSingleton().LogE(getClass().getName() + "InterstitialAd show异常..." + e.getMessage());
            // lastIndexOf targets the entry added at the start of this call, even when the same
            // callback is already queued earlier.
            mIntersCallbacksList.remove(mIntersCallbacksList.lastIndexOf(adapterInsListener));
        }
    }

    @Override
    public int getAdNetworkId() {
        return 60;
    }

    @Override
    public String getAdapterVersion() {
        return "1.1.0";
    }

    @Override
    public String getMediationVersion() {
        return "1.1.0";
    }

}
