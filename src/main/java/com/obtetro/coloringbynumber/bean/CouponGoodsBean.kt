/*
 * Holds one coupon offer's display data: item count, price text, drawable and colour resources,
 * and optional billing product details.
 */
package com.obtetro.coloringbynumber.bean

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import com.android.billingclient.api.ProductDetails

/**
 * goodsPrice and product are var, so they can be filled in after construction; product starts as
 * null.
 */
data class CouponGoodsBean(
    val goodsId: String,
    val goodsNum: Int,
    var goodsPrice: String,
    @DrawableRes val bgResId: Int,
    @ColorRes val numColor: Int,
    @DrawableRes val priceBgResId: Int,
    var product: ProductDetails? = null
)
