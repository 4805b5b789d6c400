/*
 * Shows each period entry's timestamp as a day number over a month name and highlights one
 * selected row. The selection index lives here, and changing it redraws every row so recycled
 * holders never keep a stale highlight.
 */
package com.obtetro.coloringbynumber.topic.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obtetro.coloringbynumber.R
import com.obtetro.coloringbynumber.tools.DateUtils
import com.obtetro.coloringbynumber.tools.DensityUtils
import me.grantland.widget.AutofitTextView

class TopicPeriodAdapter(
    data: MutableList<Pair<Int, Long>>,
    private val monthStringList: Array<String>
) : BaseQuickAdapter<Pair<Int, Long>, BaseViewHolder>(R.layout.topic_period_item, data) {

    /**
     * Index of the highlighted row. It starts at the first item and is compared against each
     * holder's bindingAdapterPosition.
     */
    private var mSelectedPosition = 0

    @SuppressLint("NotifyDataSetChanged")
    fun updateSelectedPosition(position: Int) {
        mSelectedPosition = position
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: Pair<Int, Long>?) {
        val tv_period = holder.getView<AutofitTextView>(R.id.textCustomTopicPeriod)
        val fl_period = holder.getView<View>(R.id.frameItemCustomTopicPeriod)
        if (null != item) {
            val info = DateUtils.getMonthAndDay(item.second)
            val month = info.first
            val day = info.second
            // monthStringList is indexed by the month value DateUtils returns, so its size must
            // cover that range. For example, day 5 with month 2 prints "5" above
            // monthStringList[2].
            tv_period.text = "$day\n${monthStringList[month]}"
            tv_period.setTextColor(if (mSelectedPosition == holder.bindingAdapterPosition) Color.WHITE else Color.BLACK)
            holder.setBackgroundRes(
                R.id.frameItemCustomTopicPeriod, if (mSelectedPosition == holder.bindingAdapterPosition)
                    R.mipmap.topic_calendar_item_checked_gray else R.mipmap.topic_calendar_item_unchecked_white
            )
            // Selected rows get a 2dp lift, and the text copies that elevation so it stays above
            // the raised frame.
            fl_period.elevation = if (mSelectedPosition == holder.bindingAdapterPosition)
                DensityUtils.dpToPx(2f) else 0f
            tv_period.elevation = fl_period.elevation
        }

    }
}
