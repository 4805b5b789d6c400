/*
 * Shows one topic's templates from the previous-topic map in ViewModelFindPage as a two-column
 * grid, with a cover image, a work count and, for paid packages, a purchase panel with prices. A
 * tap on an item passes through bought, reward-video and subscription checks before a coloring
 * screen opens, and the item's package id is recorded. That id filters a Room template observer,
 * so only items of the last opened package are refreshed. A consumed purchase posts
 * BUY_PACKAGE_SUCCESS to the handler, which marks the package and its items bought. On back, the
 * opened package ids and the bought flag are returned as the result.
 */
package com.obtetro.coloringbynumber.topic

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Build
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.color.by.number.paint.ly.pixel.art.R
import com.obtetro.coloringbynumber.App
import com.obtetro.coloringbynumber.GlideUtils
import com.obtetro.coloringbynumber.TemplateConfig
import com.obtetro.coloringbynumber.activity.AbsAdvRelatedActivity
import com.obtetro.coloringbynumber.activity.ColoringActivity
import com.obtetro.coloringbynumber.activity.PayActivity
import com.obtetro.coloringbynumber.activity.TextureColoringActivity
import com.obtetro.coloringbynumber.adapter.CommonTemplateAdapter
import com.obtetro.coloringbynumber.bean.BeanCategoryDBM
import com.obtetro.coloringbynumber.bean.BeanResourceContentsDBM
import com.obtetro.coloringbynumber.bean.BeanTemplateInfoDBM
import com.obtetro.coloringbynumber.beanrelation.BeanResourceRelationTemplateInfo
import com.obtetro.coloringbynumber.fragment.PackageBenefitsFragment
import com.obtetro.coloringbynumber.fragment.itemUtils.RVItemExposureListener
import com.obtetro.coloringbynumber.iap.PurchaseUtil
import com.obtetro.coloringbynumber.room.DBUserManager
import com.obtetro.coloringbynumber.spf.AppInfoPrefs
import com.obtetro.coloringbynumber.tools.AnalyticsUtils
import com.obtetro.coloringbynumber.tools.DensityUtils
import com.obtetro.coloringbynumber.tools.EventUtils
import com.obtetro.coloringbynumber.tools.LanguageUtils
import com.obtetro.coloringbynumber.tools.TextMeasureUtils
import com.obtetro.coloringbynumber.tools.TraceLog
import com.obtetro.coloringbynumber.tools.setVisible
import com.obtetro.coloringbynumber.view.TemplatePreviewPopup
import com.obtetro.coloringbynumber.viewModel.CollectionPackageBuyViewModel
import com.obtetro.coloringbynumber.viewModel.ViewModelFindPage
import constants.PayTypeCodes
import kotlinx.coroutines.launch
import me.grantland.widget.AutofitTextView

class TopicHistoryActivity : AbsAdvRelatedActivity(), View.OnClickListener {

    companion object {
        const val KEY_TOPIC_TEXT = "KEY_TOPIC_TEXT"
        const val KEY_TOPIC_IS_NEED_BUY = "KEY_TOPIC_IS_NEED_BUY"

        /**
         * Launches the screen. The topic name is later matched against category defaultText in
         * getTopicList, and isNeedBuy selects the staggered layout and the buy footer.
         */
        @JvmStatic
        fun start(context: Context, defaultText: String, isNeedBuy: Boolean = false) {
            val intent = Intent(context, TopicHistoryActivity::class.java)
            intent.putExtra(KEY_TOPIC_TEXT, defaultText)
            intent.putExtra(KEY_TOPIC_IS_NEED_BUY, isNeedBuy)
            context.startActivity(intent)
        }

        /**
         * Message code that onConsumePurchaseResult posts and handleAppMessage handles.
         */
        const val BUY_PACKAGE_SUCCESS: Int = 0x31
    }

    /**
     * Scroll offset below which the toolbar stays hidden; it is computed once in initView.
     */
    private var titleMarginHeight: Float = 0f

    /**
     * Read lazily from the launch intent; false when the extra is absent.
     */
    private val isNeedBuy by lazy {
        intent.getBooleanExtra(KEY_TOPIC_IS_NEED_BUY, false)
    }

    /**
     * Empty when the extra is missing. In that case getTopicList matches only a category whose
     * defaultText is also empty.
     */
    private val mTopicName: String by lazy {
        intent.getStringExtra(KEY_TOPIC_TEXT) ?: ""
    }

    /**
     * Items of all time groups flattened into one list, largest key first; it is rebuilt on each
     * map emission and handed to the adapter.
     */
    private val mData: MutableList<BeanResourceRelationTemplateInfo> = arrayListOf()
    private var mTemplateAdapter: CommonTemplateAdapter? = null
    /**
     * Set in the data observer just before initPackageBoughtStatue reads it to show or hide the
     * update-frequency line.
     */
    private var mUpdateFreDesShow: Boolean = true
    /**
     * Assigned only as a side effect of getTopicList. Until a category matches, the buy button
     * passes a null product id and the purchase panel is not rendered.
     */
    private var mCategoryDBM: BeanCategoryDBM? = null
    /**
     * picId, newRewardData and curOrigin hold the item waiting for a reward video; the shared
     * popup callbacks read them at the moment they fire.
     */
    private var picId: String? = ""
    private var newRewardData: BeanResourceContentsDBM? = null
    private var mRewardPop: TemplatePreviewPopup? = null
    private var curOrigin: String? = null

    /**
     * Set only by the purchase observer and returned to the caller in backActivity.
     */
    private var isBoughtSuccess: Boolean = false

    /**
     * Distinct package ids of the items opened here, in the order they were first opened.
     */
    private val updatePackageIdList: MutableList<String> = mutableListOf()

    /**
     * Package of the most recently opened item; the template observer in initData ignores all
     * changes while this is null.
     */
    internal var curUpdatePackageId: String? = null

    /**
     * Always moves curUpdatePackageId to id, but adds id to the list only once. For example,
     * opening packages A, B, A leaves the list [A, B] with A as current.
     */
    private fun addPackageIdList(id: String) {
        curUpdatePackageId = id
        if (!updatePackageIdList.contains(id)) {
            updatePackageIdList.add(id)
        }
    }

    /**
     * Product ids for this package, base id added before pro id and without duplicates; entries 0
     * and 1 drive the two displayed prices.
     */
    private val consumeList = ArrayList<String>()

    private var mExposureListener: RVItemExposureListener? = null

    private val viewModelFindPage by viewModels<ViewModelFindPage>()
    private val collectionPackageBuyViewModel by viewModels<CollectionPackageBuyViewModel>()

    override fun initLayout() {
        setContentView(R.layout.activity_topic_history)
    }

    /**
     * Back always goes through backActivity, so the result extras are set before the screen
     * finishes.
     */
    override fun onBackPressed() {
        backActivity()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivBack, R.id.ivBack2 -> {
                onBackPressed()
            }

            R.id.tvPremiumBenefit, R.id.tvBenefits -> {
                PackageBenefitsFragment.newInstance()
                    .show(supportFragmentManager, "PackageBenefitsFragment")
            }

            // Subscribers (subStatus 1) buy through the pro product id and others through the base
            // id; both are null until mCategoryDBM is set.
            R.id.tvBuy -> {
                val productId: String? =
                    if (AppInfoPrefs.subStatus == 1) {
                        mCategoryDBM?.androidProProductId
                    } else {
                        mCategoryDBM?.androidProductId
                    }
                startSub("", "", productId)
            }
        }
    }

    private fun backActivity() {
        val intent = Intent()
        // The list is sent as its string form, e.g. "[A, B]", not as an array extra.
        intent.putExtra("new_hot_back_list", updatePackageIdList.toString())
        intent.putExtra("BOUGHT_SUCCESS_BACK", isBoughtSuccess)
        // RESULT_OK is returned even when nothing was opened or bought.
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun initView() {
        findViewById<AppCompatImageView>(R.id.ivBack).setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.ivBack2).setOnClickListener(this)
        findViewById<AppCompatTextView>(R.id.tvPremiumBenefit).setOnClickListener(this)
        findViewById<AppCompatTextView>(R.id.tvBenefits).setOnClickListener(this)
        findViewById<AppCompatTextView>(R.id.tvBuy).setOnClickListener(this)

        lifecycleScope.launch {
            val topicName = LanguageUtils.switchLanguageSingle(mTopicName)
            findViewById<AutofitTextView>(R.id.tvTopicName).text = topicName
            findViewById<AppCompatTextView>(R.id.tvTitle).text = topicName
        }

        // Cover height at a 414:309 width-to-height ratio; for example, a 1080px-wide screen gives
        // 1080/414*309 ≈ 806px.
        val aspectHeight: Float = TemplateConfig.screenWidth / 414f * 309f
        val titleHeight: Float = TextMeasureUtils.measureText(
            "ABC",
            DensityUtils.sp2px(22f),
            Typeface.DEFAULT_BOLD
        ).second
        val titleDesHeight: Float =
            TextMeasureUtils.measureText("ABC", DensityUtils.sp2px(15f)).second
        // Subtracting the two measured text heights and 64dp leaves the scroll distance at which
        // the cover title leaves view, e.g. 806 - (60 + 40 + 168) = 538px.
        titleMarginHeight =
            aspectHeight - (titleHeight + titleDesHeight + DensityUtils.dp2px(64f))
        TraceLog.logDebug(TAG, "titleMarginHeight = $titleMarginHeight")
        // isNeedBuy selects both the staggered adapter mode and the buy footer here, and the
        // staggered layout manager below.
        mTemplateAdapter = CommonTemplateAdapter(
            context = this,
            size = TemplateConfig.templateNewHeight,
            isStagger = isNeedBuy
        ).also {
            it.addFooterView(
                if (!isNeedBuy) {
                    LayoutInflater.from(this).inflate(R.layout.view_footer_topic_list, null)
                } else {
                    LayoutInflater.from(this).inflate(R.layout.view_footer_topic_buy, null)
                }
            )
        }

        // position indexes adapter.data directly and is cast to the relation bean; items without
        // beanResourceContents are ignored.
        mTemplateAdapter?.setOnItemClickListener { adapter, _, position ->
            val data: BeanResourceRelationTemplateInfo =
                adapter.data[position] as BeanResourceRelationTemplateInfo
            data.beanResourceContents?.let { resourceItemDBM ->
                val tempInfo: BeanTemplateInfoDBM? = data.beanTemplateInfo
                // Items of a package that needs buying open only once it is bought. Otherwise the
                // tap does nothing, and the reward and VIP checks are skipped.
                if (resourceItemDBM.isCollectionPackageNeedBuy) {
                    if (resourceItemDBM.isBought) {
                        startColorActivity(resourceItemDBM, "Collections_$mTopicName")
                    }
                    return@let
                }
                // Kept for the reward analytics in showNewVideoPop and showRewardVideo.
                picId = resourceItemDBM.contentSnapshot?.code

                if (resourceItemDBM.payTypeCode == PayTypeCodes.REWARD) {
                    // The reward gate applies only to non-subscribers without ad removal whose
                    // template info is not already marked isRewardStatus 2 by saveRewardStatus.
                    if (AppInfoPrefs.subStatus != 1 && !AppInfoPrefs.removeAdv) {
                        if (!(tempInfo != null && tempInfo.isRewardStatus == 2)) {
                            val times: Int? = App.getInstance().removeAdvTimes.value
                            // A positive free-pass count is spent instead of a video: 3 becomes 2,
                            // a toast shows and the item continues. A null or 0 count shows the
                            // video popup and stops here.
                            if (times == null || times <= 0) {
                                showNewVideoPop(resourceItemDBM, "Collections_$mTopicName")
                                return@let
                            } else {
                                App.getInstance().removeAdvTimes.value = times - 1
                                Toast.makeText(this, R.string.free_trail, Toast.LENGTH_SHORT).show()
                            }
                        }
                    }
                }
                // Also reached after a passed reward check; VIP items send non-subscribers to the
                // paywall instead of opening.
                if (resourceItemDBM.payTypeCode == PayTypeCodes.VIP && AppInfoPrefs.subStatus != 1) {
                    PayActivity.launch(this, "pic")
                    EventUtils.trackEvent(
                        this@TopicHistoryActivity,
                        "check_subscribes",
                        "location",
                        "pic"
                    )
                    return@let
                }
                startColorActivity(resourceItemDBM, "Collections_$mTopicName")
            }
        }

        mExposureListener = RVItemExposureListener(
            findViewById(R.id.rvTopic),
            object : RVItemExposureListener.ItemExposureCallback {

            },
            true
        )

        findViewById<RecyclerView>(R.id.rvTopic).apply {


            if (!isNeedBuy) {
                layoutManager = GridLayoutManager(context, 2)
            } else {
                layoutManager =
                    StaggeredGridLayoutManager(2, RecyclerView.VERTICAL)
            }

            adapter = mTemplateAdapter
        }

        // View.setOnScrollChangeListener exists from API 23, so on older devices the toolbar keeps
        // its initial state.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            findViewById<NestedScrollView>(R.id.scrollView).setOnScrollChangeListener(
                View.OnScrollChangeListener { _: View?,
                                              _: Int,
                                              scrollY: Int,
                                              _: Int,
                                              _: Int
                    ->
                    if (titleMarginHeight > scrollY) {
                        // While scrollY is below titleMarginHeight the cover title is on screen,
                        // so the toolbar is hidden and the floating back button shown. Past that
                        // offset the two swap.
                        if (findViewById<ConstraintLayout>(R.id.clToolbar).visibility == View.VISIBLE) {
                            findViewById<ConstraintLayout>(R.id.clToolbar).visibility = View.GONE
                        }
                        if (findViewById<AppCompatImageView>(R.id.ivBack2).visibility != View.VISIBLE) {
                            findViewById<AppCompatImageView>(R.id.ivBack2).visibility = View.VISIBLE
                        }
                    } else {
                        findViewById<ConstraintLayout>(R.id.clToolbar).visibility = View.VISIBLE
                        findViewById<AppCompatImageView>(R.id.ivBack2).visibility = View.GONE
                    }
                })
        }

    }

    @SuppressLint("NotifyDataSetChanged", "SetTextI18n")
    override fun initData() {
        // The observer is registered first and the query is started after it; each emission
        // rebuilds the list, the count and the purchase panel.
        viewModelFindPage.let { vm ->
            vm.liveDataPreviousTopicDataMap.observe(this) { map ->
                val data: Map<Long, List<BeanResourceRelationTemplateInfo>>? = getTopicList(map)
                    ?: if (map.isNotEmpty()) {
                        // When no category matches mTopicName, the first value the map yields is
                        // used and mCategoryDBM is left as it was.
                        map.values.iterator().next()
                    } else {
                        null
                    }

                // Keys are sorted descending through ReverseLongComparator, e.g. [3, 10, 7]
                // becomes [10, 7, 3].
                val mTimeList: List<Long>? = data?.keys?.sortedWith(ReverseLongComparator())
                var worksInPackage: Int = 0
                mData.clear()
                mTimeList?.forEachIndexed { index, time ->
                    TraceLog.logDebug(TAG, "time = $time")
                    data?.get(time)?.let {
                        // The count covers items of every group, not only the first.
                        worksInPackage += it.size
                        // Only items of the first (largest-key) group are flagged isNew.
                        if (index == 0) {
                            for (item in it) {
                                item.beanResourceContents?.isNew = true
                            }
                        }
                        mData.addAll(it)
                    }
                }
                if (mData.isNotEmpty()) {
                    // The cover uses otherResource of the first item, which belongs to the
                    // largest-key group.
                    GlideUtils.withActivity(this)
                        .load(mData.first().beanResourceContents?.contentSnapshot?.otherResource)
                        .into(findViewById<AppCompatImageView>(R.id.ivTopCover))
                }

                mTemplateAdapter?.setNewData(mData)

                var packageWorksTotal = 0
                // worksTotal is a string. A parse failure shows the plain count and leaves
                // packageWorksTotal at 0.
                if (mCategoryDBM?.worksTotal != null && mCategoryDBM?.worksTotal?.isNotEmpty() == true) {
                    try {
                        packageWorksTotal = mCategoryDBM?.worksTotal?.toInt() ?: 0

                        // For example, a total of 30 with 12 loaded shows "12/30", while a total
                        // of 12 or less shows just "12".
                        if (packageWorksTotal > worksInPackage) {
                            findViewById<AppCompatTextView>(R.id.tvTopicNum).text =
                                "$worksInPackage/$packageWorksTotal"
                        } else {
                            findViewById<AppCompatTextView>(R.id.tvTopicNum).text =
                                worksInPackage.toString()
                        }
                    } catch (e: NumberFormatException) {
                        findViewById<AppCompatTextView>(R.id.tvTopicNum).text =
                            worksInPackage.toString()
                    }
                } else {
                    findViewById<AppCompatTextView>(R.id.tvTopicNum).text =
                        worksInPackage.toString()
                }
                // True only when a parsed total exceeds the loaded count, e.g. 30 > 12; otherwise
                // the update-frequency line is hidden.
                mUpdateFreDesShow = packageWorksTotal > 0 && packageWorksTotal > worksInPackage

                // Runs after mCategoryDBM and mUpdateFreDesShow are set above, and reconnects
                // billing with the collected product ids.
                initPackageBoughtStatue()
            }
            vm.queryPreviousTopicList()
        }

        lifecycleScope.launch {
            // Refresh the items of the last opened package when the stored template info changes
            val templateInfoList = DBUserManager.instance.daoTemplate()
                .observeTemplates("0")
            // Rows for user "0", the same user id that saveRewardStatus writes, are pushed to the
            // adapter only when they belong to curUpdatePackageId.
            templateInfoList.observe(this@TopicHistoryActivity) { list ->
                if (curUpdatePackageId == null) {
                    return@observe
                }

                list?.forEach {
                    if (it.packageId == curUpdatePackageId) {
                        refreshView(it)
                    }
                }
            }
        }

        // Only a true value sets isBoughtSuccess, and nothing here clears it again.
        collectionPackageBuyViewModel.purchasedSuccess.observe(this) {
            if (it) {
                Toast.makeText(this@TopicHistoryActivity, R.string.package_bought, Toast.LENGTH_SHORT)
                    .show()

                isBoughtSuccess = true
            }
        }
    }

    /**
     * Called with each changed template row of the current package.
     */
    internal fun refreshView(beanTemplateInfoDBM: BeanTemplateInfoDBM) {
        mTemplateAdapter?.updateTemplateInfo(beanTemplateInfoDBM)
    }

    /**
     * Renders the purchase panel from mCategoryDBM and does nothing while it is null. Passing
     * false for isNeedReconnect skips the new billing connection, as after a completed purchase.
     */
    private fun initPackageBoughtStatue(isNeedReconnect: Boolean = true) {
        mCategoryDBM?.let {
            // Only categories whose payTypeDesc equals this literal get the purchase panel; every
            // other category hides it in the else branch.
            if (it.payTypeDesc == "付费") {

                it.briefIntroduction?.let { briefIntroduction ->
                    lifecycleScope.launch {
                        findViewById<AppCompatTextView>(R.id.tvPurchasePackageDes).text =
                            LanguageUtils.switchLanguageSingle(briefIntroduction)
                    }
                }

                // Uses the flag computed in the data observer from the parsed total and the loaded
                // count.
                findViewById<AppCompatTextView>(R.id.tvPackageUpdateFre).setVisible(mUpdateFreDesShow)
                if (it.updateFrequency != null) {
                    findViewById<AppCompatTextView>(R.id.tvPackageUpdateFre).text =
                        String.format(getString(2131886875), it.updateFrequency)
                }

                // A bought package shows the benefits link and the purchased badge and hides the
                // buy panel.
                if (it.isBought) {
                    findViewById<AppCompatTextView>(R.id.tvPremiumBenefit).setVisible(true)
                    findViewById<AppCompatImageView>(R.id.ivBusinessPackagePurchased).setVisible(true)
                    findViewById<ConstraintLayout>(R.id.clBusinessPackage).setVisible(false)
                    findViewById<AppCompatImageView>(R.id.ivDiscountIcon).setVisible(false)
                } else {
                    findViewById<AppCompatTextView>(R.id.tvPremiumBenefit).setVisible(false)
                    findViewById<AppCompatImageView>(R.id.ivBusinessPackagePurchased).setVisible(false)
                    findViewById<ConstraintLayout>(R.id.clBusinessPackage).setVisible(true)
                    findViewById<AppCompatImageView>(R.id.ivDiscountIcon).setVisible(true)

                    // consumeList is only ever added to, so repeated calls keep the base id before
                    // the pro id and never duplicate an id.
                    val androidProductId = it.androidProductId
                    if (androidProductId != null) {
                        if (!consumeList.contains(androidProductId)) {
                            consumeList.add(androidProductId)
                        }
                    }

                    val androidProProductId = it.androidProProductId
                    if (androidProProductId != null) {
                        if (!consumeList.contains(androidProProductId)) {
                            consumeList.add(androidProProductId)
                        }
                    }

                    if (consumeList.isNotEmpty()) {
                        // Non-subscribers see one price from entry 0. Subscribers see entry 0
                        // struck through as the original price and entry 1 as the price when it
                        // exists.
                        if (AppInfoPrefs.subStatus != 1) {
                            findViewById<AppCompatTextView>(R.id.tvPriceDivider).setVisible(false)
                            findViewById<AppCompatTextView>(R.id.tvOriginPrice).setVisible(false)
                            findViewById<AppCompatImageView>(R.id.ivDiscountIcon).setVisible(false)
                            findViewById<AppCompatTextView>(R.id.tvPrice).text =
                                PurchaseUtil.getCurrencyAmount("", consumeList.first())
                        } else {
                            findViewById<AppCompatTextView>(R.id.tvPriceDivider).setVisible(true)
                            findViewById<AppCompatTextView>(R.id.tvOriginPrice).setVisible(true)
                            findViewById<AppCompatImageView>(R.id.ivDiscountIcon).setVisible(true)
                            findViewById<AppCompatTextView>(R.id.tvOriginPrice).setVisible(true)
                            findViewById<AppCompatTextView>(R.id.tvOriginPrice).paint.flags =
                                Paint.STRIKE_THRU_TEXT_FLAG
                            findViewById<AppCompatTextView>(R.id.tvOriginPrice).text =
                                PurchaseUtil.getCurrencyAmount("", consumeList.first())
                            if (consumeList.size > 1) {
                                findViewById<AppCompatTextView>(R.id.tvPrice).text =
                                    PurchaseUtil.getCurrencyAmount("", consumeList[1])
                            }

                        }
                    }
                    // consumeList is passed so the billing query can fetch these products;
                    // onQueryProductDetailsFinish then refreshes the prices.
                    if (isNeedReconnect) {
                        PurchaseUtil.connectGoogle(this@TopicHistoryActivity, this, consumeList)
                    }
                }
            } else {
                findViewById<AppCompatImageView>(R.id.ivBusinessPackagePurchased).setVisible(false)
                findViewById<AppCompatTextView>(R.id.tvPremiumBenefit).setVisible(false)
                findViewById<AppCompatTextView>(R.id.tvPurchasePackageDes).setVisible(false)
                findViewById<AppCompatTextView>(R.id.tvPackageUpdateFre).setVisible(false)
                findViewById<ConstraintLayout>(R.id.clBusinessPackage).setVisible(false)
                findViewById<AppCompatImageView>(R.id.ivDiscountIcon).setVisible(false)
            }
        }
    }

    /**
     * Stores the origin and item in fields, then shows the reward preview popup. The popup is
     * built once and its callbacks read those fields when they fire, so later taps reuse it with
     * the new item.
     */
    private fun showNewVideoPop(data: BeanResourceContentsDBM, origin: String) {
        AnalyticsUtils.logThinkingData(
            "reward_location",
            "position",
            "picture",
            "pic_id",
            picId
        )

        curOrigin = origin
        newRewardData = data
        if (mRewardPop == null) {
            mRewardPop = TemplatePreviewPopup(this, {
                showRewardVideo()
            }, {
                // The second popup callback only logs reward_error with code 505.
                AnalyticsUtils.logThinkingData(
                    "reward_error", "error_code", 505,
                    "pic_id", picId
                )
            })
        }
        mRewardPop?.showWithResource(findViewById<ConstraintLayout>(R.id.clRoot), data)
    }

    /**
     * Requests a reward ad. On its callback, if an item is pending, the popup closes, the unlock
     * is stored and the item opens with the stored origin.
     */
    private fun showRewardVideo() {
        EventUtils.trackSimpleEvent("reward_request")
        showRewardAds("picture", picId ?: "") {
            EventUtils.trackRewardLocation("reward_callback", "picture")
            if (newRewardData != null) {
                mRewardPop?.dismiss()
                saveRewardStatus()
                newRewardData?.let {
                    startColorActivity(it, curOrigin)
                }
            }
        }
    }

    /*** 保存视频状态 ***/
    private fun saveRewardStatus() {
        // Writes a template row with isRewardStatus 2 so later taps on this item skip the reward
        // gate. The insert runs in a coroutine and is not awaited before the coloring screen
        // starts.
        lifecycleScope.launch {
            DBUserManager.instance.daoTemplate().insertTemplateInfoAsync(
                BeanTemplateInfoDBM(
                    userId = "0",
                    packageResourceId = newRewardData?.id ?: "",
                    packageId = newRewardData?.businessPackageId ?: "",
                    isRewardStatus = 2
                )
            )
        }
    }


    /**
     * Does nothing when the item has no snapshot or resource. The package id is recorded before
     * launch so the template observer refreshes that package on return.
     */
    private fun startColorActivity(data: BeanResourceContentsDBM, location: String?) {
        val resourceItemDBM = data
        resourceItemDBM.contentSnapshot?.let { contentSnapshot ->
            contentSnapshot.resource?.let { resource ->
                val beanTemplateId = resourceItemDBM.id
                // Resources ending in ".zip" open the texture coloring screen; every other
                // resource opens the standard one.
                if (resource.endsWith(".zip")) {
                    resourceItemDBM.businessPackageId?.let {
                        addPackageIdList(it)
                    }
                    TextureColoringActivity.launch(
                        this,
                        resource,
                        beanTemplateId,
                        location,
                    )
                } else {
                    resourceItemDBM.businessPackageId?.let {
                        addPackageIdList(it)
                    }
                    ColoringActivity.startColoring(
                        this,
                        resource,
                        beanTemplateId,
                        location
                    )
                }
            }
        }
    }

    /**
     * Re-renders prices once the base class reports product details, using the same entry rule as
     * initPackageBoughtStatue. Skipped when tvPrice is hidden or no ids were collected.
     */
    override fun onQueryProductDetailsFinish() {
        super.onQueryProductDetailsFinish()
        if (findViewById<AppCompatTextView>(R.id.tvPrice).isVisible && consumeList.isNotEmpty()) {
            if (AppInfoPrefs.subStatus == 1) {
                findViewById<AppCompatTextView>(R.id.tvOriginPrice).paint.flags =
                    Paint.STRIKE_THRU_TEXT_FLAG
                findViewById<AppCompatTextView>(R.id.tvOriginPrice).text =
                    PurchaseUtil.getCurrencyAmount("", consumeList.first())
                if (consumeList.size > 1) {
                    findViewById<AppCompatTextView>(R.id.tvPrice).text =
                        PurchaseUtil.getCurrencyAmount("", consumeList[1])
                }
            } else {
                findViewById<AppCompatTextView>(R.id.tvPrice).text = PurchaseUtil.getCurrencyAmount("", consumeList.first())
            }
        }
    }

    override fun handleAppMessage(msg: Message) {
        when (msg.what) {
            BUY_PACKAGE_SUCCESS -> {
                // Ignores purchases of products that were not collected for this package.
                if (consumeList.contains(msg.obj as String)) {
                    mCategoryDBM?.isBought = true
                    // false avoids opening a new billing connection after the purchase.
                    initPackageBoughtStatue(false)
                    // Marking each item bought lets the item click open it through the
                    // collection-package branch.
                    mData.forEach {
                        it.beanResourceContents?.isBought = true
                    }
                    mTemplateAdapter?.setNewData(mData)
                    goodsBoughtViewModel.insertPackageBought(mCategoryDBM)

                    collectionPackageBuyViewModel.refreshAfterPurchase(mCategoryDBM)
                    EventUtils.trackEvent(
                        this,
                        "collections_success",
                        "location",
                        "Collections_${mCategoryDBM?.defaultText}",

                    )
                }
            }
        }
    }

    /**
     * resultCode 0 counts as success and is forwarded as BUY_PACKAGE_SUCCESS with the product id
     * in obj; other codes post nothing.
     */
    override fun onConsumePurchaseResult(goodsId: String, purchaseType: Int, resultCode: Int) {
        super.onConsumePurchaseResult(goodsId, purchaseType, resultCode)
        if (resultCode == 0) {
            mHandler.sendMessage(Message.obtain().apply {
                what = BUY_PACKAGE_SUCCESS
                obj = goodsId
            })
        }
    }

    /**
     * Returns the time-grouped items of the first category whose defaultText equals mTopicName and
     * stores that category in mCategoryDBM. Returns null and leaves mCategoryDBM unchanged when
     * none match.
     */
    private fun getTopicList(map: Map<BeanCategoryDBM, Map<Long, List<BeanResourceRelationTemplateInfo>>>): Map<Long, List<BeanResourceRelationTemplateInfo>>? {

        map.forEach {
            if (it.key.defaultText == mTopicName) {
                mCategoryDBM = it.key
                return it.value
            }
        }
        return null
    }
}
