/*
 * Binds each weekly topic history row. It sets the name and a day-then-month date, and shows
 * either the package price or a free badge depending on purchase state. It then fills a two-column
 * grid with the bean's list through a new CommonTemplateAdapter. Taps on the price go to
 * onBuyPackage. Taps on grid items pass through a gate that opens the weekly pay screen, a video
 * pop-up, the subscription screen or the coloring screen.
 */
package com.obtetro.coloringbynumber.weekly

import android.annotation.SuppressLint
import android.view.View
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener
import com.chad.library.adapter.base.BaseViewHolder
import com.obtetro.coloringbynumber.App
import com.obtetro.coloringbynumber.R
import com.obtetro.coloringbynumber.TemplateConfig
import com.obtetro.coloringbynumber.activity.PayActivity
import com.obtetro.coloringbynumber.adapter.CommonTemplateAdapter
import com.obtetro.coloringbynumber.bean.BeanResourceContentsDBM
import com.obtetro.coloringbynumber.bean.BeanTemplateInfoDBM
import com.obtetro.coloringbynumber.bean.WeeklyTopicHistoryBean
import com.obtetro.coloringbynumber.beanrelation.BeanResourceRelationTemplateInfo
import com.obtetro.coloringbynumber.spf.AppInfoPrefs
import com.obtetro.coloringbynumber.tools.DateUtils
import com.obtetro.coloringbynumber.tools.EventUtils

import constants.PayTypeCodes

class WeeklyTopicHistoryAdapter(
    val activity: WeeklyTopicActivity, data: List<WeeklyTopicHistoryBean>,
    private val monthStringList: Array<String?>,
    private val onBuyPackage: ((WeeklyTopicHistoryBean) -> Unit)? = null
) :
    BaseQuickAdapter<WeeklyTopicHistoryBean, BaseViewHolder>(R.layout.item_weekly_topic_history, data) {
    @SuppressLint("NotifyDataSetChanged")
    override fun convert(helper: BaseViewHolder, bean: WeeklyTopicHistoryBean?) {
        if (bean != null) {
            helper.getView<AppCompatTextView>(R.id.tvName).text = bean.showCategoryName

            // The timestamp falls back to 0 when absent. first indexes monthStringList, so the
            // array must have an entry for every month value that getMonthAndDay gives.
            val (first, second) = DateUtils.getMonthAndDay(bean?.startDateTimeStamp ?: 0)
            helper.getView<AppCompatTextView>(R.id.tvDate).text =
                "" + second + " " + monthStringList.get(first)

            // A fresh child adapter is built on every bind, so a recycled row never keeps the
            // previous bean's click listener or data.
            val adapter = CommonTemplateAdapter(
                activity,
                TemplateConfig.templateNewHeight, isNew = true
            )

            helper.getView<AppCompatTextView>(R.id.tvWeeklyPackagePrice)?.let {
                // The price shows only for an unbought paid package. Bought packages show the
                // ivFree badge below instead, and rows that are not packages show neither.
                if (bean.isCollectionPackageNeedBuy && !bean.isBought) {
                    it.visibility = View.VISIBLE
                    it.text = bean.price
                } else {
                    it.visibility = View.GONE
                }
                // The listener is set even when the price is hidden, but a GONE view receives no
                // taps.
                it.setOnClickListener {
                    onBuyPackage?.invoke(bean)
                }
            }

            helper.getView<AppCompatImageView>(R.id.ivFree)?.let {
                if (bean.isCollectionPackageNeedBuy && bean.isBought) {
                    it.visibility = View.VISIBLE
                } else {
                    it.visibility = View.GONE
                }
            }

            adapter.onItemClickListener =
                OnItemClickListener { adapterP: BaseQuickAdapter<*, *>?, _, position: Int ->
                    val info = adapterP!!.data[position] as BeanResourceRelationTemplateInfo

                    // Items without resource contents ignore the tap.
                    val resource: BeanResourceContentsDBM =
                        info.beanResourceContents ?: return@OnItemClickListener
                    val template: BeanTemplateInfoDBM? = info.beanTemplateInfo

                    // Package items skip the pay-type checks. Unbought ones open
                    // WeeklyTopicPayActivity with the row's defaultText, and bought ones open
                    // coloring directly.
                    if (resource.isCollectionPackageNeedBuy) {
                        if (!resource.isBought) {
                            WeeklyTopicPayActivity.start(activity, bean!!.defaultText)
                            return@OnItemClickListener
                        }
                        activity.startColorActivity(resource, "Weekly_Topic")
                        return@OnItemClickListener
                    }
                    // picId is set before the pay-type branches, so it holds the tapped picture's
                    // code even when a pop-up or pay screen opens instead.
                    activity.picId = resource.contentSnapshot?.code
                    when (resource.payTypeCode) {
                        PayTypeCodes.REWARD_VIDEO -> {
                            // The video gate applies only to non-subscribers (subStatus other than
                            // 1) without removeAdv, and only on items whose template is absent or
                            // whose isRewardStatus is not 2. Every other case falls through to the
                            // coloring screen.
                            if (AppInfoPrefs.subStatus != 1) {
                                if (!AppInfoPrefs.removeAdv) {
                                    if (template == null || template?.isRewardStatus != 2) {
                                        val value: Int? =
                                            App.getInstance().getRemoveAdvTimes().value
                                        // A stored count above zero is spent: for example, 3
                                        // becomes 2, a toast appears and coloring opens. A count
                                        // of 0 or less, or no value, shows the video pop-up
                                        // instead.
                                        if (value != null) {
                                            if (value <= 0) {
                                                activity.showNewVideoPop(resource, "Weekly_Topic")
                                                return@OnItemClickListener
                                            }
                                            App.getInstance().getRemoveAdvTimes()
                                                .setValue(value - 1)
                                            Toast.makeText(
                                                activity, R.string.you_can_enjoy_this_pically,
                                                Toast.LENGTH_SHORT
                                            ).show()
                                        } else {
                                            activity.showNewVideoPop(resource, "Weekly_Topic")
                                            return@OnItemClickListener
                                        }
                                    }
                                }
                            }
                        }
                        // Non-subscribers are sent to PayActivity, and a check_subscribes event is
                        // logged with location pic. Subscribers color directly.
                        PayTypeCodes.SUBSCRIPTION -> {
                            if (AppInfoPrefs.subStatus != 1) {
                                PayActivity.launch(activity, "pic")
                                EventUtils.trackEvent(
                                    activity,
                                    "check_subscribes",
                                    "location",
                                    "pic"
                                )
                                return@OnItemClickListener
                            }
                        }
                    }
                    // Reached for unmatched pay types and for every gate that lets the tap
                    // through.
                    activity.startColorActivity(resource, "Weekly_Topic")
                }

            val recyclerView = helper.getView<RecyclerView>(R.id.recyclerView)
            recyclerView.layoutManager = GridLayoutManager(recyclerView.context, 2)
            recyclerView.adapter = adapter
            adapter.setNewData(bean?.list)
        }
    }
}
