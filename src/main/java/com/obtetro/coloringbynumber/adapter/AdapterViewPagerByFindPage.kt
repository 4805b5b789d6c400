/*
 * Shows pages of templates, each page a list bound into its own two-column vertical grid through
 * AdapterTemplateNewDetail. A tap on a grid item first checks its pay type against the VIP and
 * unlock state in AppPrefs. It then opens an unlock dialog or the pay screen, or sends the item to
 * the find page fragment to start painting. Each bind also builds a MaskViewLoader for the page
 * and keeps it in detailCache, and updateTemplateInfo pushes new template info into matching
 * entries before refreshing the pages.
 */
package com.obtetro.coloringbynumber.adapter

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obtetro.coloringbynumber.R
import com.obtetro.coloringbynumber.activity.PayActivity
import com.obtetro.coloringbynumber.bean.BeanTemplateInfoDBM
import com.obtetro.coloringbynumber.beanrelation.BeanResourceRelationTemplateInfo
import com.obtetro.coloringbynumber.fragment.FindPageFragment
import com.obtetro.coloringbynumber.fragment.itemUtils.MaskViewLoader
import com.obtetro.coloringbynumber.spf.AppPrefs
import com.obtetro.coloringbynumber.tools.EventUtils
import com.obtetro.coloringbynumber.tools.TraceLog
import common.ScreenSize
import constants.PayTypeCodes

class AdapterViewPagerByFindPage(
    val appContext: Context,
    private val findPageFragment: FindPageFragment
) :
    BaseQuickAdapter<List<BeanResourceRelationTemplateInfo>, BaseViewHolder>(R.layout.layout_find_page_rl) {

    // One MaskViewLoader per page, keyed by the page's index in data
    val detailCache = mutableMapOf<Int, MaskViewLoader>()

    private fun bindInnerRecycler(
        recyclerView: RecyclerView,
        it: List<BeanResourceRelationTemplateInfo>?
    ) {
        TraceLog.debug("FindPageAdapter", "item size = ${it?.size}")
        // Two columns, vertical, with a new layout manager and adapter on every bind of the page.
        var gridLayoutManager = GridLayoutManager(appContext, 2)
        gridLayoutManager.orientation = GridLayoutManager.VERTICAL
        recyclerView.layoutManager = gridLayoutManager

        val adapter = AdapterTemplateNewDetail(
            appContext, it, ScreenSize.detailItemWidth
        )
        adapter.setOnItemClickListener { adapter, _, position ->
            val resourceRelationTemplateInfo = adapter.data[position] as BeanResourceRelationTemplateInfo
            val contentsDBM = resourceRelationTemplateInfo.beanResourceContents
            if (contentsDBM != null) {
                // Reward items are gated only for users who are neither VIP (status 1) nor fully
                // unlocked; they open the unlock dialog unless template info exists with
                // isRewardStatus 2.
                if (contentsDBM.payTypeCode == PayTypeCodes.REWARD &&
                    (AppPrefs.getVipStatus() != 1 && AppPrefs.isAllUnlocked().not())
                ) {
                    if (resourceRelationTemplateInfo.beanTemplateInfo == null) {
                        findPageFragment.showUnlockDialog(
                            contentsDBM,
                            "for you"
                        )
                        return@setOnItemClickListener
                    } else if (resourceRelationTemplateInfo.beanTemplateInfo != null && resourceRelationTemplateInfo.beanTemplateInfo?.isRewardStatus != 2) {
                        findPageFragment.showUnlockDialog(
                            contentsDBM,
                            "for you"
                        )
                        return@setOnItemClickListener
                    }
                }
                // Subscription items for non-VIP users open the pay screen with source pic and log
                // the check_subscribes event, skipping painting.
                if (contentsDBM.payTypeCode == PayTypeCodes.SUBSCRIBE &&
                    AppPrefs.getVipStatus() != 1
                ) {
                    PayActivity.start(mContext, "pic")
                    EventUtils.logEvent(
                        appContext,
                        "check_subscribes",
                        "location",
                        "pic"
                    )
                    return@setOnItemClickListener
                }
            }
            // Any item that passes both gates, or has no contents, reaches here; without contents
            // nothing happens.
            resourceRelationTemplateInfo.beanResourceContents?.let { contents ->
                findPageFragment.enterPaint(
                    contents,
                    "for you"
                )
            }
        }

        recyclerView.adapter = adapter

        // The page key is the index of this exact list object in data, or -1 if none is. A loader
        // is built on every bind, so it always uses the current recycler view and adapter.
        val pageIndex = data.indexOfFirst { page -> page === it }

        val maskViewLoaderDetail = MaskViewLoader(
            recyclerView,
            DetailPageListener(pageIndex, adapter,this)
        )

        // A rebind of the same page replaces its loader, and pages not found in data all share key
        // -1.
        detailCache[pageIndex] = maskViewLoaderDetail

    }

    override fun convert(holder: BaseViewHolder, item: List<BeanResourceRelationTemplateInfo>?) {
        val recycler = holder.getView<View>(R.id.adapter_recyclerview)

        // The inner view is cast to RecyclerView, so the page layout must use one for this id.
        bindInnerRecycler(recycler as RecyclerView, item)
    }

    /**
     * Attaches the template info to every entry on every page whose package id matches. All pages
     * are then refreshed.
     */
    fun updateTemplateInfo(beanTemplateInfoDBM: BeanTemplateInfoDBM) {
        // Matching compares each entry's business package id to the info's package id, so entries
        // on several pages can match.
        for (i in data.indices) {
            data[i].forEach { re ->
                if (re.beanResourceContents?.businessPackageId == beanTemplateInfoDBM.packageId)
                    re.beanTemplateInfo = beanTemplateInfoDBM
            }
        }
        // Rebound pages go through convert again, which builds a new grid adapter and replaces
        // their loader in detailCache.
        notifyItemRangeChanged(0, itemCount)
    }

}
