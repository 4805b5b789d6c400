/*
 * Tests the coupon shop by sending purchases through BillingManager.onPurchasesUpdated and consume
 * results through AllGoodsActivity.onConsumePurchaseResult. It then checks AppInfoPrefs, the App's
 * live values, the goods-bought row in Room and the shop's views. EmptyDatabases clears the user
 * database before each test, and release() resets billing and the subscription afterwards, because
 * both outlive a test. Room is read on a single-thread executor, and idle() pumps the main looper
 * until the results reach the screen.
 */
package com.obtetro.coloringbynumber.activity

import org.junit.Rule
import com.obtetro.coloringbynumber.EmptyDatabases
import android.os.Looper
import android.view.View
import android.widget.TextView
import billing.BillingManager
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.color.by.number.paint.ly.pixel.art.R
import com.obtetro.coloringbynumber.App
import com.obtetro.coloringbynumber.room.DBUserManager
import com.obtetro.coloringbynumber.spf.AppInfoPrefs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The coupon shop: what a subscription and a consumed coupon pack bought through the store callback do. */
@RunWith(RobolectricTestRunner::class)
class AllGoodsActivityTest {
    /**
     * The rule runs before each test, so every test starts with no bought goods and no task rows.
     */
    @get:Rule
    val emptyDatabases = EmptyDatabases()


    /**
     * The preview product's id; a pack id adds a suffix to it, as in "$preview.2", and the same id
     * serves as both query keys.
     */
    private val preview = "com.paint.ly.colorbynumber.showpic"

    /**
     * The shop is idled after setup, so counts loaded from Room are already on screen when it is
     * returned.
     */
    private fun open() = Robolectric.buildActivity(AllGoodsActivity::class.java).setup().get().also { idle() }

    /** The shop's counts come from Room on the IO thread and reach the screen through the main looper. */
    private fun idle(until: () -> Boolean = { false }) {
        // Up to 40 rounds of 20 ms sleep plus 100 ms of looper time; it stops early once until()
        // holds, and the default never holds, so it runs every round.
        repeat(40) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (until()) return
        }
    }

    private fun storeSends(productId: String) {
        // Acts as the store's callback: an OK result with one purchase whose JSON gives the
        // product id and purchase state 0, with a signature of "s".
        BillingManager.onPurchasesUpdated(
            BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build(),
            mutableListOf(Purchase("""{"productId":"$productId","purchaseState":0,"purchaseToken":"t","purchaseTime":1}""", "s"))
        )
        idle()
    }

    /** AppInfoPrefs outlives a test (an object), so the membership is taken back. */
    @After
    fun release() {
        BillingManager.release()
        AppInfoPrefs.subStatus = 0
    }

    @Test
    fun aSubscriptionFromTheStoreMakesAMember() {
        val shop = open()
        // A fresh test starts as a non-member, and the shop shows the premium details.
        assertFalse(AppInfoPrefs.isSubscribed())
        assertEquals(View.VISIBLE, shop.findViewById<View>(R.id.tvPremiumDetails).visibility)

        storeSends("com.paint.ly.colorbynumber.week")

        assertTrue(AppInfoPrefs.isSubscribed())
        assertEquals(true, App.getInstance().subStatus.value)
        assertEquals("week", AppInfoPrefs.userSubInfo)
        storeSends("com.paint.ly.colorbynumber.hint.2") // a coupon pack bought later leaves the membership
        assertTrue(AppInfoPrefs.isSubscribed())
        // Only a newly opened shop is checked for the member layout: premium details hidden and
        // unlimited ad removal shown.
        val again = open()
        assertEquals(View.GONE, again.findViewById<View>(R.id.tvPremiumDetails).visibility)
        assertEquals(View.VISIBLE, again.findViewById<View>(R.id.ivRemoveAdvTimesUnLimited).visibility)
    }

    @Test
    fun aConsumedPreviewPackIsCreditedByPackSizeTimesQuantityAndAFailedConsumeCreditsNothing() {
        val shop = open()
        // Room answers off the main thread only.
        fun stored() = java.util.concurrent.Executors.newSingleThreadExecutor()
            .submit<Int?> { DBUserManager.getInstance().goodsBoughtDao().queryGoodsBought(preview, preview)?.goodsNum }.get()

        // A disconnected consume must store nothing and must not create the row.
        shop.onConsumePurchaseResult("$preview.2", 2, BillingResponseCode.SERVICE_DISCONNECTED)
        idle()
        assertEquals(null, stored())

        // What the store's consume answer passes on when it succeeds: 2 packs of 20.
        shop.onConsumePurchaseResult("$preview.2", 2, BillingResponseCode.OK)
        // Polls until the row appears, since the credit is written off the main thread.
        idle { stored() != null }
        // The same 40 must reach the database, the shop's counter and App.previewTimes.
        assertEquals(40, stored())
        assertEquals("40", shop.findViewById<TextView>(R.id.tvPreviewTimes).text.toString())
        assertEquals(40, App.getInstance().previewTimes.value)
    }

    @Test
    fun aMembersNewPreviewPackAddsToTheCouponsBoughtBefore() {
        // The user is made a member before the shop opens, so these packs are bought on top of a
        // membership.
        AppInfoPrefs.subStatus = 1
        fun stored() = java.util.concurrent.Executors.newSingleThreadExecutor()
            .submit<Int?> { DBUserManager.getInstance().goodsBoughtDao().queryGoodsBought(preview, preview)?.goodsNum }.get()
        open().onConsumePurchaseResult("$preview.2", 2, BillingResponseCode.OK)
        idle { stored() != null }
        assertEquals(40, stored())

        open().onConsumePurchaseResult("$preview.2", 1, BillingResponseCode.OK) // the shop opened again: the stored 40 is read
        // Waits for the value to leave 40, then expects 40 plus one pack of 20, which gives 60.
        idle { stored() != 40 }
        assertEquals(60, stored())
    }

    @Test
    fun thePreviewTipsDialogOpensTheShop() {
        // A plain FragmentActivity hosts the dialog, so only the dialog's own button can start the
        // shop.
        val host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity::class.java).setup().get()
        com.obtetro.coloringbynumber.fragment.BuyPreviewsTipsFragment.create().show(host.supportFragmentManager, "tips")
        // Waits until the dialog's view exists before its button is looked up.
        idle { host.supportFragmentManager.findFragmentByTag("tips")?.view != null }
        host.supportFragmentManager.findFragmentByTag("tips")!!.requireView().findViewById<View>(R.id.tvOpen).performClick()
        assertEquals(AllGoodsActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
    }
}
