/*
 * Runs the home hub's Discover page against a LocalServerProcess that starts once for the class,
 * with databases emptied for each test. openForYou fetches categories and business packages
 * through ServerManager, starts TemplateActivity and idles the main looper until For You has rows.
 * It then lays out the first row and returns the hub, that row's nested RecyclerView and its
 * CommonTemplateAdapter. Tests set a picture's payTypeCode, removeAdvTimes and subStatus, tap
 * through onItemClickListener, and check the next started activity, the latest popup window and
 * the analytics log lines. After each test, adsReloaded idles until the rewarded and interstitial
 * ads both report ready again, or until twenty seconds pass.
 */
package com.obtetro.coloringbynumber.fragment.findPage

import android.os.Looper
import android.view.View
import com.obtetro.coloringbynumber.App
import com.obtetro.coloringbynumber.view.TemplatePreviewPopup
import com.obtetro.coloringbynumber.activity.ColoringActivity
import com.obtetro.coloringbynumber.activity.PayActivity
import com.obtetro.coloringbynumber.adapter.CommonTemplateAdapter
import constants.PayTypeCodes
import org.junit.ClassRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertFalse
import org.junit.Rule
import android.app.Activity
import android.content.Intent
import com.obtetro.coloringbynumber.EmptyDatabases
import com.obtetro.coloringbynumber.room.DBUserManager
import com.obtetro.coloringbynumber.spf.AppInfoPrefs
import com.qq.control.QQSDKInit
import org.robolectric.shadows.ShadowLog
import java.util.concurrent.Executors
import androidx.recyclerview.widget.RecyclerView
import com.appsflyer.AppsFlyerLib
import com.color.by.number.paint.ly.pixel.art.R
import com.obtetro.coloringbynumber.activity.TemplateActivity
import com.obtetro.coloringbynumber.adapter.ForYouAdapter
import com.obtetro.coloringbynumber.bean.BeanResourceContentsDBM
import com.obtetro.coloringbynumber.bean.BeanTemplateInfoDBM
import com.obtetro.coloringbynumber.beanrelation.BeanResourceRelationTemplateInfo
import com.obtetro.coloringbynumber.fragment.FindPageFragment
import com.obtetro.coloringbynumber.net.LocalServerProcess
import com.obtetro.coloringbynumber.net.ServerManager
import kotlinx.coroutines.runBlocking
import org.junit.After
import com.qq.control.QQSDKAds
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import androidx.test.platform.app.InstrumentationRegistry
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The home hub's Discover tab on the stand-in catalogue: For You filled from it, and a picture's pay type routing
 * its tap (free: the editor; subscription: the pay screen; reward: the unlock popup).
 * A reward picture's popup plays a rewarded video (the ad stand-in) that opens it unlocked; a subscriber gets no ad.
 */
@RunWith(RobolectricTestRunner::class)
class FindPageFragmentTest {

    companion object {
        /**
         * As a class rule, the server starts before the first test of the class and stops after
         * the last.
         */
        @ClassRule
        @JvmField
        val server = LocalServerProcess()
    }

    @get:Rule
    val emptyDatabases = EmptyDatabases()

    /** The stand-in SDK reloads a shown ad a few seconds later: wait for it, so later tests find both ads ready. */
    @After
    fun adsReloaded() {
        // This plain activity only supplies a context for the ad readiness checks.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // A 20-second real-time limit keeps a reload that never comes from hanging the suite.
        val end = System.currentTimeMillis() + 20_000
        // Each pass moves the main looper's clock on by three seconds, so timed reload tasks get
        // to run.
        while (!(QQSDKAds.instance().hasRewardVideo(activity) && QQSDKAds.instance().hasInterstitial(activity))
            && System.currentTimeMillis() < end) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
    }

    /**
     * Ten rounds, each a 20 ms real sleep for background threads plus 100 ms of main looper time,
     * give about one simulated second in all.
     */
    private fun idle() = repeat(10) {
        Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    /** The hub on the stand-in catalogue, with For You's first row laid out: the hub, that row and its pictures. */
    private fun openForYou(): Triple<TemplateActivity, RecyclerView, CommonTemplateAdapter> {
        AppsFlyerLib.getInstance().stop(true, RuntimeEnvironment.getApplication())
        // Fills the catalogue from the local server before the hub starts, so For You has data to
        // show.
        runBlocking {
            ServerManager.categoryListByNet()
            ServerManager.extensionCategoryListByNet()
            ServerManager.businessPackageListByNet()
        }
        val hub = Robolectric.buildActivity(TemplateActivity::class.java).setup().get()
        val page = hub.supportFragmentManager.fragments.filterIsInstance<FindPageFragment>().single()
        val forYou = page.requireView().findViewById<RecyclerView>(R.id.rvForYou)
        // Polls up to 100 rounds, each with 50 ms of sleep and 100 ms of looper time, for For You
        // to get items.
        repeat(100) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if ((forYou.adapter?.itemCount ?: 0) > 0) return@repeat
        }
        assertTrue((forYou.adapter as ForYouAdapter).itemCount > 0)
        // Height AT_MOST 1920 lets the list take the height its content needs, up to a screen.
        forYou.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        forYou.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        forYou.layout(0, 0, 1080, forYou.measuredHeight)
        // Each For You item holds a nested RecyclerView, rv_template, whose adapter lists the
        // pictures.
        val row = forYou.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<RecyclerView>(R.id.rv_template)
        return Triple(hub, row, row.adapter as CommonTemplateAdapter)
    }

    @Test
    fun discoverShowsForYouFromTheCatalogue() {
        val (hub, row, pictures) = openForYou()

        // Pay-type routing of a For You picture: free opens the editor, a subscription picture the pay screen.
        val picture = pictures.data[0].beanResourceContents!!
        // Calls the adapter's click listener directly with position 0, instead of a real touch.
        pictures.onItemClickListener.onItemClick(pictures, row, 0)
        // nextStartedActivity removes the intent it returns, so each later check sees only the
        // newest start.
        assertEquals(ColoringActivity::class.java.name, shadowOf(hub).nextStartedActivity.component!!.className)

        picture.payTypeCode = PayTypeCodes.PAY_TYPE_SUBSCRIBE
        pictures.onItemClickListener.onItemClick(pictures, row, 0)
        assertEquals(PayActivity::class.java.name, shadowOf(hub).nextStartedActivity.component!!.className)

        // A reward picture, with no ad-free credits left, opens the unlock popup instead.
        picture.payTypeCode = PayTypeCodes.PAY_TYPE_VIDEO
        // Zero leaves nothing to skip the video, so the popup route is taken.
        App.getInstance().removeAdvTimes.value = 0
        pictures.onItemClickListener.onItemClick(pictures, row, 0)
        // Null confirms this tap started no activity.
        assertNull(shadowOf(hub).nextStartedActivity)
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow is TemplatePreviewPopup)
    }

    @Test
    fun theUnlockPopupsRewardedVideoOpensThePictureUnlockedAndReportsItsRevenue() {
        QQSDKInit.instance().init(Robolectric.buildActivity(Activity::class.java).setup().get()) // as SplashActivity does
        val (hub, row, pictures) = openForYou()
        val picture = pictures.data[0].beanResourceContents!!.apply { payTypeCode = PayTypeCodes.PAY_TYPE_VIDEO }
        App.getInstance().removeAdvTimes.value = 0
        pictures.onItemClickListener.onItemClick(pictures, row, 0)
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow as TemplatePreviewPopup
        // Clears the log, so only lines from the ad flow below are checked.
        ShadowLog.clear()

        // Taps the popup's button that plays the rewarded video.
        popup.contentView.findViewById<View>(R.id.paint_getfull_splash).performClick()
        // Idles about a second, for the ad to play and its reward callback to run.
        idle()

        assertEquals(ColoringActivity::class.java.name, shadowOf(hub).nextStartedActivity.component!!.className)
        assertFalse(popup.isShowing)
        // The DAO query runs on another thread, because Room by default rejects queries on the
        // main thread.
        val stored = Executors.newSingleThreadExecutor().submit<Int?> {
            DBUserManager.instance.daoTemplate().queryTemplateByResourceId("0", picture.id)?.isRewardStatus
        }.get()
        assertEquals(2, stored) // unlocked: later taps skip the video
        // Back from the editor the hub refreshes that picture: a second tap opens it without the video.
        InstrumentationRegistry.getInstrumentation().run { callActivityOnPause(hub); callActivityOnResume(hub) }
        idle()
        pictures.onItemClickListener.onItemClick(pictures, row, 0)
        // The nullable calls make a missing start fail as a mismatch, not a NullPointerException.
        assertEquals(ColoringActivity::class.java.name, shadowOf(hub).nextStartedActivity?.component?.className)
        val tracked = ShadowLog.getLogsForTag("ThinkingAnalyticsSDK").map { it.msg }
        // The logged messages are included, so a failure shows what was tracked.
        assertTrue(tracked.toString(), tracked.any { it.startsWith("track reward_impression") })
        val revenue = ShadowLog.getLogsForTag("FirebaseAnalytics").map { it.msg }
        // The ad revenue appears as a Firebase ad_impression event.
        assertTrue(revenue.toString(), revenue.any { it.startsWith("logEvent ad_impression") })
    }

    @Test
    fun aSubscriberOpensARewardPictureWithoutAnAd() {
        val (hub, row, pictures) = openForYou()
        pictures.data[0].beanResourceContents!!.payTypeCode = PayTypeCodes.PAY_TYPE_VIDEO
        App.getInstance().removeAdvTimes.value = 0
        // subStatus 1 marks a subscriber. It is reset in finally, so later tests see a
        // non-subscriber even if the tap throws.
        AppInfoPrefs.subStatus = 1
        try {
            pictures.onItemClickListener.onItemClick(pictures, row, 0)
        } finally {
            AppInfoPrefs.subStatus = 0
        }
        assertEquals(ColoringActivity::class.java.name, shadowOf(hub).nextStartedActivity.component!!.className)
        // The tap opens no unlock popup, so no ad is offered.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow is TemplatePreviewPopup)
    }

    @Test
    fun leavingTheEditorShowsTheBackInterstitial() {
        // Initialises the ad SDK as at app start, so both ads can load during idle.
        QQSDKInit.instance().init(Robolectric.buildActivity(Activity::class.java).setup().get())
        idle() // the ads load
        ShadowLog.clear()
        // What PathActivity.startNextActivity(true) starts when the editor is left.
        val exit = Intent(RuntimeEnvironment.getApplication(), TemplateActivity::class.java)
            .putExtra("show_back_interstitial_ad", true).putExtra("svg_name", "0100001")
        // The extras ask the hub to show the back interstitial as it starts.
        Robolectric.buildActivity(TemplateActivity::class.java, exit).setup()
        idle()
        val tracked = ShadowLog.getLogsForTag("ThinkingAnalyticsSDK").map { it.msg }
        // An interstitial_impression track line mentioning back shows the ad was shown for leaving
        // the editor.
        assertTrue(tracked.toString(), tracked.any { it.startsWith("track interstitial_impression") && "back" in it })
    }

    /** Back on the hub after painting a picture of For You's fifth row, that row shows it as painted. */
    @Test
    fun aPicturePaintedFromTheFifthForYouRowShowsPaintedThere() {
        // Reuses a real catalogue picture from the first row.
        val (hub, _, pictures) = openForYou()
        val page = hub.supportFragmentManager.fragments.filterIsInstance<FindPageFragment>().single()
        val forYou = page.requireView().findViewById<RecyclerView>(R.id.rvForYou)
        val picture = pictures.data[0].beanResourceContents!!
        (forYou.adapter as ForYouAdapter).setNewData(List(4) { listOf(BeanResourceRelationTemplateInfo(BeanResourceContentsDBM())) } +
            listOf(listOf(BeanResourceRelationTemplateInfo(picture))))
        // The For You data is replaced with five rows: four holding an empty resource and the
        // fifth the real picture. Scrolling to row 4 and laying out then brings that fifth row on
        // screen with a view holder.
        forYou.scrollToPosition(4)
        forYou.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        forYou.layout(0, 0, 1080, forYou.measuredHeight)

        // Hands the page the template row the editor would save: isPainted 2 for the picture's
        // resource and package.
        page.refreshData(BeanTemplateInfoDBM(packageResourceId = picture.id, packageId = picture.businessPackageId!!, isPainted = 2))
        // Laying out again rebinds the refreshed fifth row.
        forYou.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        forYou.layout(0, 0, 1080, forYou.measuredHeight)

        // The first cell of the fifth row's nested list holds the picture. A visible
        // continue-coloring view is how that cell shows painted.
        val cell = forYou.findViewHolderForAdapterPosition(4)!!.itemView.findViewById<RecyclerView>(R.id.rv_template).getChildAt(0)
        assertEquals(View.VISIBLE, cell.findViewById<View>(R.id.tv_continue_coloring).visibility)
    }
}
