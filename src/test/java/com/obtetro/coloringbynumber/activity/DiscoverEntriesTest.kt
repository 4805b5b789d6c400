/*
 * Taps each Discover-tab entry as a user would and checks which screen it starts, then builds that
 * screen so its setup runs too. sync() loads catalogue, banner and activity-time data from the
 * class's local server before each hub is built. discover() builds the hub, idles, lays out the
 * FindPageFragment view at 1080 px wide and drains any activities started during startup. opened()
 * then performs one tap and returns the built target. The first test also rewrites the server's
 * activity_time.json so the banner leads to the contest. The second test covers hiding the weekly
 * price after a purchase result. The third test covers unlocking a weekly reward picture through
 * the rewarded ad.
 */
package com.obtetro.coloringbynumber.activity

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.appsflyer.AppsFlyerLib
import com.chad.library.adapter.base.BaseQuickAdapter
import com.color.by.number.paint.ly.pixel.art.R
import com.obtetro.coloringbynumber.App
import com.obtetro.coloringbynumber.beanrelation.BeanResourceRelationTemplateInfo
import com.obtetro.coloringbynumber.fragment.FindPageFragment
import com.obtetro.coloringbynumber.hobby.HobbyCollectionActivity
import com.obtetro.coloringbynumber.net.LocalServerProcess
import com.obtetro.coloringbynumber.net.ServerManager
import com.obtetro.coloringbynumber.room.DBUserManager
import com.obtetro.coloringbynumber.spf.AppInfoPrefs
import com.obtetro.coloringbynumber.tasks.TaskCenterActivity
import com.obtetro.coloringbynumber.topic.TopicHistoryActivity
import com.obtetro.coloringbynumber.weekly.WeeklyTopicActivity
import com.obtetro.coloringbynumber.weekly.WeeklyTopicPayActivity
import com.qq.control.QQSDKAds
import com.qq.control.QQSDKInit
import constants.PayTypeCodes
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration
import kotlin.concurrent.thread

/**
 * The Discover tab's entries on the stand-in catalogue, as a user taps them: each opens its screen, which sets up;
 * in the contest's time the banner opens the contest; a weekly topic's reward picture unlocks after the rewarded ad.
 */
@RunWith(RobolectricTestRunner::class)
class DiscoverEntriesTest {
    /**
     * One server process serves all three tests, so the activity_time.json written by the first
     * test stays in its data directory afterwards.
     */
    companion object {
        @ClassRule @JvmField val server = LocalServerProcess()
    }

    /**
     * Each step sleeps 30 ms of real time for background work, then runs main-looper tasks due
     * within 100 ms. So idle(60) covers about six seconds of looper time.
     */
    private fun idle(steps: Int) = repeat(steps) { Thread.sleep(30); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }

    /**
     * AppsFlyer is stopped first. The five requests then run in order, blocking the test thread
     * until each returns.
     */
    private fun sync() {
        AppsFlyerLib.getInstance().stop(true, RuntimeEnvironment.getApplication())
        runBlocking {
            ServerManager.categoryListByNet()
            ServerManager.extensionCategoryListByNet()
            ServerManager.businessPackageListByNet()
            ServerManager.requestBannerInfoList()
            ServerManager.activityTime(RuntimeEnvironment.getApplication())
        }
    }

    /**
     * Returns the hub together with the measured and laid-out Discover page.
     */
    private fun discover(): Pair<TemplateActivity, View> {
        val hub = Robolectric.buildActivity(TemplateActivity::class.java).setup().get()
        idle(60)
        // single() fails if the hub holds no FindPageFragment or more than one.
        val page = hub.supportFragmentManager.fragments.filterIsInstance<FindPageFragment>().single().requireView()
        // Measures the page at an exact 1080 px width and at most 20000 px tall, then lays it out.
        // This lets the RecyclerViews create the view holders that item() reads.
        page.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST))
        page.layout(0, 0, 1080, page.measuredHeight)
        // Drains the intents the hub started while loading, so the next nextStartedActivity is the
        // one caused by a tap.
        while (shadowOf(hub).nextStartedActivity != null) Unit
        return hub to page
    }

    /** The screen the tap started, set up as Android would; fails if it was another one or did not start. */
    @Suppress("UNCHECKED_CAST")
    private fun opened(hub: Activity, expected: Class<out Activity>, tap: () -> Unit): Activity {
        // The tap is followed by three short idle steps so that posted click handling runs before
        // the started intent is read.
        tap()
        idle(3)
        val intent = shadowOf(hub).nextStartedActivity
        // Comparing class names makes the test fail both when a different screen starts and when
        // no intent exists, since the name is then null.
        assertEquals(expected.name, intent?.component?.className)
        return Robolectric.buildActivity(expected as Class<Activity>, intent).setup().get().also { idle(10) }
    }

    /**
     * The !! fails when no view holder is bound at that position, for example when layout gave the
     * list no room.
     */
    private fun RecyclerView.item(position: Int): View = findViewHolderForAdapterPosition(position)!!.itemView

    @Test
    fun eachDiscoverEntryOpensItsScreen() {
        sync()
        val (hub, page) = discover()
        opened(hub, TaskCenterActivity::class.java) { page.findViewById<View>(R.id.ivTaskCenter).performClick() }
        opened(hub, WeeklyTopicActivity::class.java) { page.findViewById<View>(R.id.tvWeeklyTopicViewMore).performClick() }
        opened(hub, WeeklyTopicPayActivity::class.java) { page.findViewById<View>(R.id.ivWeeklyTopicMore).performClick() }
        opened(hub, HobbyCollectionActivity::class.java) { page.findViewById<RecyclerView>(R.id.rvHobbyCollection).item(0).performClick() }
        opened(hub, TopicHistoryActivity::class.java) {
            page.findViewById<RecyclerView>(R.id.rvFixedTopic).item(0).findViewById<View>(R.id.mRightImageView).performClick()
        }
        opened(hub, ActivityNewHotSecondLevelPage::class.java) { page.findViewById<View>(R.id.fragment_find_page_go_new_hot_second_level_page).performClick() }
        val web = opened(hub, WebViewActivity::class.java) { page.findViewById<View>(R.id.fragment_find_page_banner).performClick() }
        // The banner URL is built from the server base taken from the ApiUrls.SERVER_PROPERTY
        // system property.
        assertEquals(System.getProperty(com.obtetro.coloringbynumber.net.ApiUrls.SERVER_PROPERTY) + "/banner/event.html", web.intent.getStringExtra(WebViewActivity.KEY_URL))
        // Only checks that DebugActivity sets up without throwing.
        Robolectric.buildActivity(DebugActivity::class.java).setup()

        // In the contest's time (the stand-in's activity_time.json) the banner is the contest's entry.
        val now = System.currentTimeMillis(); val day = 86_400_000L
        // Writes times relative to now: warm-up two days ago, start one day ago, publish in one
        // day, finish in two, so now falls between start and publish.
        File(server.dataDir, "files/paintly_gp/activate_3_2_0/activity_time.json").writeText(
            """{"activityWarmUpTime": ${now - 2 * day}, "activityStartTime": ${now - day}, "activityPublishTime": ${now + day}, "activityFinishTime": ${now + 2 * day}}"""
        )
        sync()
        // Confirms that sync() stored the new start time before a fresh hub is built.
        assertEquals(now - day, AppInfoPrefs.activityStartTime)
        val (hub2, page2) = discover()
        opened(hub2, ActivityWinAwards::class.java) { page2.findViewById<View>(R.id.fragment_find_page_banner).performClick() }
    }

    @Test
    fun aWeekBoughtOnItsPageShowsNoPriceBackOnDiscover() {
        sync()
        val (hub, page) = discover()
        // The price view is made visible by hand, standing for a week that has not been bought.
        val price = page.findViewById<View>(R.id.tvWeeklyPackagePrice).apply { visibility = View.VISIBLE } // as for a paid week
        page.findViewById<View>(R.id.ivWeeklyTopicMore).performClick()
        // The pay page is started for a result, so it is read from the for-result list.
        val started = shadowOf(hub).nextStartedActivityForResult // what the pay page's back hands over after a purchase
        // Delivers RESULT_OK with BOUGHT_WEEKLY_SUCCESS_BACK set to true back to the hub. The
        // assertion then expects the Discover page to hide the price.
        shadowOf(hub).receiveResult(started.intent, Activity.RESULT_OK, Intent().putExtra("BOUGHT_WEEKLY_SUCCESS_BACK", true))
        assertEquals(View.GONE, price.visibility)
    }

    @Test
    fun weeklyRewardPictureUnlocksAfterTheRewardedAd() {
        sync()
        val (hub, page) = discover()
        val weekly = opened(hub, WeeklyTopicActivity::class.java) { page.findViewById<View>(R.id.tvWeeklyTopicViewMore).performClick() }
        // Initialises the ad SDK against the weekly screen before any picture is tapped.
        QQSDKInit.instance().init(weekly)
        idle(5)
        val pictures = weekly.findViewById<RecyclerView>(R.id.rvWeeklyTopic).item(0).findViewById<RecyclerView>(R.id.recyclerView)
        @Suppress("UNCHECKED_CAST")
        val adapter = pictures.adapter as BaseQuickAdapter<BeanResourceRelationTemplateInfo, *>
        // The first picture of the first weekly row is forced to a reward-video pay type.
        val resource = adapter.data[0].beanResourceContents!!
        resource.payTypeCode = PayTypeCodes.REWARD_VIDEO
        // With removeAdvTimes at 0, the tap is expected to ask for the ad rather than open the
        // picture directly.
        App.getInstance().removeAdvTimes.value = 0

        // Calls the click listener directly. No activity may start yet, because the unlock popup
        // comes first.
        adapter.onItemClickListener.onItemClick(adapter, pictures, 0)
        assertEquals(null, shadowOf(weekly).nextStartedActivity)
        // the unlock popup's "watch" button: the stand-in ad plays and rewards at once
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(R.id.paint_getfull_splash).performClick()
        // After the popup button is clicked, ten idle steps let the ad reward and the coloring
        // screen start.
        idle(10)
        assertEquals(ColoringActivity::class.java.name, shadowOf(weekly).nextStartedActivity?.component?.className)
        var stored: Int? = null
        // The Room query runs on a separate thread that is joined at once, so the main thread
        // never touches the database. The expected isRewardStatus is 2.
        thread { stored = DBUserManager.getInstance().daoTemplate().queryLatestTemplateByResourceId("0", resource.id)?.isRewardStatus }.join()
        assertEquals(2, stored)
        // the stand-in SDK reloads its rewarded ad a few seconds after the show: wait, so later tests find one ready
        val end = System.currentTimeMillis() + 20_000
        while (!QQSDKAds.instance().hasRewardVideo(weekly) && System.currentTimeMillis() < end) idle(3)
    }
}
