package com.obtetro.coloringbynumber.iap

import android.app.Activity
import android.os.Looper
import billing.BillingManager
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.productDetailsFromStoreJson
import com.android.billingclient.api.Purchase
import com.obtetro.coloringbynumber.spf.AppInfoPrefs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PurchaseUtilTest {

    private class Listener : PurchaseUtil.PurchaseUpdateListener {
        val events = mutableListOf<String>()
        override fun onPurchaseUpdate(purchaseList: List<Purchase>) { events += "update" }
        override fun onGoogleConnectErrorListener(responseCode: Int) { events += "connectError $responseCode" }
        override fun onPurchaseItemFailed(responseCode: Int, msg: String) { events += "failed $responseCode" }
    }

    private val listener = Listener()
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun connect() {
        PurchaseUtil.connectGoogle(activity, listener)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun purchase(productId: String, state: Int) = Purchase(
        """{"productId":"$productId","purchaseState":$state,"purchaseToken":"t","purchaseTime":1}""", "s"
    )

    @After
    fun release() = PurchaseUtil.destroy()

    @Test
    fun withoutAStorePricesFallBackToTheDefault() {
        connect()
        assertEquals(listOf("connectError ${BillingResponseCode.BILLING_UNAVAILABLE}"), listener.events)
        assertEquals(PurchaseUtil.DEFAULT_PRICE, PurchaseUtil.getCurrencyAmount("year"))
        assertEquals(PurchaseUtil.DEFAULT_PRICE, PurchaseUtil.getCurrencyAmount("", "com.paint.ly.colorbynumber.hint.1"))
    }

    @Test
    fun aPurchaseAttemptWithoutAStoreEndsNotBought() {
        connect()
        listener.events.clear()
        CoroutineScope(Dispatchers.Main).launch { PurchaseUtil.startPurchase("week", activity = activity) }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("failed ${BillingResponseCode.SERVICE_DISCONNECTED}", listener.events.last())
        assertEquals(false, "update" in listener.events)
    }

    @Test
    fun onlyAPurchasedSubscriptionCountsAsSubscribed() {
        assertEquals(0, PurchaseUtil.checkSubStatus(mutableListOf(purchase("com.paint.ly.colorbynumber.month", 4))))
        assertEquals(1, PurchaseUtil.checkSubStatus(mutableListOf(purchase("com.paint.ly.colorbynumber.month", 0))))
        assertEquals("month", AppInfoPrefs.userSubInfo)
    }

    private fun storeAnswersSubscription(id: String, offers: String) = BillingManager.onProductDetailsResponse(
        BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build(),
        listOf(productDetailsFromStoreJson("""{"productId":"$id","type":"subs","title":"t","name":"n","subscriptionOfferDetails":$offers}"""))
    )

    @Test
    fun aSubscriptionPackagePricedByIdTakesItsPhasePriceAndNoOfferFallsBack() {
        val phase = """{"priceAmountMicros":2990000,"priceCurrencyCode":"USD","formattedPrice":"$2.99","billingPeriod":"P1M","recurrenceMode":1}"""
        storeAnswersSubscription("pkg.monthly", """[{"basePlanId":"b","offerIdToken":"o","pricingPhases":[$phase],"offerTags":[]}]""")
        assertEquals("$2.99", PurchaseUtil.getCurrencyAmount("", "pkg.monthly"))
        storeAnswersSubscription("pkg.none", "[]")
        assertEquals("$", PurchaseUtil.getCurrencyAmount("", "pkg.none"))
    }
}
