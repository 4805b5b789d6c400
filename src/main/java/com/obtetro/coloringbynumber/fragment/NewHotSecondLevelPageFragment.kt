/*
 * Shows a two-column grid of coloring templates, filled from the view model's new list or hot list
 * depending on the flag given to newInstance. initData sets up the recycler view first and then
 * observes the matching LiveData, passing 100 to the query. A tap goes through gates in order:
 * paid collection packages, then reward-video items, then subscription items. The reward-video
 * gate can spend a stored ad-free pass or open a preview popup whose button plays a rewarded ad
 * through the host activity. Only when every gate passes is the host activity asked to open the
 * coloring screen.
 */
package com.obtetro.coloringbynumber.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.color.by.number.paint.ly.pixel.art.R
import com.obtetro.coloringbynumber.App
import com.obtetro.coloringbynumber.TemplateConfig
import com.obtetro.coloringbynumber.activity.ActivityNewHotSecondLevelPage
import com.obtetro.coloringbynumber.activity.PayActivity
import com.obtetro.coloringbynumber.adapter.CommonTemplateAdapter
import com.obtetro.coloringbynumber.base.BaseFragment
import com.obtetro.coloringbynumber.bean.AdInfoBean
import com.obtetro.coloringbynumber.bean.BeanResourceContentsDBM
import com.obtetro.coloringbynumber.bean.BeanTemplateInfoDBM
import com.obtetro.coloringbynumber.beanrelation.BeanResourceRelationTemplateInfo
import com.obtetro.coloringbynumber.fragment.itemUtils.RVItemExposureListener
import com.obtetro.coloringbynumber.room.DBUserManager
import com.obtetro.coloringbynumber.spf.AppInfoPrefs
import com.obtetro.coloringbynumber.tools.AnalyticsUtils
import com.obtetro.coloringbynumber.tools.AppUtils
import com.obtetro.coloringbynumber.tools.DateUtils2
import com.obtetro.coloringbynumber.tools.EventUtils
import com.obtetro.coloringbynumber.view.TemplatePreviewPopup
import com.obtetro.coloringbynumber.viewModel.ViewModelNewHotPage
import constants.PayTypeCodes
import kotlinx.android.synthetic.main.fragment_new_hot_second_level_page.*
import kotlinx.coroutines.launch

class NewHotSecondLevelPageFragment : BaseFragment() {
    companion object {
        /**
         * The flag is stored under "ShowNewProduct" and read back by isNew. True selects the new
         * list and the "new" origin; false selects the hot list and the "hot" origin.
         */
        fun newInstance(isNew: Boolean=true): NewHotSecondLevelPageFragment {
            val bundle = Bundle()
            bundle.putBoolean("ShowNewProduct",isNew)
            return NewHotSecondLevelPageFragment().apply {
                arguments = bundle
            }
        }


    }



    private var mAdInfoBean: AdInfoBean? = null
    /**
     * Created on the first reward prompt and reused for every later one.
     */
    private var mRewardPop: TemplatePreviewPopup? = null
    /**
     * Holds the tapped item between showing the reward popup and the ad callback, which saves its
     * reward status and opens it.
     */
    private var newRewardData: BeanResourceContentsDBM? = null
    /**
     * Used as the origin when startActivityForColor receives null.
     */
    private var curOrigin: String?=null
    override fun getLayoutResID(): Int {
        return R.layout.fragment_new_hot_second_level_page
    }

    private val viewModelData by viewModels<ViewModelNewHotPage>()
 /**
  * Falls back to true when the key is absent and to false when there are no arguments at all.
  */
 private val isNew : Boolean by lazy {
     arguments?.getBoolean("ShowNewProduct",true) ?: false

 }
    override fun initView() {

    }

    /**
     * The adapter is null when mContext is null, and every use goes through ?. so nothing is bound
     * in that case. The last flag is true only for the new list when AppInfoPrefs.userCreativeTime
     * is today according to DateUtils2.isToday.
     */
    private val mAdapter: CommonTemplateAdapter? by lazy {
        if (mContext != null) {
            CommonTemplateAdapter(requireActivity(), TemplateConfig.templateNewWidth - 10,
                isNew, isNew && DateUtils2.isToday(AppInfoPrefs.userCreativeTime))
        } else null

    }

    /**
     * Snapshot code of the last tapped item, sent with the reward analytics events and to
     * showRewardAds.
     */
    private var picId: String? = ""
    private fun eventUtils(origin: String) {
        // Each call replaces mExposureListener with a fresh listener on the grid's recycler view.
        mExposureListener = RVItemExposureListener(fragment_new_hot_second_level_page_recyclerView, object:  RVItemExposureListener.ItemExposureCallback{

        })
    }

    private fun hotImageView() {
        // The observer is bound to viewLifecycleOwner, so updates stop with the view, and each
        // emission replaces the whole adapter data set.
        viewModelData.liveDataDiscoverHotDataList.observe(viewLifecycleOwner, Observer {
            mAdapter?.setNewData(it)
        })
        viewModelData.queryHotTopicList(100)
    }

    private fun initRecyclerView() {
        val footView: View = LayoutInflater.from(context).inflate(R.layout.list_load_more, null)
        mAdapter?.addFooterView(footView)


        // GridLayoutManager extends LinearLayoutManager, so the orientation setter applies, and a
        // span count of 2 gives two columns.
        val manager: LinearLayoutManager = GridLayoutManager(requireContext(), 2)
        manager.orientation = RecyclerView.VERTICAL
        fragment_new_hot_second_level_page_recyclerView?.layoutManager = manager
        fragment_new_hot_second_level_page_recyclerView?.adapter = mAdapter
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            val beanResourceRelationTemplateInfo =
                adapter.data[position] as BeanResourceRelationTemplateInfo
            val beanResourceContentsDBM = beanResourceRelationTemplateInfo.beanResourceContents
            if (beanResourceContentsDBM != null) {
                val beanTemplateInfoDBM = beanResourceRelationTemplateInfo.beanTemplateInfo
                // Collection packages skip the reward and subscription checks: bought ones open
                // directly, and taps on unbought ones do nothing.
                if (beanResourceContentsDBM.isCollectionPackageNeedBuy) {
                    if (beanResourceContentsDBM.isBought) {
                        return@setOnItemClickListener startActivityForColor(beanResourceContentsDBM, if (isNew )"new" else "hot")
                    } else {
                        return@setOnItemClickListener
                    }
                }

                picId = beanResourceContentsDBM.contentSnapshot?.code

                if (beanResourceContentsDBM.payTypeCode.equals(PayTypeCodes.REWARD_VIDEO)) {
                    // The reward gate is skipped for subscribers (subStatus 1), for users with
                    // removeAdv, and for templates whose isRewardStatus is already 2, the value
                    // that saveRewardStatus writes.
                    if (!(AppInfoPrefs.subStatus == 1 || AppInfoPrefs.removeAdv || beanTemplateInfoDBM?.isRewardStatus == 2)) {
                        var result = 0
                        // Otherwise one ad-free pass is spent if any remain. For example, a count
                        // of 3 becomes 2, result becomes 1, and the item opens without an ad. With
                        // 0 or null, result stays 0 and the popup is shown.
                        App.getInstance().removeAdvTimes.value?.let {
                            if (it > 0) {
                                App.getInstance().removeAdvTimes.value = it - 1
                                result++
                                Toast.makeText(
                                    requireContext(),
                                    R.string.used_one_reward_tip,
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                        if (result == 0) {
                            showNewVideoPop(beanResourceContentsDBM,if (isNew )"new" else "hot")
                            return@setOnItemClickListener
                        }
                    }
                }
                // Subscription items are checked after the reward gate; non-subscribers are sent
                // to the pay screen with location "pic" and the tap ends there.
                if (beanResourceContentsDBM.payTypeCode.equals(PayTypeCodes.SUBSCRIPTION)) {
                    //Need to subscribe to content
                    if (AppInfoPrefs.subStatus != 1 ) {
                        PayActivity.start(requireContext(),"pic")
                        EventUtils.trackEvent(requireContext(), "check_subscribes", "location", "pic")
                        return@setOnItemClickListener
                    }

                }

                startActivityForColor(beanResourceContentsDBM, if (isNew )"new" else "hot")
            }

        }

    }

    private fun newImageView()
    {
        viewModelData.liveDataDiscoverNewDataList.observe(viewLifecycleOwner, Observer {
            mAdapter?.setNewData(it)
        })
        viewModelData.queryPreviousTopicList(100)
    }



    private fun saveRewardStatus() {
        // Runs in lifecycleScope, so the write is cancelled with the fragment. Empty ids are
        // written if newRewardData is null.
        lifecycleScope.launch {
            DBUserManager.getInstance().daoTemplate().insertTemplateInfoAsync(
                BeanTemplateInfoDBM("0", newRewardData?.id ?: "",newRewardData?.businessPackageId ?: "" ,isRewardStatus = 2)
            )
        }

    }
    private fun showNewVideoPop(newRewardData: BeanResourceContentsDBM,origin:String) {
        AnalyticsUtils.logThinkingData("reward_location",
            "position", "picture", "pic_id", picId)
        this.curOrigin = origin
        this.newRewardData = newRewardData
        // The first lambda plays the ad and logs the tap events; the trailing lambda logs
        // reward_error with code 505.
        if (mRewardPop == null) {
            mRewardPop = TemplatePreviewPopup(mContext, View.OnClickListener {
                showRewardVideo()
                activity?.let {
                    AppUtils.recordEvent(it, "ad_reward_pic_tap")
                    AppUtils.logEvent(it, "ad_reward_pic_tap")
                }
            }) {
                AnalyticsUtils.logThinkingData("reward_error",
                    "error_code", 505, "pic_id", picId)
            }
        }
        mRewardPop?.showWithResource(contentView, newRewardData)
    }

    private fun showRewardVideo() {
        EventUtils.trackSimpleEvent("reward_request")
        // Does nothing unless the host is ActivityNewHotSecondLevelPage. The ad callback dismisses
        // the popup, saves the reward status, and then opens the stored item with curOrigin.
        if (requireActivity() is ActivityNewHotSecondLevelPage) {
            val page = requireActivity() as ActivityNewHotSecondLevelPage
            page.showRewardAds("picture", picId ?: "") {
                newRewardData?.let {
                    mRewardPop?.dismiss()
                    saveRewardStatus()
                    startActivityForColor(it, curOrigin)
                }
            }
        }
    }

    override fun initData() {
        // Returns before any setup without a context, since the adapter would be null anyway.
        if( mContext == null){
            return
        }
        initRecyclerView()
        if(isNew){
            newImageView()
            eventUtils("new")
        }else{
            hotImageView()
            eventUtils("hot")
        }

        eventUtils(if(isNew) "new" else "hot")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun refreshData(templateInfoDBM: BeanTemplateInfoDBM) {
        // Forwards updated template info, such as a new reward status, so the adapter can refresh
        // that item.
        mAdapter?.updateTemplateInfo(templateInfoDBM)
    }

    private fun startActivityForColor(data: BeanResourceContentsDBM,origin: String?) {

        var activity = this.activity
        // Opens nothing when the host is any other activity.
        if (activity is ActivityNewHotSecondLevelPage) {
            activity.startColorActivity(data,origin ?: curOrigin)

        }
    }
}
