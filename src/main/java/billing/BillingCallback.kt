package billing

import com.android.billingclient.api.Purchase

/**
 * What BillingManager reports to the screen that connected it. Every call has an empty default, so
 * a screen overrides only the ones it uses. Response codes are BillingClient.BillingResponseCode
 * values; 0 (OK) is success.
 */
interface BillingCallback {

    /**
     * Purchases in the PURCHASED state: those of a new purchase, or all owned ones after the
     * owned-purchase query (there an empty list means nothing is owned any more, e.g. an expired
     * subscription).
     */
    fun onPurchaseUpdate(purchaseList: List<Purchase>) {}

    /**
     * The store could not be reached (for example BILLING_UNAVAILABLE when no store is installed).
     */
    fun onGoogleConnectErrorListener(responseCode: Int) {}

    /**
     * A purchase could not be started or did not finish (user cancelled, unknown product, no store).
     */
    fun onPurchaseItemFailed(responseCode: Int, msg: String) {}

    /**
     * Product details have been queried and cached; prices can be read again.
     */
    fun onQueryProductDetailsFinish() {}

    /**
     * A consumable product was consumed: result 0 means the quantity was used up at the store and
     * may be credited; any other result credits nothing.
     */
    fun onConsumePurchaseResult(goodsId: String, quantity: Int, result: Int) {}

    /**
     * A non-consumable product was acknowledged: result 0 means it is owned.
     */
    fun onUnConsumePurchaseResult(goodsId: String, result: Int) {}

    /**
     * A subscription or non-consumable purchase was acknowledged at the store.
     */
    fun onAcknowledgeItemResult(responseCode: Int) {}

    /**
     * The owned purchases (in-app and subscriptions) found by the owned-purchase query.
     */
    fun onInventoryQueryFinish(ownedPurchaseList: MutableList<Purchase>) {}
}
