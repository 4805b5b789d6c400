/*
 * Reports ad-related analytics events. The two eCPM trackers count, in AppInfoPrefs, how many ads
 * of one type reach a threshold from App's afTdRuleBean. Once that count reaches a configured
 * number, they fire a single event and set a reported flag that stops any further counting.
 * logThinkingData turns alternating key/value arguments into a one-object JSON array.
 * trackAdRevenue logs each impression's revenue to Firebase and pools small amounts in
 * AppInfoPrefs until they add up to 0.01.
 */
package com.obtetro.coloringbynumber.tools

import android.os.Bundle
import com.applovin.mediation.MaxAd
import com.google.firebase.analytics.FirebaseAnalytics
import com.obtetro.coloringbynumber.App
import com.obtetro.coloringbynumber.bean.AdInfoBean
import com.obtetro.coloringbynumber.tools.TraceLog.logDebug
import com.obtetro.coloringbynumber.tools.TraceLog.logError
import com.obtetro.coloringbynumber.spf.AppInfoPrefs
import com.qq.attribution.Analytics
import com.qq.control.QQSDKAnalytics
import org.json.JSONArray
import org.json.JSONObject

object AnalyticsUtils {

    /**
     * 插屏Ecpm达到阈值的次数满足后调用相关打点上报
     */
    fun trackInterstitialEcpm(bean: AdInfoBean?) {
        // The reported flag is checked first, so after the event has fired no more ads are
        // counted; only beans whose adtype is exactly "inter" pass.
        if (!AppInfoPrefs.afTdInterstitialReported &&
            bean != null && bean.adtype == "inter"
        ) {
            logDebug("TDEventUtils", "inter ecpm = ${bean.ecpm}")
            // Example: with maxInterstitialEcpm 5.0, an ad at 6.0 counts and an ad at 4.0 is
            // ignored without touching the counter.
            if (bean.getEcpmValue() >= App.getInstance().afTdRuleBean.maxInterstitialEcpm) {
                // The counter lives in AppInfoPrefs rather than in this object, so qualifying ads
                // add up across separate calls.
                AppInfoPrefs.afTdInterstitialTimes = AppInfoPrefs.afTdInterstitialTimes + 1
                // Example: with maxInterstitialFinishNum 3, the third qualifying ad makes the
                // count 3 and fires the event.
                if (AppInfoPrefs.afTdInterstitialTimes >= App.getInstance().afTdRuleBean.maxInterstitialFinishNum) {
                    logDebug("TDEventUtils", "af--interstitial_ecpm--已打")
                    Analytics.instance.logAppFlyerEvent("interstitial_ecpm")
                    // Setting the flag after logging makes the check at the top fail on every
                    // later call while the flag stays true.
                    AppInfoPrefs.afTdInterstitialReported = true
                }
            }
        }
    }

    /**
     * 激励视频Ecpm达到阈值的次数满足后调用相关打点上报
     */
    fun trackRewardEcpm(bean: AdInfoBean?) {
        // Same scheme as the interstitial tracker, with its own flag, its own counter, the reward
        // thresholds, and beans whose adtype is "reward".
        if (!AppInfoPrefs.afTdRewardReported &&
            bean != null && bean.adtype == "reward"
        ) {
            logDebug("TDEventUtils", "reward ecpm = ${bean.ecpm}")
            if (bean.getEcpmValue() >= App.getInstance().afTdRuleBean.maxRewardFinishEcpm) {
                AppInfoPrefs.afTdRewardTimes = AppInfoPrefs.afTdRewardTimes + 1
                if (AppInfoPrefs.afTdRewardTimes >= App.getInstance().afTdRuleBean.maxRewardFinishNum) {
                    logDebug("TDEventUtils", "af--reward_ecpm--已打")
                    Analytics.instance.logAppFlyerEvent("reward_ecpm")
                    AppInfoPrefs.afTdRewardReported = true
                }
            }
        }
    }

    /**
     * 上报ThinkingData数据
     */
    fun logThinkingData(eventName: String, vararg property: Any?) {
        try {
            // With no properties, an empty string is sent as the event arguments.
            if (property.isEmpty()) {
                QQSDKAnalytics.instance().logThinkingDataEventArgs(eventName, "")
                logDebug("TDEventUtils", "$eventName -- null")
            } else {
                // An odd count throws here. The catch below turns that into a log line, so the
                // event is not sent at all.
                if (property.size % 2 != 0) {
                    throw RuntimeException("property length must to be even")
                }
                val jsonTd = JSONObject()
                // Keys come from even positions and values from odd ones. Example: ("level", 3,
                // "mode", "daily") becomes [{"level":3,"mode":"daily"}]. The string template turns
                // a null key into "null", and a repeated key keeps its last value.
                for (i in 0 until property.size / 2) {
                    jsonTd.put("${property[2 * i]}", property[2 * i + 1])
                }
                val jsonArray = JSONArray()
                jsonArray.put(jsonTd)
                QQSDKAnalytics.instance().logThinkingDataEventArgs(eventName, jsonArray.toString())
                logDebug("TDEventUtils", "$eventName -- $jsonArray")
            }
        } catch (e: Exception) {
            // Every exception ends here as an error log and none reaches the caller.
            logError("TDEventUtils", "$eventName==${e.message}")
        }
    }

    /**
     * 上报广告展示收益
     */
    fun trackAdRevenue(ad: MaxAd?) {
        if (ad == null) return

        // The same bundle is sent under two event names, so both events carry identical fields.
        val paramsIm = Bundle()
        val revenue = ad.revenue
        logDebug("TDEventUtils", "revenue = $revenue")
        paramsIm.putString("ad_platform", "appLovin")
        paramsIm.putString("ad_source", ad.networkName)
        paramsIm.putString("ad_format", ad.format.displayName)
        paramsIm.putString("ad_unit_name", ad.adUnitId)
        paramsIm.putDouble("value", revenue)
        paramsIm.putString("currency", "USD")

        FirebaseAnalytics.getInstance(App.getInstance()).logEvent("ad_impression", paramsIm)
        FirebaseAnalytics.getInstance(App.getInstance()).logEvent("Ad_Impression_Revenue", paramsIm)

        // Revenue is added to the pooled remainder and narrowed to Float. Example: a stored 0.004
        // plus 0.007 gives 0.011, which is sent and then resets the pool to 0. A stored 0.004 plus
        // 0.003 gives 0.007, which is saved and waits for later impressions.
        val earnRevenue = (AppInfoPrefs.TaichiTroasCache + revenue).toFloat()
        logDebug("TDEventUtils", "currentTaichiTroasCache = $earnRevenue")
        if (earnRevenue >= 0.01) {
            val paramsRevenue = Bundle()
            paramsRevenue.putDouble("value", earnRevenue.toDouble())
            paramsRevenue.putString("currency", "USD")
            FirebaseAnalytics.getInstance(App.getInstance())
                .logEvent("Total_Ads_Revenue_001", paramsRevenue)
            AppInfoPrefs.TaichiTroasCache = 0f
        } else {
            AppInfoPrefs.TaichiTroasCache = earnRevenue
        }
    }
}
