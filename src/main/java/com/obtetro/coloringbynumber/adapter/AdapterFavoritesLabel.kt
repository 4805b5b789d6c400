/*
 * Binds tag labels into fixed-size cards, and each item's selected flag switches the card between
 * two looks. A selected tag gets the selected background, white text and its okPicture image. An
 * unselected tag gets the unselected background, black text and its thumb image.
 */
package com.obtetro.coloringbynumber.adapter

import android.content.Context
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.color.by.number.paint.ly.pixel.art.R
import com.obtetro.coloringbynumber.TemplateConfig
import com.obtetro.coloringbynumber.bean.BeanFavoritesLabel
import com.qq.control.R as ControlR

class AdapterFavoritesLabel(
    val context: Context,
    list: MutableList<BeanFavoritesLabel>? = null
) : BaseQuickAdapter<BeanFavoritesLabel, BaseViewHolder>(R.layout.item_favorites_label, list) {

    override fun convert(helper: BaseViewHolder, item: BeanFavoritesLabel?) {
        // Sizing happens before the null check, so every row takes the template size even when its
        // item is null.
        val clLayout = helper.getView<ConstraintLayout>(R.id.cl_favorites_label_layout)

        clLayout.layoutParams.apply {
            this.height = TemplateConfig.templateNewHeight
            this.width = TemplateConfig.templateNewWidth
        }

        if (item != null) {
            helper.setBackgroundRes(R.id.tv_favorites_label, if (item.selected) R.drawable.color_selected_bg else R.drawable.color_unselected_bg)
            helper.setTextColor(R.id.tv_favorites_label,
                if (item.selected) ContextCompat.getColor(context, ControlR.color.white)
                else ContextCompat.getColor(context, ControlR.color.black)
            )
            helper.setText(R.id.tv_favorites_label, item.tagName)
            // The image URL follows the same selected flag as the background and text colour, so
            // all three change together when the flag flips and the row is rebound.
            Glide.with(context).load(if (item.selected) item.okPicture else item.thumb).apply(RequestOptions().transform(CenterCrop(), RoundedCorners(30))).placeholder(R.mipmap.template_background)
                .into(helper.getView<ImageView>(R.id.iv_favorites_label))
        }
    }
}
