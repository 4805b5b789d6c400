/*
 * Binds each CouponGoodsBean to a list_item_coupon row, setting the card background, a colored
 * "+count" label and a price button whose taps are forwarded as child clicks. A null item sets
 * nothing, so a recycled row keeps whatever it last showed.
 */
package com.obtetro.coloringbynumber.adapter

import android.annotation.SuppressLint
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obtetro.coloringbynumber.R
import com.obtetro.coloringbynumber.bean.CouponGoodsBean

class CouponAdapter : BaseQuickAdapter<CouponGoodsBean, BaseViewHolder>(R.layout.list_item_coupon) {
    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: CouponGoodsBean?) {
        item?.let {
            helper.getView<View>(R.id.item_coupon_bg_card).setBackgroundResource(item.bgResId)
            helper.getView<AppCompatTextView>(R.id.item_coupon_num).run {
                // numColor is passed to getColor, so it must be a color resource ID, not a packed
                // ARGB value.
                setTextColor(resources.getColor(item.numColor))
                text = "+" + item.goodsNum
            }
            helper.getView<AppCompatTextView>(R.id.item_coupon_price).run {
                // Registering the price view routes its taps to the adapter's item-child click
                // listener instead of the row's item click listener.
                helper.addOnClickListener(R.id.item_coupon_price)
                setBackgroundResource(item.priceBgResId)
                text = item.goodsPrice
            }
            helper.getView<View>(R.id.item_coupon_bg_card).setBackgroundResource(item.bgResId)
        }
    }
}
