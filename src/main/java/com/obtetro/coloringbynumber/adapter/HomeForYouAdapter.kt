/*
 * Shows the home "for you" section as rows, where each row is a list of templates laid out in its
 * own nested two-column grid, which convert builds on every bind. A click on a grid item leads to
 * one of four outcomes: the video unlock popup, a free unlock, the subscription page, or the
 * colouring screen opened through the fragment. updateRecyclerViewData puts new template info into
 * matching items and redraws every row, so convert runs again for rows that are bound. Exposure
 * listeners are stored per row index in mExposureMap, so a row that is bound again does not get a
 * second listener.
 */
package com.obtetro.coloringbynumber.adapter

import android.content.Context
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obtetro.coloringbynumber.App
import com.obtetro.coloringbynumber.R
import com.obtetro.coloringbynumber.TemplateConfig
import com.obtetro.coloringbynumber.activity.PayActivity
import com.obtetro.coloringbynumber.bean.BeanTemplateInfoDBM
import com.obtetro.coloringbynumber.beanrelation.BeanResourceRelationTemplateInfo
import com.obtetro.coloringbynumber.fragment.FindPageFragment
import com.obtetro.coloringbynumber.fragment.itemUtils.RVItemExposureListener
import com.obtetro.coloringbynumber.spf.AppInfoPrefs
import com.obtetro.coloringbynumber.tools.EventUtils
import com.obtetro.coloringbynumber.tools.LogUtils
import constants.PayTypeCodes

class HomeForYouAdapter(val context: Context, val fragment: FindPageFragment) :
    BaseQuickAdapter<List<BeanResourceRelationTemplateInfo>, BaseViewHolder>(R.layout.item_for_you_for_home) {
    /**
     * Keys are row positions in data, and each key is filled only once, so a position keeps the
     * listener made with the first RecyclerView bound there.
     */
    val mExposureMap = mutableMapOf<Int, RVItemExposureListener>()

    private fun initRecyclerView(
        recyclerView: RecyclerView,
        re: List<BeanResourceRelationTemplateInfo>?
    ) {
        LogUtils.log(
            "FindPageAdapter",
            "item size = ${re?.size}"
        )
        // Despite its name, this is a two-column grid, and the vertical orientation makes the rows
        // of two scroll downward.
        val linearLayoutManager = GridLayoutManager(context, 2)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager = linearLayoutManager
        val adapter = CommonTemplateAdapter(context, TemplateConfig.paletteWidth)
        recyclerView.adapter = adapter
        adapter.setNewData(re)
        adapter.setOnItemClickListener { adapter1, _, position ->
            val info = adapter1.data[position] as BeanResourceRelationTemplateInfo
            // Items with no resource contents ignore the click.
            val resource = info.beanResourceContents ?: return@setOnItemClickListener
            val template = info.beanTemplateInfo

            // A package that must be bought opens only once it has been bought, and a click on an
            // unbought one ends here.
            if (resource.isCollectionPackageNeedBuy) {
                if (resource.isBought) {
                    fragment.startActivityForColor(resource, "for you")
                } else {
                    return@setOnItemClickListener
                }
            }

            if (resource.payTypeCode == PayTypeCodes.REWARD_VIDEO) {
                // The video gate applies only when the user is not subscribed (subStatus 1), ads
                // have not been removed, and the template's isRewardStatus is not 2.
                if (AppInfoPrefs.subStatus != 1 && !AppInfoPrefs.removeAdv &&
                    !(template != null && template.isRewardStatus == 2)
                ) {
                    val value = App.getInstance().removeAdvTimes.value
                    // When no free-unlock count is set yet, it is treated like zero: the video
                    // popup shows and the click ends.
                    if (value == null) {
                        fragment.showNewVideoPop(
                            resource, "for you"
                        )
                        return@setOnItemClickListener
                    }

                    if (value <= 0) {
                        fragment.showNewVideoPop(resource, "for you")
                        return@setOnItemClickListener
                    }
                    // Use up one free unlock instead of showing the video
                    App.getInstance().removeAdvTimes.value = value - 1
                    Toast.makeText(
                        context,
                        R.string.com_toast_gift_ad,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

            // An unsubscribed user who picks a subscription item is sent to the payment screen
            // with source "pic" and an event is logged, while any other click that reaches here
            // opens the colouring screen.
            if (resource.payTypeCode == PayTypeCodes.SUBSCRIPTION && AppInfoPrefs.subStatus != 1
            ) {
                PayActivity.start(context, "pic")
                EventUtils.trackEvent(context, "check_subscribes", "location", "pic")
            } else {
                fragment.startActivityForColor(
                    resource,
                    "for you"
                )
            }
        }

        // indexOf finds the row by list equality, so two rows holding equal lists both map to the
        // first row's index.
        if (!mExposureMap.containsKey(data.indexOf(re)))
            mExposureMap[data.indexOf(re)] =
                RVItemExposureListener(recyclerView, ExposureCallback(data.indexOf(re), adapter, this))
    }

    /**
     * Replaces beanTemplateInfo on every item, in every row, whose resource businessPackageId
     * equals the given packageId.
     */
    fun updateRecyclerViewData(beanTemplateInfoDBM: BeanTemplateInfoDBM) {
        data.forEach { list ->
            list.forEach {
                if (it.beanResourceContents?.businessPackageId == beanTemplateInfoDBM.packageId) {
                    it.beanTemplateInfo = beanTemplateInfoDBM
                }
            }
        }

        // All rows are redrawn here.
        notifyItemRangeChanged(0, itemCount)
    }

    override fun convert(helper: BaseViewHolder, item: List<BeanResourceRelationTemplateInfo>?) {
        // Each row layout holds one nested RecyclerView, which gets a fresh grid adapter on every
        // bind.
        val recyclerView = helper.getView<View>(R.id.adapter_recyclerview)
        initRecyclerView(recyclerView as RecyclerView, item)
    }

    class ExposureCallback(
        private val index: Int, private val adapter: CommonTemplateAdapter,
        private val homeAdapter: HomeForYouAdapter
    ) : RVItemExposureListener.ItemExposureCallback
}
