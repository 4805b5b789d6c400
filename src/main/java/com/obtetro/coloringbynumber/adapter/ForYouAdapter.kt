/*
 * Shows a vertical list where each row is a list of templates drawn in a nested two-column grid by
 * CommonTemplateAdapter. A tap on a template goes through a chain of checks. A collection package
 * that needs buying opens only once bought. A video-paid template spends one ad-removal credit or
 * shows the fragment's video pop-up. A subscribe-paid template sends non-subscribers to
 * PayActivity. Every other case opens coloring through the fragment. updateRecyclerViewData pushes
 * a refreshed template record into the matching entries. Each row index registers at most one
 * exposure listener in mExposureMap.
 */
package com.obtetro.coloringbynumber.adapter

import android.content.Context
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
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
import constants.PayTypeCodes

class ForYouAdapter(val context: Context, val fragment: FindPageFragment) : BaseQuickAdapter<List<BeanResourceRelationTemplateInfo>, BaseViewHolder>(R.layout.list_item_for_you_template) {

    /**
     * Every entry in every row whose package ID matches gets the same record, so several rows can
     * change in one call.
     */
    fun updateRecyclerViewData(beanTemplateInfoDBM: BeanTemplateInfoDBM) {
        // 将模板信息同步到同一套餐ID的条目
        for (beanResourceRelationTemplateInfoList in data) {
            for (item in beanResourceRelationTemplateInfoList) {
                val beanResourceContents = item.beanResourceContents
                // An entry with null contents yields null here, so it matches only if packageId is
                // itself null.
                if (beanResourceContents?.businessPackageId == beanTemplateInfoDBM.packageId) {
                    item.beanTemplateInfo = beanTemplateInfoDBM
                }
            }
        }
        // All rows are redrawn here.
        notifyItemRangeChanged(0, itemCount)
    }

    /**
     * Keyed by a row's index in data, with entries kept in insertion order. An existing key stops
     * a rebind of that row from creating a second listener.
     */
    val mExposureMap: MutableMap<Int, RVItemExposureListener> = LinkedHashMap<Int, RVItemExposureListener>()

    override fun convert(helper: BaseViewHolder, item: List<BeanResourceRelationTemplateInfo>?) {
        item?.let { it ->
            val commonTemplateAdapter = CommonTemplateAdapter(context, TemplateConfig.paletteWidth)
            // position indexes the nested adapter's data, so the tapped element is one template,
            // not a whole row.
            commonTemplateAdapter.setOnItemClickListener { adapter, _, position ->
                val beanResourceRelationTemplateInfo = adapter.data[position] as BeanResourceRelationTemplateInfo
                val beanResourceContentsDBM = beanResourceRelationTemplateInfo.beanResourceContents ?: return@setOnItemClickListener
                val beanTemplateInfoDBM = beanResourceRelationTemplateInfo.beanTemplateInfo
                // A package that must be bought returns here either way: it ignores the tap while
                // unbought and opens coloring once bought. So it never reaches the ad or
                // subscription checks.
                if (beanResourceContentsDBM.isCollectionPackageNeedBuy) {
                    if (!beanResourceContentsDBM.isBought) {
                        return@setOnItemClickListener
                    } else {
                        // 已经解锁, 正常跳转页面
                        return@setOnItemClickListener fragment.startActivityForColor(beanResourceContentsDBM, "for you")
                    }
                }

                // 广告去除 逻辑处理
                if (beanResourceContentsDBM.payTypeCode == PayTypeCodes.PAY_TYPE_VIDEO
                        && AppInfoPrefs.subStatus != 1 && !AppInfoPrefs.removeAdv) {
                    //视频广告
                    if (beanTemplateInfoDBM?.isRewardStatus != 2) {
                        // removeAdvTimes holds the remaining ad-removal credits, and a null value
                        // is handled like having none. Example: 3 becomes 2, a toast is shown, and
                        // the flow falls through to the subscription check and then opens the
                        // template.
                        App.getInstance().removeAdvTimes.value?.let {
                            when {
                                // Zero or a negative count means the video must be watched before
                                // the template opens.
                                it <= 0 -> {
                                    // 弹看视频的弹框
                                    fragment.showNewVideoPop(beanResourceContentsDBM, "for you")
                                    return@setOnItemClickListener
                                }
                                else -> {
                                    App.getInstance().removeAdvTimes.value = it - 1
                                    // 移除广告次数减去, 展示吐司提示
                                    Toast.makeText(context, R.string.adv_removed, Toast.LENGTH_SHORT).show()
                                }
                            }
                        } ?: kotlin.run {
                            // 弹看视频的弹框
                            fragment.showNewVideoPop(beanResourceContentsDBM, "for you")
                            return@setOnItemClickListener
                        }
                    }
                }

                // Non-subscribers are sent to the purchase screen with source "pic", the event is
                // tracked, and coloring does not open.
                if (beanResourceContentsDBM.payTypeCode == PayTypeCodes.PAY_TYPE_SUBSCRIBE && AppInfoPrefs.subStatus != 1) {
                    // 跳转支付订阅界面
                    PayActivity.start(context, "pic")
                    EventUtils.trackEvent(context, "check_subscribes","location", "pic")
                    return@setOnItemClickListener
                }

                // 统统正常跳转页面
                fragment.startActivityForColor(beanResourceContentsDBM, "for you")
            }
            // Each bind attaches a fresh two-column grid and a fresh nested adapter to the row's
            // RecyclerView.
            val rv_template = helper.getView<RecyclerView>(R.id.rv_template)
            val mLayoutManager = rv_template!!.context.let { context ->
                GridLayoutManager(context, 2)
            }
            rv_template.layoutManager = mLayoutManager
            rv_template.adapter = commonTemplateAdapter
            commonTemplateAdapter.setNewData(it)
            // indexOf returns the first row equal to this list, and that index is used as the map
            // key.
            if (!mExposureMap.containsKey(data.indexOf(it))) {
                val callback = RowExposureCallback(data.indexOf(it), commonTemplateAdapter, this)
                val exposureListener = RVItemExposureListener(rv_template, callback)
                mExposureMap[data.indexOf(it)] = exposureListener
            }
        }
    }
}
