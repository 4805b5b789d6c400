/*
 * Sets up in-app billing for three subscriptions, one non-consumable ad-removal product and a set
 * of consumable coupon products, and turns billing results and cached product details into app
 * state and price strings. connectGoogle hands the product lists and listener to
 * BillingManager.initialize. startPurchase and restorePurchase then call BillingManager on the
 * main dispatcher. Purchases come back through the listener and can be classified with
 * checkRemoveAdv and checkSubStatus, which parse each purchase's originalJson with Gson. The price
 * and name helpers read BillingManager.querySkuDetails synchronously, so they return fallbacks
 * until details for the product are cached.
 */
package com.obtetro.coloringbynumber.iap

import android.app.Activity
import android.content.Context
import androidx.lifecycle.LifecycleObserver
import com.android.billingclient.api.Purchase
import com.google.gson.Gson
import com.obtetro.coloringbynumber.bean.BeanParseSku
import com.obtetro.coloringbynumber.spf.AppInfoPrefs
import com.obtetro.coloringbynumber.tools.LogUtils
import com.obtetro.coloringbynumber.tools.TraceLog
import billing.BillingCallback
import billing.BillingManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.lang.ref.WeakReference
import java.util.Currency

/**
 * A singleton, so the listener reference and the consume list are shared by every caller for the
 * life of the process.
 */
object PurchaseUtil : LifecycleObserver {
    /**
     * Held weakly so this object does not keep the listener alive; once it is collected, get()
     * yields null and testSubSuc notifies nobody.
     */
    private var simpleIAPListener: WeakReference<PurchaseUpdateListener?>? = null
    private val skuList: List<String> =
        listOf("com.paint.ly.colorbynumber.week", "com.paint.ly.colorbynumber.month", "com.paint.ly.colorbynumber.year") //需要订阅的SKU
    private val unConList: List<String> =
        listOf("com.paint.ly.colorbynumber.noads") //非消耗型SKU
    const val GOODS_TYPE_ID_COUPON_PREVIEW = "com.paint.ly.colorbynumber.showpic"
    const val GOODS_TYPE_ID_COUPON_HINT = "com.paint.ly.colorbynumber.hint"
    const val GOODS_TYPE_ID_COUPON_REMOVE_ADV = "com.paint.ly.colorbynumber.remove.ads"
    /**
     * Each coupon prefix gets the suffixes .1 to .4, giving 12 entries. connectGoogle appends to
     * this list, so ids added by one call stay registered for every later call.
     */
    private val consumeSkuList: ArrayList<String> = arrayListOf(
        GOODS_TYPE_ID_COUPON_PREVIEW + ".1",
        GOODS_TYPE_ID_COUPON_PREVIEW + ".2",
        GOODS_TYPE_ID_COUPON_PREVIEW + ".3",
        GOODS_TYPE_ID_COUPON_PREVIEW + ".4",
        GOODS_TYPE_ID_COUPON_HINT + ".1",
        GOODS_TYPE_ID_COUPON_HINT + ".2",
        GOODS_TYPE_ID_COUPON_HINT + ".3",
        GOODS_TYPE_ID_COUPON_HINT + ".4",
        GOODS_TYPE_ID_COUPON_REMOVE_ADV + ".1",
        GOODS_TYPE_ID_COUPON_REMOVE_ADV + ".2",
        GOODS_TYPE_ID_COUPON_REMOVE_ADV + ".3",
        GOODS_TYPE_ID_COUPON_REMOVE_ADV + ".4",
    )




    const val GOODS_TYPE_ID_REMOVE_ADV_FOREVER = "remove_adv"

    /**
     * Returned by getCurrencyAmount when BillingManager has no cached details for the product.
     */
    const val DEFAULT_PRICE = "$"


    // 用于验证购买完成交易的公钥
    private const val BASE64_KEY =
        "YOUR_BASE64_ENCODED_PUBLIC_KEY"

    private fun getSkuPrice(sku: String): String {
        return ""
    }

    // 订阅状态监听
    interface PurchaseUpdateListener: BillingCallback {
        /**
         * 购买状态回调
         */
        override fun onPurchaseUpdate(purchaseList: List<Purchase>)
    }

    /**
     * 检查是否开启去广告功能
     */
    fun checkRemoveAdv(purchaseList: List<Purchase>): Boolean {
        // Purchases are checked in list order, and any state other than PURCHASED, such as
        // pending, is skipped. The first purchased noads product returns true; an empty list
        // returns false.
        for (purchase in purchaseList) {
            if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) {
                continue
            }
            // The product id is read from the purchase's raw JSON into BeanParseSku and compared
            // ignoring case.
            val beanParseSku = Gson().fromJson(purchase.originalJson, BeanParseSku::class.java)
            // 如果包含去广告商品，表示内购成功，用户已开启去广告功能
            if (beanParseSku.productId.equals("com.paint.ly.colorbynumber.noads", ignoreCase = true)) {
                return true
            }
        }
        return false
    }

    /**
     * 检查是否开启去广告功能
     */
    fun checkRemoveAdv(purchase: Purchase): Boolean {
            // Applies the same rule as the list version, for one purchase.
            if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) {
                return false
            }
            val beanParseSku = Gson().fromJson(purchase.originalJson, BeanParseSku::class.java)
            // 如果包含去广告商品，表示内购成功，用户已开启去广告功能
            return beanParseSku.productId.equals("com.paint.ly.colorbynumber.noads", ignoreCase = true)

    }

    private fun testRestoreSuc() {
    }

    /**
     * 根据购买列表判断是否是会员用户，并记录订阅类型
     */
    fun checkSubStatus(purchaseList: MutableList<Purchase>, subByPriceT:Boolean = false): Int {
        // The first purchased week, month or year product in list order decides the result. For
        // example, with [month, year], userSubInfo becomes "month" and 1 is returned. If no
        // subscription is found, 0 is returned and userSubInfo keeps its previous value.
        for (purchase in purchaseList) {
            if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) {
                continue
            }
            val beanParseSku = Gson().fromJson(purchase.originalJson, BeanParseSku::class.java)
            if(beanParseSku.productId.equals("com.paint.ly.colorbynumber.week", ignoreCase = true)){
                AppInfoPrefs.userSubInfo = "week"
                return 1
            }
            if(beanParseSku.productId.equals("com.paint.ly.colorbynumber.month", ignoreCase = true)){
                AppInfoPrefs.userSubInfo = "month"
                return 1
            }
            if(beanParseSku.productId.equals("com.paint.ly.colorbynumber.year", ignoreCase = true)){
                AppInfoPrefs.userSubInfo = "year"
                return 1
            }
        }
        return 0
    }


    private fun testSubSuc() {
        // Sends an empty purchase list to the listener, if it is still alive.
        simpleIAPListener?.get()?.onPurchaseUpdate(mutableListOf())
    }

    /**
     * 连接谷歌play
     */
    fun connectGoogle(
        context: Context,
        purchaseUpdateListener: PurchaseUpdateListener?,
        newSkuList: ArrayList<String>? = null
    ) {
        // Replaces any previously registered listener.
        simpleIAPListener = WeakReference(purchaseUpdateListener)

        // Becomes true only when newSkuList holds at least one id not already registered.
        // Repeating a call with the same ids passes false.
        var needCheckAllPurchase = false
        newSkuList?.forEach {
            if (consumeSkuList.contains(it).not()) {
                needCheckAllPurchase = true
                consumeSkuList.add(it)
            }
        }

        // 生产环境
        BillingManager.initialize(
            debug = false,
            useTestEnv = false,
            context = context,
            consumeSkuList = consumeSkuList,
            unConsumeSkuList = unConList,
            subSkuList = skuList,
            strictMode = false,
            callback = purchaseUpdateListener,
            publicKey = BASE64_KEY,
            checkAllPurchase = needCheckAllPurchase
        )

    }

    /**
     * 恢复购买
     */
    suspend fun restorePurchase() {
        withContext(Dispatchers.Main) {
            BillingManager.restorePurchases()
        }
    }

    /**
     * 启动购买流程
     */
    suspend fun startPurchase(
        purchaseType: String?,
        newSkuId: String? = null,
        actionId: String? = null,
        activity: Activity?
    ) {
        withContext(Dispatchers.Main) {
            BillingManager
                .launchPurchase(getSkuByType(purchaseType, newSkuId), true, activity)
        }
    }


    /**
     * 目前使用的购买类型Type，与skuId为一一对应的关系,使用新的skuId
     */
    private fun getSkuByType(purchaseType: String?, actionId: String? = null): String {
        // An explicit non-empty id overrides the type. A null or empty id falls back to the type
        // mapping, where an unknown type gives "".
        if (actionId.isNullOrEmpty().not()) {
            return actionId!!
        }
        return when (purchaseType) {
            "week" -> "com.paint.ly.colorbynumber.week"
            "year" -> "com.paint.ly.colorbynumber.year"
            "month" -> "com.paint.ly.colorbynumber.month"
            "remove_adv" -> "com.paint.ly.colorbynumber.noads"
            else -> ""
        }
    }

    /**
     * 通过类型获取对应SKU的价格
     */
    fun getSkuPriceByType(type: String): String {
        val sku = getSkuByType(type)
        return getSkuPrice(sku)
    }

    /**
     * 释放购买相关资源
     */
    fun destroy() {
        // Only the billing client is released; the stored listener and the extended consume list
        // are left as they are.
        BillingManager.release()
    }

    /**
     * Recognises only the four full product ids and returns them unchanged; anything else,
     * including the short type keys, gives "".
     */
    private fun getSkuByNewType(purchaseType: String): String {
        return when (purchaseType) {
            "com.paint.ly.colorbynumber.week" -> "com.paint.ly.colorbynumber.week"
            "com.paint.ly.colorbynumber.month" -> "com.paint.ly.colorbynumber.month"
            "com.paint.ly.colorbynumber.year" -> "com.paint.ly.colorbynumber.year"
            "com.paint.ly.colorbynumber.noads" -> "com.paint.ly.colorbynumber.noads"
            else -> ""
        }
    }

    /**
     * Maps a short type to the ISO 8601 period that pricing phases report, for example "month" to
     * "P1M". Unknown input gives "".
     */
    private fun getBillingPeriodType(purchaseType: String): String {
        return when (purchaseType) {
            "week" -> "P1W"
            "month" -> "P1M"
            "year" -> "P1Y"
            "remove_adv" -> "com.paint.ly.colorbynumber.noads"
            else -> ""
        }
    }

    /**
     * Fallback price strings used when no cached amount is available; an unknown type gives "".
     */
    fun getDefaultPrice(type: String): String {
        return when (type) {
            "week" -> "5.99"
            "month" -> "12.99"
            "year" -> "49.99"
            "remove_adv" -> "5.99"
            else -> ""
        }
    }

    /**
     * 获取价格
     */
    fun getCurrencyAmount(type: String, newActionId: String? = null): String {
        // An explicit product id is preferred over the one mapped from the short type.
        var skuId = newActionId
        if (newActionId.isNullOrEmpty()){
            skuId = getSkuByType(type)
        }
        // 调用此接口时，每个SKU价格已缓存，此处才能同步返回各SKU价格
        val skuDetails = BillingManager.querySkuDetails(skuId!!) ?: return DEFAULT_PRICE
        var price: Long? = null
        var currency: String? = null
        // For "inapp" the one-time offer is used, and for "subs" only the first subscription offer
        // is used. Any other product type leaves price null, which leads to the default price.
        when (skuDetails.productType) {
            "inapp" -> {
                price = skuDetails.oneTimePurchaseOfferDetails?.priceAmountMicros
                currency = (skuDetails.oneTimePurchaseOfferDetails?.priceCurrencyCode)
            }
            "subs" -> {
                val skuDetailsOffers = skuDetails.subscriptionOfferDetails?.firstOrNull()
                val offer = skuDetailsOffers?.pricingPhases?.pricingPhaseList
                // Every matching phase overwrites the previous one, so the last match wins. With
                // phases [P1W trial, P1W full], the full-price phase is used.
                offer?.forEach { phaseList ->
                    // A type without a period (a product id given directly) takes the last phase.
                    if (getBillingPeriodType(type).isEmpty() || phaseList.billingPeriod == getBillingPeriodType(type)) {
                        price = phaseList.priceAmountMicros
                        currency = phaseList.priceCurrencyCode
                    }
                }
            }
        }
        val priceLong = price
        // Converts micros to units through Float: 12990000 becomes 12.99, shown as "12.99". If no
        // amount was found, getDefaultPrice(type) is used instead.
        val newPrice = priceLong?.let { (priceLong.toFloat() / 1000000.0f).toString() }
            ?: getDefaultPrice(type)
        // Currency.getInstance throws IllegalArgumentException for a code it does not know. The
        // symbol depends on the default locale; for "USD" in a US locale, the result looks like
        // "$12.99".
        currency = currency ?: "USD"
        TraceLog.logDebug("KKIab", "金额单位 ：${Currency.getInstance(currency).symbol}   currency = $currency")
        return Currency.getInstance(currency).symbol + "$newPrice"
    }


    /**
     * 获取订阅商品的货币代码
     */
    fun getCurrencySymbol(type: String): String {
        // The lookup id comes from getSkuByNewType, while phases are matched against
        // getBillingPeriodType of the same argument. The last matching phase supplies the code,
        // and "USD" is used when nothing matches.
        val newType = getSkuByNewType(type)
        val skuDetails = BillingManager.querySkuDetails(newType)
        var currencyCode: String? = null
        val skuDetailsOffers = skuDetails?.subscriptionOfferDetails?.firstOrNull()
        val offer = skuDetailsOffers?.pricingPhases?.pricingPhaseList
        offer?.forEach { phaseList ->
            if (phaseList.billingPeriod == getBillingPeriodType(type)) {
                currencyCode = phaseList.priceCurrencyCode
            }
        }
        LogUtils.log("KKIab", "currencyCode = $currencyCode")
        return currencyCode ?: "USD"
    }


    /**
     * 获取上报价格
     */
    fun getLogCurrencyAmount(type: String): String? {
        val newType = getSkuByNewType(type)
        // 调用此接口时，每个SKU价格已缓存，此处才能同步返回各SKU价格
        val skuDetails = BillingManager.querySkuDetails(newType)
        var price: String? = null
        // Uses the store's pre-formatted price text instead of micros. If no details are cached,
        // price stays null.
        when (skuDetails?.productType) {
            "inapp" -> {
                price = skuDetails?.oneTimePurchaseOfferDetails?.formattedPrice
            }
            "subs" -> {
                val skuDetailsOffers = skuDetails?.subscriptionOfferDetails?.firstOrNull()
                val offer = skuDetailsOffers?.pricingPhases?.pricingPhaseList
                offer?.forEach { phaseList ->
                    if (phaseList.billingPeriod == getBillingPeriodType(type)) {
                        price = phaseList.formattedPrice
                    }
                }
            }
        }

        // An empty or "Free" price is replaced by the default for the type. A null price is
        // returned as null.
        if (price?.isEmpty() == true || price == "Free") {
            price = getDefaultPrice(type)
        }
        return price
    }

    /**
     * 获取商品名字
     */
    fun getProductName(type: String): String? {
        // Returns the cached product name, or null when the id is unmapped or its details are not
        // cached.
        val newType = getSkuByNewType(type)
        val skuDetails = BillingManager.querySkuDetails(newType)
        return skuDetails?.name
    }

}
