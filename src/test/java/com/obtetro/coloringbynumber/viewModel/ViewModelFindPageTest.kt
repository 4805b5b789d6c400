/*
 * Runs ViewModelFindPage against a local server process shared by the class, with the
 * EmptyDatabases rule applied to each test. Each test first loads categories, extension categories
 * and business packages from that server. It then starts an asynchronous view-model request and
 * polls its LiveData, idling the main looper between sleeps, until a value arrives or 20 seconds
 * pass. The shuffle test depends on state carried between calls: the shown-id list in AppInfoPrefs
 * and the template rows in the user database.
 */
package com.obtetro.coloringbynumber.viewModel

import org.junit.ClassRule
import org.junit.Rule
import com.obtetro.coloringbynumber.EmptyDatabases
import com.obtetro.coloringbynumber.bean.BeanTemplateInfoDBM
import com.obtetro.coloringbynumber.net.LocalServerProcess
import com.obtetro.coloringbynumber.net.ServerManager
import com.obtetro.coloringbynumber.room.DBUserManager
import com.obtetro.coloringbynumber.spf.AppInfoPrefs
import com.obtetro.coloringbynumber.tools.DateUtils2
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The Discover tab's "For You" pages, built from the stand-in server's recommendation. */
@RunWith(RobolectricTestRunner::class)
class ViewModelFindPageTest {
    @get:Rule
    val emptyDatabases = EmptyDatabases()


    companion object {
        @ClassRule
        @JvmField
        val server = LocalServerProcess()
    }

    /**
     * Clears the list first so the loop waits for this request's answer instead of returning the
     * last one. Pages come back as package ids, with null where a row has no resource contents.
     */
    private fun forYouPages(viewModel: ViewModelFindPage): List<List<String?>> {
        viewModel.liveDataForYouDataList.value = null
        viewModel.queryForYouRecommendList()
        val deadline = System.currentTimeMillis() + 20_000
        while (viewModel.liveDataForYouDataList.value == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(100)
            ShadowLooper.idleMainLooper()
        }
        return viewModel.liveDataForYouDataList.value!!.map { page -> page.map { it.beanResourceContents?.packageId } }
    }

    @Test
    fun aShuffleBringsPicturesNotYetShownNorStartedUntilAllWereShown() = runBlocking {
        ServerManager.categoryListByNet()
        ServerManager.extensionCategoryListByNet()
        ServerManager.businessPackageListByNet()
        // With no shown ids saved, the first request returns p1 to p4 as one page.
        AppInfoPrefs.saveAlreadyShowIdList = null
        val viewModel = ViewModelFindPage()
        assertEquals(listOf(listOf("p1", "p2", "p3", "p4")), forYouPages(viewModel))

        // The request names the pictures already shown and those begun here, so the server leaves them out.
        DBUserManager.instance.daoTemplate().insert(BeanTemplateInfoDBM("0", "r5", "p5"))
        // p1 to p4 are now shown and p5 is begun, leaving p6 as the one picture returned.
        assertEquals(listOf(listOf("p6")), forYouPages(viewModel))
        // The server said all were shown: the shown list starts again.
        assertEquals(listOf(listOf("p1", "p2", "p3", "p4")), forYouPages(viewModel))
    }

    @Test
    fun aNewUserInTheFirstThreeDaysGetsAPaidPictureFreeOnceADay() = runBlocking {
        ServerManager.categoryListByNet()
        ServerManager.extensionCategoryListByNet()
        ServerManager.businessPackageListByNet()
        // Created 24 × 3600 × 1000 = 86,400,000 ms ago, so the user is one day old.
        AppInfoPrefs.userCreativeTime = System.currentTimeMillis() - 24 * 3600 * 1000L
        AppInfoPrefs.newUserFirstDayRewardReceived = true
        val viewModel = ViewModelFindPage()
        viewModel.requestRarePaidTemplateReward(true)
        val deadline = System.currentTimeMillis() + 20_000
        while (viewModel.userReceivePayTemplateBeanObserver.value == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(100)
            ShadowLooper.idleMainLooper()
        }
        // The observed value destructures into the reward type, the picture and the active-trigger
        // flag.
        val (type, picture, activeTrigger) = viewModel.userReceivePayTemplateBeanObserver.value!!
        assertEquals(ViewModelFindPage.NEW_USER_RECEIVE, type)
        assertNotNull(picture)
        assertTrue(activeTrigger)
        // The day's reward is taken: the receive time is today's.
        assertTrue(DateUtils2.isToday(AppInfoPrefs.newUserPaidTemplateRewardReceiveTime))
    }
}
