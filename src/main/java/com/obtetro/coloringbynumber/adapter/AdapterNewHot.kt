/*
 * Binds contest entries into rows with a vote button, date, number, vote count and an optional
 * rank. The owner wires taps through the child click listener registered on the vote button. After
 * a vote is confirmed, the owner calls updateData, which changes the item in place and redraws
 * only its row. In the isNew variant the rank is hidden; otherwise the rank is the list position
 * plus one.
 */
package com.obtetro.coloringbynumber.adapter

import android.annotation.SuppressLint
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

@SuppressLint("SetTextI18n")
class AdapterNewHot(
    val context: Context,
    list: MutableList<BeanProduct>? = null,
    private val isNew: Boolean = false
) : BaseQuickAdapter<BeanProduct, BaseViewHolder>(R.layout.item_new_hot, list) {

    private val format: DateFormat by lazy { DateFormat.getDateInstance() }

    /**
     * Every item whose number equals no is marked voted and has its score raised by one. The row
     * at that item's index is then refreshed, so the button text and vote count are redrawn.
     */
    fun updateData(no: String) {
        data.forEach {
            if (it.no == no) {
                it.isVote = true
                it.score = it.score + 1

                val position = data.indexOf(it)

                notifyItemChanged(position)
            }
        }
    }

    override fun convert(helper: BaseViewHolder, item: BeanProduct?) {
        if (item != null) {

            val iv = helper.getView<ImageView>(R.id.iv_new_hot)
            iv.layoutParams.apply {
                this.width = TemplateConfig.templateNewWidth
                this.height = (TemplateConfig.templateNewHeight * TemplateConfig.screenRatio).toInt()
            }
            Glide.with(iv.context).load(item.thumbnail)
                .override(TemplateConfig.templateNewWidth, (TemplateConfig.templateNewHeight * TemplateConfig.screenRatio).toInt())
                .transform(CenterCrop(), RoundedCorners(30)).placeholder(R.mipmap.template_background).into(iv)


            helper.setBackgroundRes(R.id.bt_new_hot_vote, if (item.isVote) R.drawable.award_voted_ic else R.drawable.award_vote_ic)
            // Registers the button with BaseQuickAdapter's child click handling, so taps reach the
            // adapter's OnItemChildClickListener instead of the row click.
            helper.addOnClickListener(R.id.bt_new_hot_vote)
            helper.setBackgroundRes(R.id.bt_new_hot_vote, if (item.isVote) R.drawable.award_voted_ic else R.drawable.award_vote_ic)
            helper.setText(R.id.bt_new_hot_vote, if (item.isVote) "Voted" else "Vote")
            helper.setText(R.id.tv_new_hot_date, format.format(Date(item.publishTime.toLong())))
            helper.setText(R.id.tv_new_hot_no, context.getString(R.string.vote_no, item.no))
            // A score of 0 or 1 uses the singular string. After updateData, a score of 1 becomes 2
            // and switches to the plural string.
            if (item.score == 1 || item.score == 0) {
                helper.setText(R.id.tv_new_hot_click, context.getString(R.string.one_vote, item.score))
            } else {
                helper.setText(R.id.tv_new_hot_click, context.getString(R.string.multiple_votes, item.score))
            }

            if (isNew) {
                helper.setGone(R.id.tv_new_hot_rank,false)
            } else {
                // For example, the first item (index 0) shows rank 1; unlike the award adapter, no
                // offset is added.
                helper.setText(R.id.tv_new_hot_rank, context.getString(R.string.no, data.indexOf(item) + 1))

            }
        }
    }
}
