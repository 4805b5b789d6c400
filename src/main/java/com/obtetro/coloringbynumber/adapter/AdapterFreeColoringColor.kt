/*
 * Binds palette swatches, painting each cell with the item's colour and showing a selection ring
 * only on selected items.
 */
package com.obtetro.coloringbynumber.adapter

import android.content.Context
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.color.by.number.paint.ly.pixel.art.R
import com.google.android.material.imageview.ShapeableImageView
import com.obtetro.coloringbynumber.bean.BeanFreeColoringColor

class AdapterFreeColoringColor(
    val context: Context,
    list: MutableList<BeanFreeColoringColor>? = null
) : BaseQuickAdapter<BeanFreeColoringColor, BaseViewHolder>(R.layout.item_free_coloring_color, list) {
    override fun convert(helper: BaseViewHolder, item: BeanFreeColoringColor?) {
        // For a null item, neither the ring nor the colour is touched, so a reused row keeps the
        // state it had before.
        if (item != null) {
            helper.getView<ShapeableImageView>(R.id.siv_free_coloring_color_selected)
                .visibility = if (item.selected) View.VISIBLE else View.GONE
        }
        val iv = helper.getView<ShapeableImageView>(R.id.iv_free_coloring_color)
        item?.let {
            iv.setBackgroundColor(it.color)
        }
    }
}
