/*
 * Feeds BillingManager a subscription product-details reply as the store would send it, with an OK
 * response code, and checks the price text PurchaseUtil.getCurrencyAmount derives from it. @After
 * calls PurchaseUtil.destroy so nothing carries into later tests.
 */
package com.obtetro.coloringbynumber.iap

import billing.BillingManager
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.productDetailsFromStoreJson
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PurchaseUtilTest {

    @After
    fun release() = PurchaseUtil.destroy()

    private fun storeAnswersSubscription(id: String, offers: String) = BillingManager.onProductDetailsResponse(
        BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build(),
        listOf(productDetailsFromStoreJson("""{"productId":"$id","type":"subs","title":"t","name":"n","subscriptionOfferDetails":$offers}"""))
    )

    @Test
    fun aSubscriptionPackagePricedByIdTakesItsPhasePriceAndNoOfferFallsBack() {
        val phase = """{"priceAmountMicros":2990000,"priceCurrencyCode":"USD","formattedPrice":"$2.99","billingPeriod":"P1M","recurrenceMode":1}"""
        // With one offer holding one pricing phase, the price comes from that phase's
        // formattedPrice; with an empty offer list the result falls back to the bare $ text.
        storeAnswersSubscription("pkg.monthly", """[{"basePlanId":"b","offerIdToken":"o","pricingPhases":[$phase],"offerTags":[]}]""")
        assertEquals("$2.99", PurchaseUtil.getCurrencyAmount("", "pkg.monthly"))
        storeAnswersSubscription("pkg.none", "[]")
        assertEquals("$", PurchaseUtil.getCurrencyAmount("", "pkg.none"))
    }
}
