package com.qq.control

import ads.AdManager
import android.app.Activity
import android.os.Looper
import com.applovin.mediation.MaxAd
import com.appsflyer.AppsFlyerLib
import com.obtetro.coloringbynumber.bean.AdInfoBean
import com.qq.ads.AdController
import com.qq.control.adsInterface.AdImpressionListener
import com.qq.tools.ToolsUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.util.Locale

/**
 * The SDKs started from res/raw/sdk_config as SplashActivity starts them, then used as the screens
 * use them (BaseActivity, AbsAdvRelatedActivity).
 */
@RunWith(RobolectricTestRunner::class)
class QQSDKAdsTest {
    /**
     * Read when JUnit builds the instance, which it does for each test, so it holds the locale
     * from before the German one is set.
     */
    private val savedLocale = Locale.getDefault()
    private lateinit var activity: Activity

    @Before
    fun startSdks() {
        ToolsUtil.init(RuntimeEnvironment.getApplication())
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        QQSDKInit.instance().init(activity)
        idle()
    }

    @After
    fun restoreLocale() = Locale.setDefault(savedLocale)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun attributionStartTracksInitAfAtThinkingData() {
        AppsFlyerLib.getInstance().stop(true, RuntimeEnvironment.getApplication())
        // what QQSDKInit.initAttribution does (once a run) with sdk_config's AppsFlyer entry
        QQSDKAttribution.instance().checkAttribution()
        QQSDKAttribution.instance().initAppsFlyer(ToolsUtil.getApplication(), "paintly-af-dev-key")
        assertTrue(ShadowLog.getLogsForTag("ThinkingAnalyticsSDK").any { it.msg.startsWith("track INIT_AF ") })
    }

    @Test
    fun impressionCarriesEcpmPerMilleUnderACommaLocale() {
        // A locale that writes 10,00 must not stop the impression (ecpm is parsed back as a number).
        Locale.setDefault(Locale.GERMANY)
        var info: AdInfoBean? = null
        var revenueAd: MaxAd? = null
        AdManager.getInstance().registerListeners(
            AdImpressionListener { json -> info = AdManager.getInstance().parseAdInfo(json) },
            AdController.AdRevenueListener { ad -> revenueAd = ad })
        assertTrue(AdManager.getInstance().isInterstitialReady(activity))
        var closed = false
        // This listener type belongs to com.priletec.ads.AdController, not to the com.qq.ads
        // AdController imported above.
        AdManager.getInstance().showInterstitial(activity, object : com.priletec.ads.AdController.VideoAdListener {
            override fun onOpen() {}
            override fun onClose() { closed = true }
            override fun omComplete() {}
        })
        // The show runs through posted work; after idling, closed, info and revenueAd are expected
        // to be set.
        idle()
        assertTrue(closed)
        assertEquals("inter", info!!.adtype)
        // For a revenue of 0.01 USD the expected eCPM is 0.01 × 1000 = 10, which the German locale
        // writes as 10,00.
        assertEquals(revenueAd!!.revenue * 1000, info!!.getEcpmValue(), 1e-9)
    }

    @Test
    fun attributionStartsAppsFlyerAndHandsItsIdToThinkingData() {
        // Stopped first: the SDK then sends nothing, but still hands out its id.
        AppsFlyerLib.getInstance().stop(true, RuntimeEnvironment.getApplication())
        QQSDKInit.instance().initAttribution()
        idle()
        assertFalse(QQSDKAnalytics.instance().getAfId().isEmpty())
    }
}
