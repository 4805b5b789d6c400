/*
 * Robolectric tests of how BillingManager reports purchases the store pushes. Each test connects
 * with one consumable product and one subscription, feeds a purchase list to onPurchasesUpdated,
 * and checks the callback events a Recorder collects in order.
 */
package billing

import android.os.Looper
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BillingManagerTest {

    private val coupon = "com.paint.ly.colorbynumber.hint.2"
    private val week = "com.paint.ly.colorbynumber.week"

    /**
     * Turns every callback into a short string, so a test can compare whole event lists.
     */
    private class Recorder : BillingCallback {
        val events = mutableListOf<String>()
        override fun onGoogleConnectErrorListener(responseCode: Int) { events += "connectError $responseCode" }
        override fun onPurchaseItemFailed(responseCode: Int, msg: String) { events += "failed $responseCode" }
        override fun onPurchaseUpdate(purchaseList: List<Purchase>) { events += "update ${purchaseList.size}" }
        override fun onConsumePurchaseResult(goodsId: String, quantity: Int, result: Int) {
            events += "consumed $goodsId x$quantity result $result"
        }
    }

    /**
     * JUnit builds a new test instance per test, so each test starts with an empty event list.
     */
    private val recorder = Recorder()

    private fun connect() {
        BillingManager.initialize(
            debug = true, useTestEnv = false, context = RuntimeEnvironment.getApplication(),
            consumeSkuList = listOf(coupon), unConsumeSkuList = emptyList(), subSkuList = listOf(week),
            strictMode = false, callback = recorder, publicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY", checkAllPurchase = false
        )
        // Runs the work that initialize posts to the main looper before the test continues.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** What the store would send for a bought product; state 4 is how Play marks a pending one. */
    private fun purchase(productId: String, state: Int = 0) = Purchase(
        """{"orderId":"GPA.1","packageName":"p","productId":"$productId","purchaseTime":1,""" +
            """"purchaseState":$state,"purchaseToken":"token-$productId","quantity":2,"acknowledged":false}""",
        "signature"
    )

    private fun storeSends(vararg purchases: Purchase) {
        BillingManager.onPurchasesUpdated(
            BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build(), purchases.toMutableList()
        )
        // Idling runs the callbacks BillingManager posts, so the events exist before the asserts.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Runs after every test, each of which calls connect again.
     */
    @After
    fun release() = BillingManager.release()

    @Test
    fun aBoughtCouponIsCreditedOnlyWithTheStoresConsumeResult() {
        connect()
        // Drops the events from connecting, so only the purchase's effects are checked.
        recorder.events.clear()
        storeSends(purchase(coupon))
        // The store cannot consume it here, so the result passed on is not OK and credits nothing.
        val consumed = recorder.events.single { it.startsWith("consumed") }
        // The quantity 2 comes from the purchase JSON.
        assertTrue(consumed.startsWith("consumed $coupon x2 result "))
        assertNotEquals("consumed $coupon x2 result ${BillingResponseCode.OK}", consumed)
        // The purchase list itself is still reported.
        assertTrue("update 1" in recorder.events)
    }

    @Test
    fun aPendingPurchaseIsNotReportedAsBought() {
        connect()
        recorder.events.clear()
        // A subscription purchase in the pending state.
        storeSends(purchase(week, state = 4))
        // Not even an update event may appear for it.
        assertEquals(emptyList<String>(), recorder.events)
    }
}
