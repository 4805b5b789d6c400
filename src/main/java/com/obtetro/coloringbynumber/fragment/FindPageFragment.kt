/*
 * Builds the discovery home screen: a snapping horizontal "For You" row, a weekly topic package
 * with an optional price, a list of fixed topic collections, a hobby collection row, a four-page
 * New & Hot pager, a banner and a Crazy Friday reward card. initView creates the adapters, click
 * handlers and fragment-scoped observers, while initData subscribes to the ViewModelFindPage lists
 * and starts their three queries. Scroll changes go to listenerScrollView, which switches each
 * section's exposure tracking on or off; onPause switches them all off and onResume re-evaluates
 * them after a short delay. Product ids that still need a price are gathered in
 * needBuyCollectionList, handed to TemplateActivity for a price query, and applied later through
 * refreshCollectionPackagePrice. Reward-video unlocks keep the pending resource in fields, record
 * a reward status in the database once the ad finishes, and then open the coloring screen.
 */
package com.obtetro.coloringbynumber.fragment

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.airbnb.lottie.LottieAnimationView
import com.color.by.number.paint.ly.pixel.art.R
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.tabs.TabLayout
import com.obtetro.coloringbynumber.App
import com.obtetro.coloringbynumber.GlideUtils
import com.obtetro.coloringbynumber.TemplateConfig
import com.obtetro.coloringbynumber.activity.ActivityWinAwards
import com.obtetro.coloringbynumber.activity.PayActivity
import com.obtetro.coloringbynumber.activity.TemplateActivity
import com.obtetro.coloringbynumber.adapter.AdapterViewPagerByNewHot
import com.obtetro.coloringbynumber.adapter.CommonTemplateAdapter
import com.obtetro.coloringbynumber.adapter.ForYouAdapter
import com.obtetro.coloringbynumber.adapter.HomeFixedTopicAdapter
import com.obtetro.coloringbynumber.base.BaseFragment
import com.obtetro.coloringbynumber.bean.BannerInfoBean
import com.obtetro.coloringbynumber.bean.BeanResourceContentsDBM
import com.obtetro.coloringbynumber.bean.BeanTemplateInfoDBM
import com.obtetro.coloringbynumber.bean.FixedTopicBean
import com.obtetro.coloringbynumber.bean.HobbyCollectedEvent
import com.obtetro.coloringbynumber.bean.HomeHobbyCollectionBean
import com.obtetro.coloringbynumber.beanrelation.BeanResourceRelationTemplateInfo
import com.obtetro.coloringbynumber.fragment.itemUtils.RVItemExposureListener
import com.obtetro.coloringbynumber.hobby.adapter.HomeHobbyCollectionAdapter
import com.obtetro.coloringbynumber.hobby.vm.HobbyCollectionViewModel
import com.obtetro.coloringbynumber.iap.PurchaseUtil
import com.obtetro.coloringbynumber.recyclerView.LinearSpacingItemDecoration
import com.obtetro.coloringbynumber.room.DBUserManager
import com.obtetro.coloringbynumber.spf.AppInfoPrefs
import com.obtetro.coloringbynumber.tasks.TaskCenterActivity
import com.obtetro.coloringbynumber.tools.AnalyticsUtils
import com.obtetro.coloringbynumber.tools.AppUtils
import com.obtetro.coloringbynumber.tools.DateUtils
import com.obtetro.coloringbynumber.tools.DateUtils2
import com.obtetro.coloringbynumber.tools.EventUtils
import com.obtetro.coloringbynumber.tools.LanguageUtils
import com.obtetro.coloringbynumber.tools.LogUtils
import com.obtetro.coloringbynumber.tools.NotificationUtils
import com.obtetro.coloringbynumber.tools.TraceLog
import com.obtetro.coloringbynumber.tools.ToastUtils
import com.obtetro.coloringbynumber.tools.dpToPx
import com.obtetro.coloringbynumber.tools.dpToPxInt
import com.obtetro.coloringbynumber.tools.getVisiblePageIndex
import com.obtetro.coloringbynumber.tools.setVisible
import com.obtetro.coloringbynumber.view.ConflictScrollView
import com.obtetro.coloringbynumber.view.FavoritesLabelPopWindow
import com.obtetro.coloringbynumber.view.IndicatorView
import com.obtetro.coloringbynumber.view.TemplatePreviewPopup
import com.obtetro.coloringbynumber.viewModel.BannerInfoActViewModel
import com.obtetro.coloringbynumber.viewModel.ViewModelFindPage
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import constants.PayTypeCodes as PayTypeCodeFather
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import me.grantland.widget.AutofitTextView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList
import java.util.Locale

class FindPageFragment : BaseFragment() {

    /**
     * Set in onAttach by casting the host context; it is only read to get the window decor view
     * that anchors the preferences popup.
     */
    private var mActivity: TemplateActivity? = null
    /**
     * Holds the first entry of the server banner list. While it is null, a banner tap opens
     * ActivityWinAwards instead of handleBannerClick.
     */
    private var mBannerInfoBean: BannerInfoBean? = null
    /**
     * Created on the first showNewVideoPop call and reused for every later resource, so its
     * callbacks read the pending resource from fields rather than capturing it.
     */
    private var mRewardPop: TemplatePreviewPopup? = null
    private var mForYouLinearLayoutManager: LinearLayoutManager? = null
    private var mForYouAdapter: ForYouAdapter? = null
    private var mWeeklyTopicAdapter: CommonTemplateAdapter? = null
    private var mPreferencesPopupWindow: PopupWindow? = null
    private var mFixedTopicAdapter: HomeFixedTopicAdapter? = null
    /**
     * Records the New & Hot tab's top once, after the first layout in showSuccessView;
     * listenerScrollView uses its own local value of the same name instead.
     */
    private var newHotTop = 0
    //激励视频解锁的模板数据
    private var newRewardData: BeanResourceContentsDBM? = null

    /**
     * Holds the banner decoded from assets during the activity window, so that onDestroy can
     * recycle it.
     */
    private var bitmapBanner : Bitmap? = null

    /**
     * Single source for the fixed-topic, For You, weekly-topic and Crazy Friday data that the
     * observers below render.
     */
    val viewModelFindPage: ViewModelFindPage by viewModels()
    private val bannerInfoViewModel: BannerInfoActViewModel by viewModels()
    private val hobbyCollectionViewModel: HobbyCollectionViewModel by viewModels()

    /**
     * Blocks overlapping shuffles: shuffleClick sets it and returns early while it is set, and the
     * For You observer clears it when new data arrives.
     */
    private var loading = false
    /**
     * Re-entry guard around the fixed-topic list replacement. It is set and cleared inside the
     * same callback, so it can only stop a nested delivery that happens during that replacement.
     */
    private var iSCreating = false
    /**
     * This same list instance is passed to HomeFixedTopicAdapter, so the code changes it in place
     * (clear then addAll) instead of assigning a new list; assigning a new list would leave the
     * adapter showing the old one.
     */
    private val mFixedTopicList = mutableListOf<FixedTopicBean>()
    /**
     * Name of the weekly topic currently shown; it is passed to startWeeklyTopicPay from both the
     * More icon and locked item taps.
     */
    private var curWeekTopicName = ""

    /**
     * Read lazily from the arguments set in newInstance; the value "2" makes initData scroll to
     * the weekly topic once layout is ready.
     */
    private val type: String? by lazy { arguments?.getString("type") }

    /**
     * Scroll range (first to second, in scrollY pixels) during which the hobby row counts as
     * exposed; it stays null until showSuccessView has measured the title.
     */
    private var mHobbyRvPosition: Pair<Int,Int>? = null
    private var mHomeHobbyCollectionAdapter: HomeHobbyCollectionAdapter? = null
    /**
     * Created only once, when the first non-empty hobby list arrives.
     */
    private var mHcExposureListener: RVItemExposureListener? = null

    override fun getLayoutResID(): Int {
        return 2131558535
    }


    companion object {
        /**
         * Stores type in the arguments Bundle rather than a field, so the value survives when the
         * system recreates the fragment.
         */
        fun newInstance(type: String?): FindPageFragment {
            val args = Bundle()
            args.putString("type", type)
            val fragment = FindPageFragment()
            fragment.arguments = args
            return fragment
        }
    }


    @SuppressLint("NotifyDataSetChanged")
    override fun initData() {
        // Without a context no observers or queries are set up, so the screen keeps its loading
        // state.
        if (mContext == null) {
            return
        }
        viewModelFindPage.apply {

            // 固定集合
            homeFixedTopicObserver.observe(requireActivity()) {

                // Drops a delivery that arrives while the previous one is still being copied into
                // mFixedTopicList.
                if (iSCreating) {
                    return@observe
                }
                iSCreating = true
                mFixedTopicList.clear()
                mFixedTopicList.addAll(it)
                // A full notify is needed because the whole list was replaced in place.
                mFixedTopicAdapter?.notifyDataSetChanged()

                //主题集合存在时显示
                requireView().findViewById<TextView>(R.id.fragment_find_page_theme_title).setVisible(mFixedTopicList.isNotEmpty())
                iSCreating = false

                //收集需要进行价格查询的productId
                mFixedTopicList.forEach { item ->
                    if (item.productId.isNotEmpty() && item.price == "$") {
                        TraceLog.logDebug(TAG, "add productId = ${item.productId}")
                        if (!needBuyCollectionList.contains(item.productId)) {
                            needBuyCollectionList.add(item.productId)
                        }
                    }
                }
                //进行价格查询
                if (needBuyCollectionList.isNotEmpty()) {
                    (requireActivity() as TemplateActivity).queryCollectionPrice(needBuyCollectionList)
                }
            }

            // ForYou
            liveDataForYouDataList.observe(requireActivity()) {
                // New recommendations also end a pending pull-to-refresh and clear the shuffle
                // guard, so both actions are released only once data has really arrived.
                mForYouAdapter?.setNewData(it)
                requireView().findViewById<SmartRefreshLayout>(R.id.smartrefresh_ly)
                    .finishRefresh()
                loading = false

                // showSuccessView hides the loading animation and registers the one-shot layout
                // measurements, so it runs on every For You delivery.
                lifecycleScope.launch {
                    showSuccessView()
                }
            }

            // Weekly Topic
            liveDataWeeklyDataList.observe(requireActivity()) { subjectMap ->

                if (subjectMap.isEmpty()) {
                    // An empty map hides the whole weekly topic block and leaves the listeners
                    // below unset for this delivery.
                    requireView().findViewById<ConstraintLayout>(R.id.fragment_find_page_topic_layout).visibility = View.GONE
                    return@observe
                }
                requireView().findViewById<ConstraintLayout>(R.id.fragment_find_page_topic_layout).visibility = View.VISIBLE
                // firstNotNullOf stops at the first entry for which the lambda yields a non-null
                // value, so normally only one topic (its key bean and its item list) is rendered.
                subjectMap.firstNotNullOf { entry ->
                    val key = entry.key
                    val value = entry.value
                    lifecycleScope.launch {
                        loadWeeklyTopicPrice(key)
                    }
                    // The "new" badge follows DateUtils.isRecent on the topic's start timestamp.
                    requireView().findViewById<AppCompatImageView>(R.id.ivWeeklyTopicNew).setVisible(DateUtils.isRecent(key.startDateTimeStamp))

                    //如果是付费且没购买就显示More
                    if (key.payTypeDesc == "付费" && !key.isBought) {
                        requireView().findViewById<AppCompatImageView>(R.id.ivWeeklyTopicMore).visibility = View.VISIBLE
                        requireView().findViewById<AppCompatTextView>(R.id.tvWeeklyPackagePrice).visibility = View.VISIBLE
                        requireView().findViewById<AppCompatImageView>(R.id.tvWeeklyPackagePriceRight).visibility = View.VISIBLE
                        // When the new badge is also visible, a 5dp left margin is applied to it.
                        if (requireView().findViewById<AppCompatImageView>(R.id.ivWeeklyTopicNew).isVisible) {
                            requireView().findViewById<AppCompatImageView>(R.id.ivWeeklyTopicNew).apply {
                                (layoutParams as ConstraintLayout.LayoutParams).apply {
                                    setMargins(dpToPxInt(5f),0,0,0)
                                    layoutParams = this
                                }
                            }
                        }
                        // Subscribers (subStatus 1) are priced with the pro product id, everyone
                        // else with the regular id; a null id becomes "" and is then neither
                        // queued nor priced.
                        mWeeklyTopicProductId = (if (AppInfoPrefs.subStatus == 1) key.androidProProductId else key.androidProductId) ?: ""
                        if (mWeeklyTopicProductId.isNotEmpty() && !needBuyCollectionList.contains(mWeeklyTopicProductId)) {
                            needBuyCollectionList.add(mWeeklyTopicProductId)
                        }
                        // Shows whatever PurchaseUtil already knows for the id;
                        // refreshCollectionPackagePrice rewrites this text once the price query
                        // answers.
                        requireView().findViewById<AppCompatTextView>(R.id.tvWeeklyPackagePrice).text = PurchaseUtil.getCurrencyAmount("", mWeeklyTopicProductId)
                    } else {
                        requireView().findViewById<AppCompatImageView>(R.id.ivWeeklyTopicMore).visibility = View.GONE
                        requireView().findViewById<AppCompatTextView>(R.id.tvWeeklyPackagePrice).visibility = View.GONE
                        requireView().findViewById<AppCompatImageView>(R.id.tvWeeklyPackagePriceRight).visibility = View.GONE
                    }
                    curWeekTopicName = key.defaultText ?: ""
                    mWeeklyTopicAdapter?.setNewData(value)
                }

                // These handlers are assigned again on every delivery and read curWeekTopicName
                // when clicked, so they always act on the latest topic.
                requireView().findViewById<AppCompatImageView>(R.id.ivWeeklyTopicMore).setOnClickListener {
                    if (activity != null && activity is TemplateActivity) {
                        (activity as TemplateActivity).startWeeklyTopicPay(curWeekTopicName)
                    }
                }
                requireView().findViewById<AppCompatTextView>(R.id.tvWeeklyTopicViewMore).setOnClickListener {
                    if (activity != null && activity is TemplateActivity) {
                        (activity as TemplateActivity).startWeeklyTopic()
                    }
                }

            }

            // The three queries start after the observers are attached, so their results reach the
            // handlers above.
            queryWeeklyTopic()
            queryPreviousTopicList(true)
            queryForYouRecommendList()

        }

        //监听 scrollView 滚动事件
        requireView().findViewById<ConflictScrollView>(R.id.scrollview_find_page).setOnScrollChangeListener(
            NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
                listenerScrollView(scrollY)
            },
        )
        // 外部调入选中
        if (type == "2") {
            // ScrollPositionLayoutListener is given this fragment; scrollViewScrollY reports false
            // until the needed views have sizes, so positioning can be retried on a later layout
            // pass.
            lifecycleScope.launch {
                requireView().findViewById<ConstraintLayout>(R.id.fragment_find_page_topic_layout).viewTreeObserver.addOnGlobalLayoutListener(
                    ScrollPositionLayoutListener(this@FindPageFragment)
                )
            }
        }
    }

    /**
     * 外部调入，定位高度
     * @return Boolean
     */
    fun scrollViewScrollY () : Boolean {
        // Stays false unless the topic block has a positive y and both the For You row and the New
        // & Hot pager have a height, because before layout these values are zero and the scroll
        // would land in the wrong place.
        var isRefresh = false

        val topic = requireView().findViewById<ConstraintLayout>(R.id.fragment_find_page_topic_layout).y
        val forYouHeight = requireView().findViewById<RecyclerView>(R.id.rvForYou).height
        val vpHeight = requireView().findViewById<ViewPager2>(R.id.fragment_find_page_view_pager_new_hot).height
        if (topic > 0f && forYouHeight > 0 && vpHeight > 0) {
            val height = (requireView().findViewById<ConstraintLayout>(R.id.fragment_find_page_topic_layout).height / 2).toFloat()// 加上本身布局高度的一半
            // Places the topic's centre 20dp above the middle of the screen. Example: topic y
            // 1800, height 600, screenHeight 2000, 20dp at density 3 = 60 gives scrollY = 1800 -
            // 1000 + 300 + 60 = 1160.
            requireView().findViewById<ConflictScrollView>(R.id.scrollview_find_page).scrollY = (topic - (TemplateConfig.screenHeight / 2) + height + AppUtils.dpToPx(mContext, 20f)).toInt()
            isRefresh = true
        }

        return isRefresh
    }

    /**
     * 外部调入，刷新ForYou数据
     */
    fun refreshDataList() {
        // Public entry point that only re-runs the recommendation query; the For You observer then
        // renders the result and resets refresh state.
        viewModelFindPage.queryForYouRecommendList()
    }

    /**
     * 数据刷新
     * @param templateInfoDBM BeanTemplateInfoDBM
     */
    override fun refreshData(templateInfoDBM: BeanTemplateInfoDBM){
        // i counts fixed topics and j counts subjects inside one topic, so notifyCommonAdapter
        // gets the exact nested position. Every subject whose package id matches is updated, not
        // just the first.
        var i = 0
        mFixedTopicList.forEach { map ->
            var j = 0
            for (subject in map.list) {
                if (subject.beanResourceContents?.businessPackageId == templateInfoDBM.packageId) {
                    subject.beanTemplateInfo = templateInfoDBM
                    mFixedTopicAdapter?.notifyCommonAdapter(i,j)
                }
                j++
            }
            i++
        }

        //Weekly Topic
        mWeeklyTopicAdapter?.updateTemplateInfo(templateInfoDBM)

        //For You
        mForYouAdapter?.updateRecyclerViewData(templateInfoDBM)

        //New & Hot 相关
        for (findPageFragment in findPageFragmentArrayList) {
            // Each of the four New & Hot pages gets the same update, because a template may appear
            // in several of them.
            findPageFragment.refreshData(templateInfoDBM)
        }

    }

    /**
     * Origin label of the pending reward unlock; startActivityForColor falls back to it when it is
     * called with a null origin.
     */
    private var curOrigin : String? = null
    /**
     * Code of the pending reward picture, used for analytics and as the placement id passed to
     * showRewardAds.
     */
    var picId: String? = ""
    /**
     * Filled with four pages in initViewPagerAboutNewHot. Pages 0 and 1 belong to the New tab and
     * pages 2 and 3 to the Hot tab, and the tab-sync code depends on that order.
     */
    val findPageFragmentArrayList = mutableListOf<FindPageFragmentNewHotPage>()

    /* 需要查询价格的集合productId */
    private val needBuyCollectionList = ArrayList<String>()
    private var mWeeklyTopicProductId = ""
    /**
     * Called after a price query finishes. It updates the weekly price text when that id is queued
     * and its view is visible, and it re-queries the fixed topics as soon as one queued id belongs
     * to a fixed topic. The return ends the whole loop, so at most one re-query is issued per
     * call.
     */
    fun refreshCollectionPackagePrice() {
        for (needBuyCollection in needBuyCollectionList) {
            if (mWeeklyTopicProductId == needBuyCollection && requireView().findViewById<AppCompatTextView>(R.id.tvWeeklyPackagePrice) != null && requireView().findViewById<AppCompatTextView>(R.id.tvWeeklyPackagePrice).isVisible) {
                requireView().findViewById<AppCompatTextView>(R.id.tvWeeklyPackagePrice).text = PurchaseUtil.getCurrencyAmount("", mWeeklyTopicProductId)
            }
            for (fixedTopic in mFixedTopicList) {
                if (fixedTopic.productId == needBuyCollection) {
                    viewModelFindPage.queryPreviousTopicList(true)
                    return
                }
            }
        }
    }

    override fun initView() {

        // The isRegistered check prevents a second registration if initView runs again; onDestroy
        // unregisters.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)

        EventUtils.trackEvent(getContext(), "enter_home")

        mForYouAdapter = ForYouAdapter(requireContext(), this@FindPageFragment)
        mForYouLinearLayoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.rvForYou).apply {
            layoutManager = mForYouLinearLayoutManager
            adapter = mForYouAdapter
            addItemDecoration(LinearSpacingItemDecoration(firstItemOffset = dpToPxInt(20f) , itemOffset = 0))
            // PagerSnapHelper makes the row settle on one card at a time, and getVisiblePageIndex
            // reads that card for exposure tracking.
            PagerSnapHelper().attachToRecyclerView(this)
        }

        requireView().findViewById<SmartRefreshLayout>(R.id.smartrefresh_ly).apply {
            setRefreshHeader(MaterialHeader(this@FindPageFragment.context).setColorSchemeColors(
                ContextCompat.getColor(mContext, com.qq.control.R.color.black),
                ContextCompat.getColor(mContext, 2131099715)
            ))
        }


        //Banner点击
        requireView().findViewById<ShapeableImageView>(R.id.fragment_find_page_banner).setOnClickListener {

            // A loaded server banner goes through handleBannerClick; without one, the tap opens
            // ActivityWinAwards.
            mBannerInfoBean?.let { bannerInfoBean ->
                EventUtils.trackEvent(mContext, "tap_banner")
                lifecycleScope.launch {
                    handleBannerClick(bannerInfoBean,this@FindPageFragment)
                }
            } ?: run {
                ActivityWinAwards.start(requireActivity())
            }

        }

        //活动有效期内，UI显示图片
        if (AppInfoPrefs.activityWarmUpTime <= System.currentTimeMillis() && AppInfoPrefs.activityFinishTime >= System.currentTimeMillis()) {
            requireView().findViewById<TextView>(R.id.fragment_find_page_tv_for_you).apply {
                (layoutParams as ConstraintLayout.LayoutParams).apply {
                    topMargin = dpToPxInt(20f)
                    layoutParams = this
                }
            }

            requireView().findViewById<ShapeableImageView>(R.id.fragment_find_page_banner).visibility = View.VISIBLE
            // use closes the asset stream after decoding; if the file or context is missing, the
            // banner is set to a null bitmap.
            bitmapBanner = context?.assets?.open("banner.jpg")?.use { BitmapFactory.decodeStream(it) }
            requireView().findViewById<ShapeableImageView>(R.id.fragment_find_page_banner).setImageBitmap(bitmapBanner)
        } else {
            requireView().findViewById<TextView>(R.id.fragment_find_page_tv_for_you).apply {
                (layoutParams as ConstraintLayout.LayoutParams).apply {
                    topMargin = dpToPxInt(45f)
                    layoutParams = this
                }
            }
            requireView().findViewById<ShapeableImageView>(R.id.fragment_find_page_banner).visibility = View.GONE
            bannerInfoViewModel.requestCurrentBannerInfoList()
        }

        //刷新
        requireView().findViewById<SmartRefreshLayout>(R.id.smartrefresh_ly).setOnRefreshListener {
            LogUtils.log("FindPage", "language init ${Locale.getDefault().language}")
            lifecycleScope.launch {
                // loadTopicRefresh starts the reload; the spinner stops only when the For You
                // observer calls finishRefresh.
                loadTopicRefresh(this@FindPageFragment)
            }
        }

        //订阅反馈
        App.getInstance().subStatus.observe(requireActivity()) {
            if (mContext == null) {
                return@observe
            }
            initSubView()
        }

        // 探索界面的订阅事件
        requireView().findViewById<TextView>(R.id.fragment_find_page_go_premium).setOnClickListener {
            PayActivity.start(mContext, "discover")
            //埋点
            EventUtils.trackEvent(getContext(), "check_subscribes", "location","discover")
        }

        //今日推荐刷新功能
        requireView().findViewById<TextView>(R.id.fragment_find_page_button_shuffle).setOnClickListener {
            shuffleClick()
        }
        requireView().findViewById<ImageView>(R.id.fragment_find_page_image_shuffle).setOnClickListener {
            shuffleClick()
        }

        //进入New & Hot二级界面,并根据左上角情况进行埋点
        requireView().findViewById<ImageView>(R.id.fragment_find_page_go_new_hot_second_level_page).setOnClickListener {
            var pos = ""
            // Tab 0 is logged as "new" and tab 1 as "hot"; any other position sends an empty
            // string.
            when (requireView().findViewById<TabLayout>(R.id.fragment_find_page_tab_new_hot).selectedTabPosition) {
                0 -> {
                    pos = "new"
                }
                1 -> {
                    pos = "hot"
                }
            }
            EventUtils.trackEvent(getContext(), "new_hot_page" , "page", pos)

            if (activity != null && activity is TemplateActivity) {
                (activity as TemplateActivity).startNewHotSecondLevelPage(requireView().findViewById<TabLayout>(R.id.fragment_find_page_tab_new_hot).selectedTabPosition)
            }
        }

        // TaskCenter
        requireView().findViewById<AppCompatImageView>(R.id.ivTaskCenter).setOnClickListener {
            AnalyticsUtils.logThinkingData("tap_taskcenter")
            TaskCenterActivity.start(requireContext())
        }

        mHomeHobbyCollectionAdapter = HomeHobbyCollectionAdapter().apply {
            // Items are HomeHobbyCollectionBean; the category id and display text are passed on to
            // the host so it can open that collection.
            setOnItemClickListener { adapter, view, position ->
                val hhcb: HomeHobbyCollectionBean = adapter.getItem(position) as HomeHobbyCollectionBean
                AnalyticsUtils.logThinkingData("tap_hobby_collection", "location", hhcb.categoryBean.defaultText ?: "")
                if (requireActivity() is TemplateActivity) {
                    (requireContext() as TemplateActivity).startHobbyCollection(hhcb.categoryBean.id, hhcb.categoryBean.defaultText ?: "")
                }
            }
        }
        requireView().findViewById<RecyclerView>(R.id.rvHobbyCollection).let {
            it.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
            it.addItemDecoration(LinearSpacingItemDecoration(dpToPxInt(13f) , dpToPxInt(4f)))
            it.adapter = mHomeHobbyCollectionAdapter
        }

        //初始化监听
        initObserver()

        // UI显示进行切换
        initSubView()

        // New & Hot ViewPager
        initViewPagerAboutNewHot()

        // Weekly Topic RecyclerView
        initRecyclerView()

        // Crazy Friday
        viewModelFindPage.requestRarePaidTemplateReward()
        requireView().findViewById<AppCompatTextView>(R.id.tvCrazyFridayGet).setOnClickListener {
            // The button's action depends on its current text, which crazyFridayLayout sets: the
            // notification text opens system settings, the claim text requests the reward, and any
            // other text does nothing.
            if (requireView().findViewById<AppCompatTextView>(R.id.tvCrazyFridayGet).text == getString(2131886678)) {
                NotificationUtils.openNotificationSettings(requireActivity())
                AnalyticsUtils.logThinkingData("tap_crazyfriday_open")
            } else if (requireView().findViewById<AppCompatTextView>(R.id.tvCrazyFridayGet).text == getString(2131886455)) {
                viewModelFindPage.requestRarePaidTemplateReward(true)
                AnalyticsUtils.logThinkingData("tap_crazyfriday_get")
            }
        }

        hobbyCollectionViewModel.requestHomeHobbyCollection()
    }

    /**
     * These observers use the fragment as lifecycle owner, unlike the activity-scoped observers in
     * initData.
     */
    private fun initObserver() {
        // banner
        bannerInfoViewModel.mBannerInfoListObserver.observe(this) {
            // Only the first banner is used; an empty list leaves the current banner state
            // unchanged.
            if (it.isNotEmpty()) {
                mBannerInfoBean = it.first()
                showBanner()
            }
        }

        // crazyFriday
        viewModelFindPage.userReceivePayTemplateBeanObserver.observe(this) {
            // The triple carries a type, an optional template and a flag; the dialog opens only
            // when a template exists and either the type is 1 or the flag is set.
            val type = it.first
            val data = it.second

            if (data != null && (type == 1 || it.third)) {
                RewardPaidTemplateDialogFragment.newInstance(type,
                    data.id,
                    data.resUrl,
                    data.titleId,
                    data.picCode,
                    data.imgUrl).apply {
                    addOnReceiveClick {
                        // Claiming from the dialog closes it and sends the user to notification
                        // settings.
                        dismiss()

                        NotificationUtils.openNotificationSettings(requireActivity())
                    }
                    show(this@FindPageFragment.childFragmentManager, "RewardPaidTemplateDialogFragment")
                }
            }
        }

        // Hobby Collection
        hobbyCollectionViewModel.homeHobbyCollectionListObserver.observe(this) {
            mHomeHobbyCollectionAdapter?.setNewData(it)
            // The null check makes sure only one exposure listener is attached, however many times
            // the list is delivered.
            if (it.isNotEmpty() && mHcExposureListener == null) {
                mHcExposureListener = RVItemExposureListener(requireView().findViewById<RecyclerView>(R.id.rvHobbyCollection),FindPageExposureCallback(this))
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun initSubView() {
        // Subscribers (subStatus 1) have the three promotional views hidden; every other value
        // shows them.
        if (AppInfoPrefs.subStatus == 1) {
            requireView().findViewById<TextView>(R.id.fragment_find_page_do_not_miss_out).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.fragment_find_page_remove_ad).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.fragment_find_page_go_premium).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.fragment_find_page_do_not_miss_out).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.fragment_find_page_remove_ad).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.fragment_find_page_go_premium).visibility = View.VISIBLE
        }
        // Both adapters are fully rebound after each status change, so every item is drawn again
        // under the new subscription state.
        mForYouAdapter?.notifyDataSetChanged()
        mFixedTopicAdapter?.notifyDataSetChanged()
    }

    //NewAndHot页面
    private fun initViewPagerAboutNewHot() {
        // Four pages built from (flag, index) pairs: (true,0) and (true,1) under New, (false,0)
        // and (false,1) under Hot.
        findPageFragmentArrayList.add(FindPageFragmentNewHotPage.newInstance(true,0))
        findPageFragmentArrayList.add(FindPageFragmentNewHotPage.newInstance(true,1))
        findPageFragmentArrayList.add(FindPageFragmentNewHotPage.newInstance(false,0))
        findPageFragmentArrayList.add(FindPageFragmentNewHotPage.newInstance(false,1))
        val adapter = AdapterViewPagerByNewHot(getContext() as FragmentActivity, findPageFragmentArrayList)
        // A limit of 4 keeps all four pages alive, so refreshData and settingPage reach pages that
        // are not visible.
        requireView().findViewById<ViewPager2>(R.id.fragment_find_page_view_pager_new_hot).offscreenPageLimit = 4
        requireView().findViewById<ViewPager2>(R.id.fragment_find_page_view_pager_new_hot).adapter = adapter
        requireView().findViewById<TabLayout>(R.id.fragment_find_page_tab_new_hot).apply {
            addTab(this.newTab().setText(2131886391))
            addTab(this.newTab().setText(2131886390))
        }
        requireView().findViewById<TabLayout>(R.id.fragment_find_page_tab_new_hot).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener{
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Tab to page: selecting New moves to page 0 only if the pager is not already on
                // page 0 or 1, and Hot moves to page 2 only outside pages 2 and 3. Example: on
                // page 1, choosing New keeps page 1.
                val position = tab?.position ?: 0
                TraceLog.logDebug(TAG, "onTabSelected = $position")
                if (position == 0) {//new
                    if (requireView().findViewById<ViewPager2>(R.id.fragment_find_page_view_pager_new_hot).currentItem !in 0..1) {
                        requireView().findViewById<ViewPager2>(R.id.fragment_find_page_view_pager_new_hot).setCurrentItem(0)
                    }
                }
                if (position == 1) {//hot
                    if (requireView().findViewById<ViewPager2>(R.id.fragment_find_page_view_pager_new_hot).currentItem !in 2..3) {
                        requireView().findViewById<ViewPager2>(R.id.fragment_find_page_view_pager_new_hot).setCurrentItem(2)
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}

            override fun onTabReselected(tab: TabLayout.Tab?) {}

        })
        requireView().findViewById<ViewPager2>(R.id.fragment_find_page_view_pager_new_hot).registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback(){
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                TraceLog.logDebug(TAG, "position = $position")
                requireView().findViewById<IndicatorView>(R.id.indicatorNewHot).setCurrentPosition(position)

                // Page to tab: a tab is selected only when it does not match the page. The
                // resulting onTabSelected then sees the page already in range and does not move
                // it, so the two listeners do not bounce.
                if (position <= 1) {
                    if (requireView().findViewById<TabLayout>(R.id.fragment_find_page_tab_new_hot).selectedTabPosition == 1 //当前位hot
                    ) {
                        requireView().findViewById<TabLayout>(R.id.fragment_find_page_tab_new_hot).getTabAt(0)?.let { tab ->
                            requireView().findViewById<TabLayout>(R.id.fragment_find_page_tab_new_hot).selectTab(tab)
                        }
                    }
                } else {
                    if (requireView().findViewById<TabLayout>(R.id.fragment_find_page_tab_new_hot).selectedTabPosition == 0 //当前位new
                    ) {
                        requireView().findViewById<TabLayout>(R.id.fragment_find_page_tab_new_hot).getTabAt(1)?.let { tab ->
                            requireView().findViewById<TabLayout>(R.id.fragment_find_page_tab_new_hot).selectTab(tab)
                        }
                    }
                }
            }
        })

        // Each page sends its reward requests to showNewVideoPop, so all four share one popup and
        // one pending-reward state.
        findPageFragmentArrayList.forEach { item ->
            item.showAdListener = (object :
                AdvRewardCallback {
                override fun showAdvReward(resource: BeanResourceContentsDBM, defaultText: String) {
                    showNewVideoPop(resource, defaultText)
                }
            })
        }
    }

    /**
     * 数据加载成功后显示内容
     */
    fun showSuccessView() {
        // Runs after data has loaded; both layout listeners remove themselves after the first
        // pass, so each measurement is taken only once per call.
        requireView().findViewById<LottieAnimationView>(R.id.data_loading).visibility = View.GONE

        //位置监听
        requireView().findViewById<ConflictScrollView>(R.id.scrollview_find_page).viewTreeObserver.addOnGlobalLayoutListener(object: ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                newHotTop = requireView().findViewById<TabLayout>(R.id.fragment_find_page_tab_new_hot).top
                TraceLog.logDebug(TAG, "newHotTop -- $newHotTop")
                requireView().findViewById<ConflictScrollView>(R.id.scrollview_find_page).viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
        requireView().findViewById<AppCompatTextView>(R.id.tvHobbyTitle).viewTreeObserver.addOnGlobalLayoutListener(object: ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Estimated hobby row height. Example with screenWidth 1080 and density 3: (1080 -
                // 96) / 1.458 / 262 * 135 ≈ 347.8, so the range runs from title bottom + 39 to
                // about title bottom + 386.
                val height = (TemplateConfig.screenWidth - dpToPx(32f)) / 1.458f / 262 * 135
                mHobbyRvPosition = Pair(requireView().findViewById<AppCompatTextView>(R.id.tvHobbyTitle).bottom + dpToPxInt(13f),
                    (requireView().findViewById<AppCompatTextView>(R.id.tvHobbyTitle).bottom + dpToPxInt(13f) + height).toInt()
                    )
                TraceLog.logDebug(TAG, "mHobbyRvPosition = $mHobbyRvPosition")

                requireView().findViewById<AppCompatTextView>(R.id.tvHobbyTitle).viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
        requireView().findViewById<ConflictScrollView>(R.id.scrollview_find_page).visibility = View.VISIBLE
    }

    /**
     * 根据滑动位置控制各模块的曝光
     *
     * @param scrollY
     */
    private fun listenerScrollView(scrollY: Int) {

        // All positions use the children's y inside the scroll content, so they can be compared
        // directly with scrollY.
        val forYouBottom = requireView().findViewById<RecyclerView>(R.id.rvForYou).y + requireView().findViewById<RecyclerView>(R.id.rvForYou).height

        //New & Hot顶部位置
        val newHotTop = requireView().findViewById<ViewPager2>(R.id.fragment_find_page_view_pager_new_hot).y
        val newHotHeight = requireView().findViewById<ViewPager2>(R.id.fragment_find_page_view_pager_new_hot).height
        val newHotBottom = newHotHeight + newHotTop

        //Topic
        val topicTop = requireView().findViewById<ConstraintLayout>(R.id.fragment_find_page_topic_layout).y
        val topicHeight = requireView().findViewById<ConstraintLayout>(R.id.fragment_find_page_topic_layout).height
        val topicBottom = topicHeight + topicTop

        //Fixed Topic
        val fixedTopicTop = requireView().findViewById<RecyclerView>(R.id.rvFixedTopic).y
        val fixedTopicBottom = requireView().findViewById<RecyclerView>(R.id.rvFixedTopic).height + fixedTopicTop

        //For You 曝光
        if (scrollY < forYouBottom) {
            // For You counts as visible until the scroll passes the bottom of its row; only the
            // snapped card is switched on.
            forYouExposure(mForYouLinearLayoutManager?.getVisiblePageIndex() ?: 0, true)
        } else {
            forYouExposure(mForYouLinearLayoutManager?.getVisiblePageIndex() ?: 0, false)
        }

        //首页NewHot曝光
        if (TemplateConfig.screenHeight + scrollY - newHotHeight / 4 - dp77 > newHotTop//视图偏移1/4
            && newHotHeight / 4 + scrollY < newHotBottom//视图偏移1/4
        ) {
            findPageFragmentArrayList.forEach { item ->
                item.settingPage(requireView().findViewById<ViewPager2>(R.id.fragment_find_page_view_pager_new_hot).currentItem, true)
            }
        } else {
            findPageFragmentArrayList.forEach { item ->
                item.settingPage(requireView().findViewById<ViewPager2>(R.id.fragment_find_page_view_pager_new_hot).currentItem, false)
            }
        }

        //首页Topic曝光
        mExposureListener.configure(TemplateConfig.screenHeight + scrollY - dp77 - topicHeight / 2 > topicTop && topicHeight / 2 + scrollY < topicBottom)

        //Fixed Topic曝光
        if (TemplateConfig.screenHeight + scrollY - dp140 > fixedTopicTop
            && scrollY < fixedTopicBottom
        ) {
            mFixedTopicAdapter?.mExposureMap?.entries?.forEach { item ->
                item.value.configure(true)
            }
        } else {
            mFixedTopicAdapter?.mExposureMap?.entries?.forEach { item ->
                item.value.configure(false)
            }
        }

        // The hobby row is exposed only while scrollY is inside the measured range; nothing
        // happens before that range is set.
        mHobbyRvPosition?.let { rvPosition ->
            mHcExposureListener?.configure(scrollY in rvPosition.first..rvPosition.second)
        }

    }

    /**
     * Pixel offsets computed once when the fragment is constructed and reused on every scroll
     * event.
     */
    private val dp77 = dpToPx(77f)
    private val dp140 = dpToPx(140f)

    /*—— 根据位置曝光(For You) ————————————————————————————————————————————————————————— */

    private fun forYouExposure(position: Int,isShowing: Boolean? = null) {
        TraceLog.logDebug(TAG, "forYouExposure = ${position}")
        // Only the entry whose key equals the snapped position gets isShowing (null counts as
        // true); every other entry is switched off. Example: position 2 with isShowing false
        // leaves every entry off.
        mForYouAdapter?.mExposureMap?.entries?.forEach { item ->
            val index = item.key
            if (index == position) {
                item.value.configure(isShowing ?: true)
            } else {
                item.value.configure(false)
            }
        }
    }

    /**
     * 购买完成
     */
    fun boughtSuccessRefreshTopicList() {
        // Re-queries the fixed topics so their bought state and prices are redrawn.
        viewModelFindPage.queryPreviousTopicList(true)
    }
    /**
     * 购买完成 但不是当前 UI更新显示
     */
    fun boughtWeeklySuccessNotCurrentRefreshTopicList() {
        // Re-queries the weekly topic; its observer then recomputes the price and More visibility
        // from scratch.
        viewModelFindPage.queryWeeklyTopic()
    }
    /**
     * 购买完成 UI更新显示
     */
    fun boughtWeeklySuccessRefreshTopicList() {
        // Hides the purchase views directly instead of waiting for a re-query.
        requireView().findViewById<AppCompatImageView>(R.id.ivWeeklyTopicMore)?.visibility = View.GONE
        requireView().findViewById<AppCompatTextView>(R.id.tvWeeklyPackagePrice)?.visibility = View.GONE
        requireView().findViewById<AppCompatImageView>(R.id.tvWeeklyPackagePriceRight)?.visibility = View.GONE

        val data = mWeeklyTopicAdapter?.data
        if (!data.isNullOrEmpty()) {
            for (item in data) {
                // Only items that need a package purchase are marked as bought, in place;
                // setNewData then redraws them, so later taps go straight to coloring.
                if (item?.beanResourceContents?.isCollectionPackageNeedBuy == true) {
                    item?.beanResourceContents?.isBought = true
                }
            }
            mWeeklyTopicAdapter?.setNewData(data)
        }
    }


    private fun shuffleClick() {
        // While loading is set, further taps only return. The flag is cleared by the For You
        // observer, not here.
        if (loading) return
        loading = true
        lifecycleScope.launch {
            showRefreshAnimation()
        }
        // The 600ms delay lets the spin animation play before the For You, first New & Hot page
        // and fixed-topic reloads start.
        lifecycleScope.launch(){
            delay(600)
            viewModelFindPage.queryForYouRecommendList()
            if (findPageFragmentArrayList.isNotEmpty()) {
                findPageFragmentArrayList[0].refreshAllData()
            }
            //刷新数据
            viewModelFindPage.queryPreviousTopicList(true)
            EventUtils.trackEvent(context, "tap_shuffle")
        }
        multipleClick()
    }

    private fun multipleClick() {
        // The count is kept in preferences, so it carries across sessions. The 8th shuffle shows
        // the preferences popup and resets the count; for example 7 becomes 8, the popup shows,
        // and the count returns to 0.
        AppInfoPrefs.shuffleCount = AppInfoPrefs.shuffleCount + 1
        if (AppInfoPrefs.shuffleCount >= 8) {
            showPreferencesPopUpWindow()
            AppInfoPrefs.shuffleCount = 0
        }
    }

    private fun showRefreshAnimation() {
        // Spins the shuffle icon once (0 to 360 degrees) over 1000ms.
        val animator =
            ObjectAnimator.ofFloat(requireView().findViewById<ImageView>(R.id.fragment_find_page_image_shuffle), "rotation", 0f, 360f)
        animator.duration = 1000
        animator.start()
    }

    /*—— Ad相关 ————————————————————————————————————————————————————————— */
    //激励视频弹窗
    fun showNewVideoPop(beanResourceContentsDBM: BeanResourceContentsDBM, curOrigin: String?) {
        // The pending picture id, origin and resource are stored before the popup opens, because
        // the ad completion callback reads these fields. A second call replaces the first pending
        // resource.
        picId = beanResourceContentsDBM.contentSnapshot?.code
        AnalyticsUtils.logThinkingData("reward_location", "position", "picture", "pic_id", beanResourceContentsDBM.contentSnapshot?.code)
        this.curOrigin = curOrigin
        newRewardData = beanResourceContentsDBM
        if (mRewardPop == null) {
            // The first lambda starts the reward ad from the popup; the second logs error code 505
            // together with the current picId.
            mRewardPop = TemplatePreviewPopup(mContext, {
                showRewardVideo()
                if (activity != null) {
                    AppUtils.logEvent(activity, "ad_reward_pic_tap")
                    AppUtils.recordEvent(activity, "ad_reward_pic_tap")
                }
            }, {
                AnalyticsUtils.logThinkingData("reward_error", "error_code", 505, "pic_id", picId)
            })
        }
        mRewardPop?.showWithResource(contentView, beanResourceContentsDBM)
    }

    private fun saveRewardStatus() {
        lifecycleScope.launch {
            // Records isRewardStatus 2 under user "0" for the resource and its package. The weekly
            // topic click handler checks that same value to skip the video next time.
            val obj = newRewardData?.businessPackageId ?: ""
            val beanTemplateInfoDBM = BeanTemplateInfoDBM(
                userId = "0",
                packageResourceId = newRewardData?.id ?: "",
                packageId = obj,
                isRewardStatus = 2
            )
            DBUserManager.getInstance().daoTemplate().insertTemplateInfoAsync(beanTemplateInfoDBM)
        }
    }

    private fun showRewardVideo() {
        // Without a context only a toast is shown and no ad is requested.
        if (mContext == null) {
            ToastUtils.showToast(App.getInstance().getString(2131886708))
            return
        }
        AppUtils.reportEvent("gljz9r")
        EventUtils.trackSimpleEvent("reward_request")
        if (requireActivity() is TemplateActivity) {
            (requireActivity() as TemplateActivity).showRewardAds("picture", picId ?: "") {
                // After the ad completes, the popup closes, the unlock is saved and the pending
                // resource is opened, as long as one is still stored.
                if (newRewardData != null) {
                    mRewardPop?.dismiss()
                    saveRewardStatus()
                    newRewardData?.let { startActivityForColor(it, curOrigin) }
                }
            }
        }
    }

    fun startActivityForColor(resource: BeanResourceContentsDBM, origin: String?) {
        // The host is given the package id and this fragment before the coloring screen opens; a
        // null origin falls back to curOrigin from the last reward request.
        if (activity is TemplateActivity) {
            (activity as TemplateActivity).updateCurPackageIdAndCurFragment(resource.businessPackageId, this)
            (activity as TemplateActivity).startColorActivity(resource, origin ?: curOrigin)
        }
    }

    /*—— 显示Banner ————————————————————————————————————————————————————————— */
    private fun showBanner() {
        requireView().findViewById<TextView>(R.id.fragment_find_page_tv_for_you).apply {
            (layoutParams as ConstraintLayout.LayoutParams).apply {
                topMargin = dpToPxInt(24f)
                layoutParams = this
            }
        }
        requireView().findViewById<ShapeableImageView>(R.id.fragment_find_page_banner).visibility = View.VISIBLE
        lifecycleScope.launch {
            // Uses the language-switched URL only when it differs from the original address;
            // otherwise it falls back to extensionImg. Example: a null address makes takeIf
            // compare null with null, so extensionImg is used.
            val imgUrl = mBannerInfoBean?.bannerImgAddress
                ?.let { LanguageUtils.switchLanguageSingle(it) }
                .takeIf { it != mBannerInfoBean?.bannerImgAddress }
                ?: mBannerInfoBean?.extensionImg
            LogUtils.log("FindPage","活动banner imgUrl = $imgUrl")
            GlideUtils.withContext(requireContext())
               .load(imgUrl)
                .into(requireView().findViewById<ShapeableImageView>(R.id.fragment_find_page_banner))
        }

    }

    //Preference
    private fun showPreferencesPopUpWindow() {
        // The popup is built once and reused; each show anchors it to the host window's decor view
        // and centres it.
        if (mContext == null) {
            return
        }

        val contentViewTemp = mActivity?.window?.decorView
        if (mPreferencesPopupWindow == null) {
            val inflate = LayoutInflater.from(context).inflate(2131558736, null) as View
            mPreferencesPopupWindow = PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            inflate.findViewById<View>(R.id.pop_window_recommend_preferences_btn_save).setOnClickListener {
                // Saving opens the favourites label window and dismisses the popup; reset and back
                // only dismiss.
                FavoritesLabelPopWindow(mContext, "window", FavoritesSuccessListener(this@FindPageFragment)).showOnView(contentView)
                mPreferencesPopupWindow!!.dismiss()
            }
            inflate.findViewById<View>(R.id.pop_window_recommend_preferences_btn_reset).setOnClickListener {
                mPreferencesPopupWindow!!.dismiss()
            }
            inflate.findViewById<View>(R.id.pop_window_recommend_preferences_btn_back_img).setOnClickListener {
                mPreferencesPopupWindow!!.dismiss()
            }
        }
        mPreferencesPopupWindow!!.showAtLocation(contentViewTemp, Gravity.CENTER, 0, 0)
    }

    //Weekly Topic RecyclerView
    private fun initRecyclerView() {
        // Items are sized to templateWidth minus 80, and the single-span grid is set horizontal so
        // the topic scrolls as one row.
        mWeeklyTopicAdapter = CommonTemplateAdapter(requireActivity(), TemplateConfig.templateWidth - 80, true)

        val gridLayoutManager = GridLayoutManager(requireContext(), 1).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }

        requireView().findViewById<RecyclerView>(R.id.fragment_find_page_topic_recyclerView)?.apply {
            layoutManager = gridLayoutManager
            adapter = mWeeklyTopicAdapter
        }
        // Collection items go to coloring when bought and to the package purchase otherwise.
        // Reward items open directly for subscribers or ad-free users, and otherwise show the
        // video until a status of 2 is stored. Subscription items for non-subscribers open
        // PayActivity; everything else opens coloring with the origin "topic_" plus the title.
        mWeeklyTopicAdapter?.setOnItemClickListener { adapter, _, position ->
            //埋点内容
            val titleContent = requireView().findViewById<AutofitTextView>(R.id.fragment_find_page_topic_title).text
            //side_bar、topic_topic name
            (adapter.data[position] as BeanResourceRelationTemplateInfo).apply {
                beanResourceContents?.apply {
                    //需要判断是否购买付费包，集合类的
                    if (beanResourceContents!!.isCollectionPackageNeedBuy) {
                        if (beanResourceContents!!.isBought) {
                            startActivityForColor(this, "topic_$titleContent")
                        } else {
                            if (activity != null && activity is TemplateActivity) {
                                (activity as TemplateActivity).startWeeklyTopicPay(curWeekTopicName)
                            }
                        }
                    } else {
                        //需要判断是否观看视频，订阅或去广告时不需要
                        if (payTypeCode == PayTypeCodeFather.REWARD && (AppInfoPrefs.subStatus == 1 || AppInfoPrefs.removeAdv)) {

                        } else if (payTypeCode == PayTypeCodeFather.REWARD && (beanTemplateInfo == null || (beanTemplateInfo?.isRewardStatus != 2))) {
                            showNewVideoPop(this, "topic_$titleContent")
                            return@setOnItemClickListener
                        }
                        //付费
                        if (payTypeCode == PayTypeCodeFather.SUBSCRIBE && !AppInfoPrefs.isSubscribed()) {
                            PayActivity.start(mContext, "pic")
                            //埋点
                            EventUtils.trackEvent(getContext(), "check_subscribes", "location","pic")
                            return@setOnItemClickListener
                        }
                        startActivityForColor(this, "topic_$titleContent")
                    }
                }
            }
        }

        //埋点监听
        mExposureListener = RVItemExposureListener(
            requireView().findViewById<RecyclerView>(R.id.fragment_find_page_topic_recyclerView),
            object : RVItemExposureListener.ItemExposureCallback {}
        )

        //固定主题
        mFixedTopicAdapter = HomeFixedTopicAdapter(requireActivity() as TemplateActivity, this, mFixedTopicList)
        requireView().findViewById<RecyclerView>(R.id.rvFixedTopic).apply {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            adapter = mFixedTopicAdapter
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Stored so the preferences popup has a window to anchor to.
        mActivity = context as TemplateActivity?
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ends the EventBus registration made in initView, and the banner bitmap is then released.
        EventBus.getDefault().unregister(this)

        bitmapBanner?.recycle()
        bitmapBanner = null
    }

    /**
     * Delivered on the main thread; it only reloads the hobby row, whose observer redraws it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHobbyCollected( event: HobbyCollectedEvent) {
        hobbyCollectionViewModel.requestHomeHobbyCollection()
    }

    override fun onPause() {
        super.onPause()

        //关闭各模块曝光
        forYouExposure(mForYouLinearLayoutManager?.getVisiblePageIndex() ?: 0, false)
        findPageFragmentArrayList.forEach { item ->
            item.settingPage(requireView().findViewById<ViewPager2>(R.id.fragment_find_page_view_pager_new_hot).currentItem, false)
        }
        mExposureListener.configure(false)
        mFixedTopicAdapter?.mExposureMap?.entries?.forEach { item ->
            item.value.configure(false)
        }
    }

    override fun onResume() {
        super.onResume()
        if (mContext == null) {
            return
        }
        lifecycleScope.launch() {
            // Waits 200ms, then recomputes exposure from the current scroll position, undoing what
            // onPause switched off.
            delay(200)
            listenerScrollView(requireView().findViewById<ConflictScrollView>(R.id.scrollview_find_page).scrollY)
        }

        //Check if today is Crazy Friday
        crazyFridayLayout()
    }

    /**
     * Requests the Friday reward with the flag set, after a 200ms delay.
     */
    fun pushTriggerRequestRarePaidTemplateReward() {
        lifecycleScope.launch() {
            delay(200)
            viewModelFindPage.requestRarePaidTemplateReward(true)
        }
    }

    private fun crazyFridayLayout() {
        // On Friday the third description is hidden, the second is pinned to the bottom of the
        // card, and the Get button shows a disabled grey state if the reward was received today,
        // or an enabled white state otherwise.
        if (DateUtils2.isFriday(System.currentTimeMillis())) {
            requireView().findViewById<AppCompatTextView>(R.id.tvCrazyFridayDes3).setVisible(false)

            requireView().findViewById<AppCompatTextView>(R.id.tvCrazyFridayDes2)?.apply {
                (layoutParams as ConstraintLayout.LayoutParams).apply {
                    bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    layoutParams = this
                }
            }


            requireView().findViewById<AppCompatTextView>(R.id.tvCrazyFridayGet)?.apply {
                val isGet = DateUtils2.isToday(AppInfoPrefs.crazyFridayPaidTemplateRewardReceiveTime)
                setText(if (isGet) 2131886465 else 2131886455)
                setTextColor(if (isGet) Color.parseColor("#FFBEBEBE") else Color.WHITE)
                isEnabled = !isGet
                setBackgroundResource(if (isGet) 2131231005 else 2131230989)
            }

            AnalyticsUtils.logThinkingData("show_crazyfriday")
        } else {
            // On other days the card appears only while notifications are disabled, and the button
            // carries the notification-settings text that the click handler checks.
            requireView().findViewById<ConstraintLayout>(R.id.clCrazyFriday).setVisible(!NotificationUtils.isNotificationEnabled(requireContext()))
            requireView().findViewById<AppCompatTextView>(R.id.tvCrazyFridayGet).text = getString(2131886678)
            if (requireView().findViewById<ConstraintLayout>(R.id.clCrazyFriday).isVisible) {
                AnalyticsUtils.logThinkingData("show_crazyfriday")
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
