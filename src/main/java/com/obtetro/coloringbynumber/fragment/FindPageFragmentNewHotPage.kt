/*
 * Shows one page of eight picture templates in a two-column grid, taken from either the new list
 * or the hot list that its ViewModel loads, and opens the coloring screen when a template is
 * tapped. The newInstance arguments pick the list and the page index. initData observes the
 * matching LiveData and cuts out this page's slice of the list. Taps go through jumpCreative,
 * which checks purchase and pay type and may instead ask showAdListener for a rewarded ad or open
 * the pay page. The host calls settingPage on page changes to switch item exposure tracking, and
 * calls refreshAllData or refreshData to reload the list or update one template.
 */
package com.obtetro.coloringbynumber.fragment

import android.os.Bundle
import android.widget.Toast
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.color.by.number.paint.ly.pixel.art.R
import com.obtetro.coloringbynumber.App
import com.obtetro.coloringbynumber.TemplateConfig
import com.obtetro.coloringbynumber.activity.PayActivity
import com.obtetro.coloringbynumber.activity.TemplateActivity
import com.obtetro.coloringbynumber.adapter.CommonTemplateAdapter
import com.obtetro.coloringbynumber.base.BaseFragment
import com.obtetro.coloringbynumber.bean.BeanResourceContentsDBM
import com.obtetro.coloringbynumber.bean.BeanTemplateInfoDBM
import com.obtetro.coloringbynumber.beanrelation.BeanResourceRelationTemplateInfo
import com.obtetro.coloringbynumber.fragment.itemUtils.RVItemExposureListener
import com.obtetro.coloringbynumber.spf.AppInfoPrefs
import com.obtetro.coloringbynumber.tools.DateUtils2
import com.obtetro.coloringbynumber.tools.EventUtils
import com.obtetro.coloringbynumber.tools.TraceLog
import com.obtetro.coloringbynumber.viewModel.ViewModelNewHotPage
import constants.PayTypeCodes

class FindPageFragmentNewHotPage : BaseFragment(), AdvRewardCallback {

    /**
     * With no arguments bundle this is false, but a bundle that lacks the key gives true;
     * newInstance always sets the key.
     */
    private val isNew: Boolean by lazy {
        arguments?.getBoolean("ShowNewProduct", true) ?: false
    }
    /**
     * Page index within the chosen list; initData only fills pages 0 and 1.
     */
    private val mPosition: Int by lazy {
        arguments?.getInt("Position", 0) ?: 0
    }

    private val viewModelData: ViewModelNewHotPage by viewModels()

    /**
     * Built on first access. If mContext is null at that moment, the lazy value stays null for the
     * fragment's life and every mAdapter?. call does nothing. The last argument is true only for
     * the new list, and only when AppInfoPrefs.userCreativeTime falls on today.
     */
    private val mAdapter by lazy {
        if (mContext != null) {
            CommonTemplateAdapter(
                requireActivity(),
                TemplateConfig.templateNewWidth - 10,
                isNew,
                isNew && DateUtils2.isToday(AppInfoPrefs.userCreativeTime)
            )
        } else null
    }
    /**
     * Receives rewarded-ad requests from jumpCreative and showAdvReward; while it is null those
     * requests are dropped.
     */
    var showAdListener: AdvRewardCallback? = null

    /**
     * Collection packages are decided first, by isBought alone, so their pay type is never
     * checked; a package that is not bought returns with no feedback.
     */
    private fun jumpCreative(info: BeanResourceRelationTemplateInfo, type: String) {
        val resource = info.beanResourceContents ?: return
        val template = info.beanTemplateInfo

        if (resource.isCollectionPackageNeedBuy) {
            if (!resource.isBought) return
            return startActivityForColor(resource, type)
        }

        val payType = resource.payTypeCode
        val obtained = payType == PayTypeCodes.PAY_TYPE_FREE || payType == PayTypeCodes.PAY_TYPE_OBTAINED
        if (obtained) {
            startActivityForColor(resource, type)
            return
        }

        // Reward-ad content: opens directly for subscribers, ad-free users, rewarded templates or while remove-ad uses remain
        if (payType == PayTypeCodes.PAY_TYPE_REWARD_AD) {
            if (AppInfoPrefs.subStatus == 1 || AppInfoPrefs.removeAdv || template?.isRewardStatus == 2) {
                // Already unlocked
            } else if ((App.getInstance().removeAdvTimes.value ?: 0) > 0) {
                // Spending one remove-ad use shows a toast and then falls through to open the
                // template.
                App.getInstance().removeAdvTimes.value = (App.getInstance().removeAdvTimes.value ?: 0) - 1
                Toast.makeText(requireContext(), R.string.currency_two_colour, Toast.LENGTH_SHORT).show()
            } else {
                showAdListener?.showAdvReward(resource, type)
                return
            }
        } // Subscription content opens the pay page
        else if (payType == PayTypeCodes.PAY_TYPE_SUBSCRIPTION) {
            PayActivity.start(mContext, "pic")
            EventUtils.trackEvent(context, "check_subscribes", "location", "pic")
            return
        }

        // Reached by unlocked reward-ad content and by any pay type not handled above.
        startActivityForColor(resource, type)
    }

    /**
     * Opening the coloring screen is left to the host. If the host is not a TemplateActivity, or
     * mContext is null, the tap has no effect.
     */
    private fun startActivityForColor(dbm: BeanResourceContentsDBM, type: String) {
        if (mContext == null) return
        val activity = activity
        if (activity is TemplateActivity) {
            activity.startColorActivity(dbm, type)
        }
    }

    override fun initData() {
        // Page 0 shows the first eight items, page 1 the following ones
        if (isNew) {
            // Observed with the fragment as lifecycle owner, so updates keep coming as long as the
            // fragment lives.
            viewModelData.liveDataDiscoverNewDataList.removeObservers(this)
            viewModelData.liveDataDiscoverNewDataList.observe(this) { list: List<BeanResourceRelationTemplateInfo>? -> if (list == null) return@observe
                TraceLog.logDebug(TAG, "liveDataDiscoverNewDataList size = ${list.size}")
                if (list.isNotEmpty()) {
                    // The ranges overlap at 8, and a size of 8 lands in this first branch. With 12
                    // items, page 0 gets items 0–7 and page 1 gets items 8–11. With 20 items, page
                    // 1 gets items 8–15. With 5 items, only page 0 gets data and page 1 stays
                    // unchanged.
                    if (list.size in 0..8) {
                        if (mPosition == 0) {
                            mAdapter?.setNewData(list)
                        }
                    } else if (list.size in 8..16) {
                        if (mPosition == 0) {
                            mAdapter?.setNewData(list.subList(0, 8))
                        }
                        if (mPosition == 1) {
                            mAdapter?.setNewData(list.subList(8, list.size))
                        }
                    } else {
                        if (mPosition == 0) {
                            mAdapter?.setNewData(list.subList(0, 8))
                        }
                        if (mPosition == 1) {
                            mAdapter?.setNewData(list.subList(8, 16))
                        }
                    }
                }
            }
            // Asking for 16 matches the two pages of eight that the slicing above expects.
            viewModelData.queryPreviousTopicList(16)
        } else {
            // The hot list goes through the same slicing as the new list.
            viewModelData.liveDataDiscoverHotDataList.removeObservers(this)
            viewModelData.liveDataDiscoverHotDataList.observe(this) { list -> if (list == null) return@observe
                TraceLog.logDebug(TAG, "liveDataDiscoverHotDataList size = ${list.size}")
                if (list.isNotEmpty()) {
                    if (list.size in 0..8) {
                        if (mPosition == 0) {
                            mAdapter?.setNewData(list)
                        }
                    } else if (list.size in 8..16) {
                        if (mPosition == 0) {
                            mAdapter?.setNewData(list.subList(0, 8))
                        }
                        if (mPosition == 1) {
                            mAdapter?.setNewData(list.subList(8, list.size))
                        }
                    } else {
                        if (mPosition == 0) {
                            mAdapter?.setNewData(list.subList(0, 8))
                        }
                        if (mPosition == 1) {
                            mAdapter?.setNewData(list.subList(8, 16))
                        }
                    }
                }
            }
            viewModelData.queryHotTopicList(16)
        }
    }

    override fun initView() {
        // GridLayoutManager extends LinearLayoutManager, so the two-column grid can be held in
        // this type.
        val mLinearLayoutManager: LinearLayoutManager = GridLayoutManager(requireContext(), 2)
        mLinearLayoutManager.orientation = RecyclerView.VERTICAL
        requireView().findViewById<RecyclerView>(R.id.rvNewHot)?.layoutManager = mLinearLayoutManager
        requireView().findViewById<RecyclerView>(R.id.rvNewHot)?.adapter = mAdapter
        // Each click casts the adapter item to BeanResourceRelationTemplateInfo and labels its
        // source as new or hot for the coloring screen.
        mAdapter?.setOnItemClickListener { adapter, _, position ->
            val item = adapter.data[position] as BeanResourceRelationTemplateInfo
            jumpCreative(item, if (isNew) "new" else "hot")
        }
        requireView().findViewById<RecyclerView>(R.id.rvNewHot).apply {
            // The callback object overrides nothing; the listener is kept in mExposureListener so
            // that settingPage can switch it on and off.
            mExposureListener = RVItemExposureListener(this, object : RVItemExposureListener.ItemExposureCallback {})
        }
    }

    override fun getLayoutResID(): Int {
        return R.layout.fragment_find_page_creativity_new_hot
    }

    /**
     * Calls the query without a count, unlike initData, which asks for 16.
     */
    fun refreshAllData() {
        try {
            // parentFragmentManager throws IllegalStateException when the fragment has no manager;
            // the catch below swallows it, so the call ends without a reload.
            if (!isDetached && !parentFragmentManager.isDestroyed) {
                if (isNew) {
                    viewModelData.queryPreviousTopicList()
                } else {
                    viewModelData.queryHotTopicList()
                }
            }
        } catch (e: IllegalStateException) {
            e.message?.let { e.message?.contains("not associated with a fragment manager.") }
        }
    }

    /**
     * Hands an updated template to the adapter; the list itself is not reloaded here.
     */
    override fun refreshData(templateInfoDBM: BeanTemplateInfoDBM) {
        mAdapter?.updateTemplateInfo(templateInfoDBM)
    }

    /**
     * Forwards the rewarded-ad request to showAdListener; with none set it does nothing.
     */
    override fun showAdvReward(resource: BeanResourceContentsDBM, defaultText: String) {
        if (showAdListener != null) {
            showAdListener!!.showAdvReward(resource, defaultText)
        }
    }

    /**
     * A new page turns tracking on only when position is 0 or 1 and equals mPosition. A hot page
     * needs a position above 1 whose value modulo 2 equals mPosition, so hot page 1 matches
     * positions 3, 5 and so on. Deselecting turns tracking off whatever the position.
     */
    fun settingPage(position: Int, isSelected: Boolean) {
        if (isSelected) {
            if (isNew && position <= 1 && mPosition == position) {
                mExposureListener?.configure(true)
            } else if (!isNew && position > 1 && position % 2 == mPosition) {
                mExposureListener?.configure(true)
            }
        } else {
            mExposureListener?.configure(false)
        }
    }

    companion object {
        /**
         * The arguments must be set here, before the lazy isNew and mPosition are first read.
         */
        fun newInstance(showNewProduct: Boolean, position: Int): FindPageFragmentNewHotPage {
            val f = FindPageFragmentNewHotPage()
            val b = Bundle()
            b.putBoolean("ShowNewProduct", showNewProduct)
            b.putInt("Position", position)
            f.arguments = b
            return f
        }
    }
}
