package com.obtetro.coloringbynumber.fragment.findPage

import android.os.Looper
import android.view.View
import com.obtetro.coloringbynumber.App
import com.obtetro.coloringbynumber.view.TemplatePreviewPopup
import com.obtetro.coloringbynumber.activity.ColoringActivity
import com.obtetro.coloringbynumber.activity.PayActivity
import com.obtetro.coloringbynumber.adapter.CommonTemplateAdapter
import constants.PayTypeCodes
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import androidx.recyclerview.widget.RecyclerView
import com.appsflyer.AppsFlyerLib
import com.color.by.number.paint.ly.pixel.art.R
import com.obtetro.coloringbynumber.activity.TemplateActivity
import com.obtetro.coloringbynumber.adapter.ForYouAdapter
import com.obtetro.coloringbynumber.fragment.FindPageFragment
import com.obtetro.coloringbynumber.net.LocalServerProcess
import com.obtetro.coloringbynumber.net.ServerManager
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The home hub's Discover tab on the stand-in catalogue: For You filled from it, and a picture's pay type routing
 * its tap (free: the editor; subscription: the pay screen; reward: the unlock popup).
 * Pending: move to src/test/java once FindPageFragment is in the build (its out-of-build line names what it waits
 * for) and TemplateActivity-discover-tab.patch is applied. It passed here against stand-ins of those classes.
 */
@RunWith(RobolectricTestRunner::class)
class FindPageFragmentTest {

    companion object {
        private val server = LocalServerProcess()

        @JvmStatic
        @BeforeClass
        fun startServer() {
            server.start()
        }

        @JvmStatic
        @AfterClass
        fun stopServer() = server.stop()
    }

    @Test
    fun discoverShowsForYouFromTheCatalogue() {
        AppsFlyerLib.getInstance().stop(true, RuntimeEnvironment.getApplication())
        runBlocking {
            ServerManager.categoryListByNet()
            ServerManager.extensionCategoryListByNet()
            ServerManager.businessPackageListByNet()
        }
        val hub = Robolectric.buildActivity(TemplateActivity::class.java).setup().get()
        val page = hub.supportFragmentManager.fragments.filterIsInstance<FindPageFragment>().single()
        val forYou = page.requireView().findViewById<RecyclerView>(R.id.rvForYou)
        repeat(100) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if ((forYou.adapter?.itemCount ?: 0) > 0) return@repeat
        }
        assertTrue((forYou.adapter as ForYouAdapter).itemCount > 0)

        // Pay-type routing of a For You picture: free opens the editor, a subscription picture the pay screen.
        forYou.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        forYou.layout(0, 0, 1080, forYou.measuredHeight)
        val row = forYou.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<RecyclerView>(R.id.rv_template)
        val pictures = row.adapter as CommonTemplateAdapter
        val picture = pictures.data[0].beanResourceContents!!
        pictures.onItemClickListener.onItemClick(pictures, row, 0)
        assertEquals(ColoringActivity::class.java.name, shadowOf(hub).nextStartedActivity.component!!.className)

        picture.payTypeCode = PayTypeCodes.PAY_TYPE_SUBSCRIBE
        pictures.onItemClickListener.onItemClick(pictures, row, 0)
        assertEquals(PayActivity::class.java.name, shadowOf(hub).nextStartedActivity.component!!.className)

        // A reward picture, with no ad-free credits left, opens the unlock popup instead.
        picture.payTypeCode = PayTypeCodes.PAY_TYPE_VIDEO
        App.getInstance().removeAdvTimes.value = 0
        pictures.onItemClickListener.onItemClick(pictures, row, 0)
        assertNull(shadowOf(hub).nextStartedActivity)
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow is TemplatePreviewPopup)
    }
}
