/*
 * Base activity that registers itself with AdManager for ad-impression and ad-revenue callbacks,
 * on top of the counter observers in AbsProductConActivity. Revenue callbacks go to analytics, and
 * LTV callbacks replace mAdInfoBean with the parsed value. getPurchaseAdvErrorCode lets subclasses
 * ask whether ads are removed, and it spends one stored remove-ads use when that is the reason.
 */
package com.obtetro.coloringbynumber.activity

import ads.AdManager

import android.os.Bundle
import android.widget.Toast

import com.applovin.mediation.MaxAd
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.obtetro.coloringbynumber.App
import com.obtetro.coloringbynumber.R
import com.obtetro.coloringbynumber.spf.AppInfoPrefs
import com.obtetro.coloringbynumber.tools.AnalyticsUtils
import com.obtetro.coloringbynumber.tools.TraceLog
import com.qq.ads.AdController
import com.qq.control.adsInterface.AdImpressionListener

abstract class AbsAdvRelatedActivity : AbsProductConActivity(),
    AdImpressionListener, AdController.AdRevenueListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initObserverGlobalParams()
    }

    private fun initObserverGlobalParams() {
        try {
            AdManager.getInstance().registerListeners(this, this)
        } catch (e: NullPointerException) {
            FirebaseCrashlytics.getInstance().log("QQSDK - " + e.message)
        }
    }

    /**
     * 是否购买去广告的权限
     */
    protected fun getPurchaseAdvErrorCode(): Int? {
        // Checks run in order: a subscription yields 501, the permanent remove-ads flag yields
        // 502, and only then is a counted use spent.
        if (AppInfoPrefs.isSubscribed()) {
            return 501
        }
        if (AppInfoPrefs.removeAdv) {
            return 502
        }
        if ((App.getInstance().removeAdvTimes.value ?: 0) > 0) {
            // Example: a count of 3 becomes 2 here. The removeAdvTimes observer in
            // AbsProductConActivity then sees the drop and reports it.
            App.getInstance().removeAdvTimes.value = (App.getInstance().removeAdvTimes.value ?: 1) - 1
            Toast.makeText(this, R.string.limit_add_1_day, Toast.LENGTH_SHORT).show()
            return 502
        }
        // None of the three conditions applies.
        return null
    }

    override fun onAdLtvData(signedADJson: String?) {
        TraceLog.logDebug("AbsAdvRelatedActivity", "onAdLtvData = $signedADJson")
        mAdInfoBean = AdManager.getInstance().parseAdInfo(signedADJson)
    }

    override fun onAdRevenue(data: MaxAd) {
        TraceLog.logDebug("AbsAdvRelatedActivity", "onAdRevenue = $data")
        AnalyticsUtils.trackAdRevenue(data)
    }
}
