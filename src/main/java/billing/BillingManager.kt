package billing

import android.app.Activity
import android.content.Context
import android.util.Base64
import android.util.Log
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import java.lang.ref.WeakReference
import java.security.KeyFactory
import java.security.Signature
import java.security.spec.X509EncodedKeySpec
import java.util.concurrent.ConcurrentHashMap

/**
 * The app's wrapper over Google Play Billing. It connects once, caches the product details of the
 * listed products (so prices can be read synchronously), consumes the consumable products,
 * acknowledges the others and reports everything to the BillingCallback of the screen that
 * connected last. Where no store is installed the connection fails with BILLING_UNAVAILABLE, no
 * details are cached and every purchase is reported failed: the app stays unpaid.
 */
object BillingManager : PurchasesUpdatedListener, BillingClientStateListener, ProductDetailsResponseListener {

    private const val TAG = "BillingManager"

    private var billingClient: BillingClient? = null
    private var callback: WeakReference<BillingCallback?>? = null
    private var debug = false
    private var strictMode = false
    private var publicKey = ""
    private val consumeSkuList = mutableListOf<String>()
    private val unConsumeSkuList = mutableListOf<String>()
    private val subSkuList = mutableListOf<String>()
    private val productDetailsMap = ConcurrentHashMap<String, ProductDetails>()
    private var pendingDetailsQueries = 0

    /**
     * Connects to the store (or, when already connected, queries the product details again).
     * [useTestEnv] has no switch in Play Billing: test purchases come from the tester account, so it
     * is only logged. With [strictMode] a purchase whose signature does not verify against
     * [publicKey] is ignored. [checkAllPurchase] re-reads the owned purchases on a live connection,
     * so purchases of newly listed products are handled too.
     */
    fun initialize(
        debug: Boolean,
        useTestEnv: Boolean,
        context: Context,
        consumeSkuList: List<String>,
        unConsumeSkuList: List<String>,
        subSkuList: List<String>,
        strictMode: Boolean,
        callback: BillingCallback?,
        publicKey: String,
        checkAllPurchase: Boolean
    ) {
        this.debug = debug
        this.strictMode = strictMode
        this.publicKey = publicKey
        this.callback = WeakReference(callback)
        this.consumeSkuList.apply { clear(); addAll(consumeSkuList) }
        this.unConsumeSkuList.apply { clear(); addAll(unConsumeSkuList) }
        this.subSkuList.apply { clear(); addAll(subSkuList) }
        log("initialize useTestEnv=$useTestEnv checkAllPurchase=$checkAllPurchase")

        val client = billingClient ?: BillingClient.newBuilder(context.applicationContext)
            .setListener(this)
            .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
            .build()
            .also { billingClient = it }
        when {
            client.isReady -> {
                queryProductDetails()
                if (checkAllPurchase) {
                    queryOwnedPurchases()
                }
            }
            client.connectionState != BillingClient.ConnectionState.CONNECTING -> client.startConnection(this)
        }
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            log("connected")
            queryProductDetails()
            queryOwnedPurchases()
        } else {
            Log.w(TAG, "no store: ${billingResult.responseCode} ${billingResult.debugMessage}")
            callback?.get()?.onGoogleConnectErrorListener(billingResult.responseCode)
        }
    }

    override fun onBillingServiceDisconnected() {
        // The next initialize connects again.
        log("service disconnected")
    }

    private fun queryProductDetails() {
        val client = billingClient ?: return
        val queries = listOf(
            BillingClient.ProductType.INAPP to consumeSkuList + unConsumeSkuList,
            BillingClient.ProductType.SUBS to subSkuList.toList()
        ).filter { it.second.isNotEmpty() }
        pendingDetailsQueries = queries.size
        for ((type, ids) in queries) {
            val products = ids.map {
                QueryProductDetailsParams.Product.newBuilder().setProductId(it).setProductType(type).build()
            }
            client.queryProductDetailsAsync(
                QueryProductDetailsParams.newBuilder().setProductList(products).build(), this
            )
        }
    }

    override fun onProductDetailsResponse(billingResult: BillingResult, productDetailsList: List<ProductDetails>) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            productDetailsList.forEach { productDetailsMap[it.productId] = it }
        } else {
            log("product details failed: ${billingResult.responseCode} ${billingResult.debugMessage}")
        }
        pendingDetailsQueries--
        if (pendingDetailsQueries <= 0) {
            pendingDetailsQueries = 0
            callback?.get()?.onQueryProductDetailsFinish()
        }
    }

    /**
     * The cached details of a product; null while the store has not answered for it.
     */
    fun querySkuDetails(productId: String): ProductDetails? = productDetailsMap[productId]

    /**
     * Opens the store's purchase sheet for [productId]. When that cannot be done (no connection, no
     * details, no activity) the attempt is reported through onPurchaseItemFailed; with [reconnect]
     * a lost connection is started again for the next attempt.
     */
    fun launchPurchase(productId: String, reconnect: Boolean, activity: Activity?) {
        val client = billingClient
        if (client == null || !client.isReady) {
            if (reconnect && client != null && client.connectionState == BillingClient.ConnectionState.DISCONNECTED) {
                client.startConnection(this)
            }
            purchaseFailed(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED, "Billing service is not connected")
            return
        }
        val details = productDetailsMap[productId]
        if (details == null || activity == null) {
            purchaseFailed(BillingClient.BillingResponseCode.ITEM_UNAVAILABLE, "No product details for '$productId'")
            return
        }
        val productParams = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details)
        if (details.productType == BillingClient.ProductType.SUBS) {
            val offerToken = details.subscriptionOfferDetails?.firstOrNull()?.offerToken
            if (offerToken == null) {
                purchaseFailed(BillingClient.BillingResponseCode.ITEM_UNAVAILABLE, "No offer for '$productId'")
                return
            }
            productParams.setOfferToken(offerToken)
        }
        val result = client.launchBillingFlow(
            activity,
            BillingFlowParams.newBuilder().setProductDetailsParamsList(listOf(productParams.build())).build()
        )
        if (result.responseCode != BillingClient.BillingResponseCode.OK) {
            purchaseFailed(result.responseCode, result.debugMessage)
        }
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> handlePurchases(purchases.orEmpty())
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                purchaseFailed(billingResult.responseCode, billingResult.debugMessage)
                queryOwnedPurchases()
            }
            else -> purchaseFailed(billingResult.responseCode, billingResult.debugMessage)
        }
    }

    /**
     * Reads the owned purchases again and handles them as new ones.
     */
    fun restorePurchases() {
        if (billingClient?.isReady != true) {
            callback?.get()?.onGoogleConnectErrorListener(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED)
            return
        }
        queryOwnedPurchases()
    }

    private fun queryOwnedPurchases() {
        val client = billingClient ?: return
        client.queryPurchasesAsync(purchasesParams(BillingClient.ProductType.INAPP)) { inAppResult, inApp ->
            client.queryPurchasesAsync(purchasesParams(BillingClient.ProductType.SUBS)) { subsResult, subs ->
                val owned = mutableListOf<Purchase>()
                if (inAppResult.responseCode == BillingClient.BillingResponseCode.OK) owned.addAll(inApp)
                if (subsResult.responseCode == BillingClient.BillingResponseCode.OK) owned.addAll(subs)
                callback?.get()?.onInventoryQueryFinish(owned)
                // Only a complete answer may report "nothing owned" (an expired subscription).
                val complete = inAppResult.responseCode == BillingClient.BillingResponseCode.OK &&
                    subsResult.responseCode == BillingClient.BillingResponseCode.OK
                handlePurchases(owned, reportEmpty = complete)
            }
        }
    }

    private fun purchasesParams(type: String) = QueryPurchasesParams.newBuilder().setProductType(type).build()

    /**
     * Only PURCHASED purchases count (pending ones are not paid yet). Consumable products are
     * consumed, all others acknowledged; the paid list is then reported, an empty one only when
     * [reportEmpty] (the store's full list of owned purchases, so what is missing has ended).
     */
    private fun handlePurchases(purchases: List<Purchase>, reportEmpty: Boolean = false) {
        val paid = purchases.filter {
            it.purchaseState == Purchase.PurchaseState.PURCHASED && (!strictMode || isSignatureValid(it))
        }
        for (purchase in paid) {
            for (productId in purchase.products) {
                if (productId in consumeSkuList) {
                    consume(purchase, productId)
                } else if (!purchase.isAcknowledged) {
                    acknowledge(purchase, productId)
                } else if (productId in unConsumeSkuList) {
                    callback?.get()?.onUnConsumePurchaseResult(productId, BillingClient.BillingResponseCode.OK)
                }
            }
        }
        if (paid.isNotEmpty() || reportEmpty) {
            callback?.get()?.onPurchaseUpdate(paid)
        }
    }

    private fun consume(purchase: Purchase, productId: String) {
        val client = billingClient
        if (client == null) {
            callback?.get()?.onConsumePurchaseResult(
                productId, purchase.quantity, BillingClient.BillingResponseCode.SERVICE_DISCONNECTED
            )
            return
        }
        client.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()) { result, _ ->
            log("consume $productId: ${result.responseCode} ${result.debugMessage}")
            callback?.get()?.onConsumePurchaseResult(productId, purchase.quantity, result.responseCode)
        }
    }

    private fun acknowledge(purchase: Purchase, productId: String) {
        val client = billingClient ?: return
        client.acknowledgePurchase(
            AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
        ) { result ->
            log("acknowledge $productId: ${result.responseCode} ${result.debugMessage}")
            callback?.get()?.onAcknowledgeItemResult(result.responseCode)
            if (productId in unConsumeSkuList) {
                callback?.get()?.onUnConsumePurchaseResult(productId, result.responseCode)
            }
        }
    }

    private fun isSignatureValid(purchase: Purchase): Boolean = try {
        val key = KeyFactory.getInstance("RSA")
            .generatePublic(X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)))
        Signature.getInstance("SHA1withRSA").run {
            initVerify(key)
            update(purchase.originalJson.toByteArray())
            verify(Base64.decode(purchase.signature, Base64.DEFAULT))
        }
    } catch (e: Exception) {
        log("signature check failed: $e")
        false
    }

    private fun purchaseFailed(responseCode: Int, msg: String) {
        log("purchase failed: $responseCode $msg")
        callback?.get()?.onPurchaseItemFailed(responseCode, msg)
    }

    /**
     * Debug screen only: consumes the owned non-consumable products (the no-ads product), so the
     * store sells them again.
     */
    fun clearRemoveAdsMembership() {
        val client = billingClient ?: return
        client.queryPurchasesAsync(purchasesParams(BillingClient.ProductType.INAPP)) { _, purchases ->
            purchases.filter { purchase -> purchase.products.any { it in unConsumeSkuList } }.forEach { purchase ->
                client.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()) { result, _ ->
                    log("cleared ${purchase.products}: ${result.responseCode}")
                }
            }
        }
    }

    /**
     * Ends the connection and forgets the cached details; the next initialize connects anew.
     */
    fun release() {
        billingClient?.endConnection()
        billingClient = null
        productDetailsMap.clear()
        pendingDetailsQueries = 0
    }

    private fun log(msg: String) {
        if (debug) {
            Log.d(TAG, msg)
        }
    }
}
