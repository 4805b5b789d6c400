/*
 * Binds award-winning works into list rows showing thumbnail, publish date, number, vote count and
 * rank. The constructor's position selects a rank offset, and position 3 hides the rank entirely.
 * Image size comes from TemplateConfig, and the same size is given to Glide so the bitmap is
 * decoded at view size.
 */
package com.obtetro.coloringbynumber.adapter

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.color.by.number.paint.ly.pixel.art.R
import com.obtetro.coloringbynumber.TemplateConfig
import com.obtetro.coloringbynumber.bean.BeanProduct
import java.text.DateFormat
import java.util.Date

class AdapterAwardWinWorks(
    val context: Context,
    list: MutableList<BeanProduct>? = null,
    val position: Int
) : BaseQuickAdapter<BeanProduct, BaseViewHolder>(R.layout.item_award_win_works, list) {

    private val format: DateFormat by lazy { DateFormat.getDateInstance() }
    // offset added to the shown rank of each item
    var addPosition = when(position) {
        // Example: with position 2, the third item (index 2) shows rank 2 + 1 + 10 = 13.
        1 -> 3
        2 -> 10
        else -> 0
    }

    override fun convert(helper: BaseViewHolder, item: BeanProduct?) {
        if (item != null) {
            val iv = helper.getView<ImageView>(R.id.iv_award_win_works)

            // The row height is templateNewHeight scaled by screenRatio and truncated; for
            // example, 300 × 1.5 gives 450.
            iv.layoutParams.apply {
                this.width = TemplateConfig.templateNewWidth
                this.height = (TemplateConfig.templateNewHeight * TemplateConfig.screenRatio).toInt()
            }
            Glide.with(iv.context).load(item.thumbnail)
                .override(TemplateConfig.templateNewWidth, (TemplateConfig.templateNewHeight * TemplateConfig.screenRatio).toInt())
                .transform(CenterCrop(), RoundedCorners(30)).placeholder(R.mipmap.template_background).into(iv)


            // publishTime is read as epoch milliseconds and formatted in the device's default date
            // style.
            helper.setText(R.id.tv_award_win_works_date, format.format(Date(item.publishTime.toLong())))
            helper.setText(R.id.tv_award_win_works_no, context.getString(R.string.vote_no, item.no))
            // A score of 0 or 1 uses the singular string; any other value uses the plural one.
            if (item.score == 1 || item.score == 0) {
                helper.setText(R.id.tv_award_win_works_vote, context.getString(R.string.one_vote, item.score))
            } else {
                helper.setText(R.id.tv_award_win_works_vote, context.getString(R.string.multiple_votes, item.score))
            }
            if (position == 3) {
                // In BaseQuickAdapter, setGone with false makes the view GONE.
                helper.setGone(R.id.tv_new_hot_rank,false)
            } else {
                // Rank comes from the item's index in the list plus one plus the offset. indexOf
                // finds the first equal item, so the rank depends on BeanProduct equality.
                helper.setText(R.id.tv_new_hot_rank, context.getString(R.string.no, data.indexOf(item) + 1 + addPosition))
            }
        }
    }
}
