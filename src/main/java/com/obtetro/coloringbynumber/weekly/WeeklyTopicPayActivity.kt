/*
 * Shows one weekly topic: a cover, a dated title and a staggered grid of its templates, plus a
 * purchase box for the topic package when the category is paid. initView wires the click targets
 * and builds the adapter. initData asks WeeklyTopicViewModel for the topic named in the launch
 * intent, and the LiveData answer fills mData, the header and the price state through
 * initPackageBoughtStatue. A template tap opens a coloring screen, shows a reward video popup, or
 * sends the user to PayActivity, and every package opened is recorded in updatePackageIdList. A
 * finished purchase comes in through onConsumePurchaseResult, is re-posted to the handler as
 * message 49 and marks the category and every loaded item bought; backActivity returns the opened
 * packages and the purchase flag as the activity result.
 */
package com.obtetro.coloringbynumber.weekly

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
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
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
import com.obtetro.coloringbynumber.iap.PurchaseUtil
import com.obtetro.coloringbynumber.room.DBUserManager
import com.obtetro.coloringbynumber.spf.AppInfoPrefs
import com.obtetro.coloringbynumber.tools.AnalyticsUtils
import com.obtetro.coloringbynumber.tools.DateUtils
import com.obtetro.coloringbynumber.tools.DensityUtils
import com.obtetro.coloringbynumber.tools.EventUtils
import com.obtetro.coloringbynumber.tools.LanguageUtils
import com.obtetro.coloringbynumber.tools.TextMeasureUtils
import com.obtetro.coloringbynumber.tools.setVisible
import com.obtetro.coloringbynumber.view.TemplatePreviewPopup
import com.obtetro.coloringbynumber.viewModel.CollectionPackageBuyViewModel
import com.obtetro.coloringbynumber.weekly.vm.WeeklyTopicViewModel
import constants.PayTypeCodes
import kotlinx.coroutines.launch
import me.grantland.widget.AutofitTextView

class WeeklyTopicPayActivity : AbsAdvRelatedActivity(), View.OnClickListener {

    companion object {
        /**
         * Intent extra key for the topic text; mTopicName reads it back once and it is used both
         * for the view model request and in event names.
         */
        const val KEY_TOPIC_TEXT = "KEY_TOPIC_TEXT"

        /**
         * Builds an explicit intent carrying defaultText under KEY_TOPIC_TEXT; if the extra is
         * absent, mTopicName falls back to an empty string.
         */
        @JvmStatic
        fun start(
            context: Context,
            defaultText: String
        ) {
            val intent = Intent(context, WeeklyTopicPayActivity::class.java)
            intent.putExtra(KEY_TOPIC_TEXT, defaultText)
            context.startActivity(intent)
        }
    }

    /**
     * Code of the last tapped non-collection template, set in the item click handler and sent with
     * the reward analytics and the reward ad request.
     */
    var picId: String? = ""
    /**
     * Origin label stored by showNewVideoPop and handed to startColorActivity once the reward
     * video callback runs.
     */
    private var curOrigin: String? = null
    /**
     * Package id of the template most recently opened from here; the template-table observer
     * refreshes only rows with this package id and does nothing while it is null.
     */
    private var curUpdatePackageId: String? = null
    /**
     * Distinct package ids opened from this screen, in first-opened order; backActivity returns it
     * as a single toString() value.
     */
    private val updatePackageIdList = arrayListOf<String>()
    /**
     * Filled by initPackageBoughtStatue with androidProductId and then androidProProductId,
     * skipping nulls and duplicates, so with both present index 0 is the standard id and index 1
     * the pro id.
     */
    private val consumeList = arrayListOf<String>()
    private val weeklyTopicViewModel: WeeklyTopicViewModel by viewModels()
    private val collectionPackageBuyViewModel: CollectionPackageBuyViewModel by viewModels()
    /**
     * Backing list handed to the adapter; it is replaced on each topic load and mutated in place
     * when a purchase completes.
     */
    private val mData: ArrayList<BeanResourceRelationTemplateInfo> = arrayListOf()
    /**
     * Scroll offset in px below which the custom toolbar stays hidden; computed in initAdapter.
     */
    private var titleMarginHeight = 0f

    /**
     * Template waiting on a reward video; showRewardVideo and saveRewardStatus both read it.
     */
    private var newRewardData: BeanResourceContentsDBM? = null
    private val mTopicName: String by lazy {
        intent.getStringExtra(KEY_TOPIC_TEXT) ?: ""
    }
    private var mCategoryDBM: BeanCategoryDBM? = null
    private var mRewardPop: TemplatePreviewPopup? = null
    private var mTemplateAdapter: CommonTemplateAdapter? = null
    /**
     * Becomes true once the collection purchase view model reports success and is never reset, so
     * it is reported back as BOUGHT_WEEKLY_SUCCESS_BACK.
     */
    private var isBoughtSuccess = false

    /**
     * Called by the template-table observer; it does nothing until initAdapter has created the
     * adapter.
     */
    internal fun refreshView(dbm: BeanTemplateInfoDBM) {
        mTemplateAdapter?.updateTemplateInfo(dbm)
    }

    /**
     * curUpdatePackageId changes on every call, but each id is appended only once: opening two
     * templates of "p1" and then one of "p2" gives [p1, p2].
     */
    private fun addPackageIdList(curUpdatePackageId: String) {
        this.curUpdatePackageId = curUpdatePackageId
        if (!updatePackageIdList.contains(curUpdatePackageId)) {
            updatePackageIdList.add(curUpdatePackageId)
        }
    }

    /**
     * Rewrites the price labels after the product query finishes, using the same rules as
     * initPackageBoughtStatue; it is skipped while tvPrice is hidden or no product ids are known.
     */
    override fun onQueryProductDetailsFinish() {
        super.onQueryProductDetailsFinish()
        if (findViewById<AppCompatTextView>(R.id.tvPrice).visibility == View.VISIBLE && consumeList.isNotEmpty()) {
            // subStatus 1 gets the discount layout: the first id's price struck through, and the
            // second id's price in tvPrice if one exists; any other status shows only the first
            // id's price.
            if (AppInfoPrefs.subStatus == 1) {
                findViewById<AppCompatTextView>(R.id.tvOriginPrice).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
                findViewById<AppCompatTextView>(R.id.tvOriginPrice).text = PurchaseUtil.getCurrencyAmount(type = "", newActionId = consumeList.first())
                if (consumeList.size > 1) {
                    findViewById<AppCompatTextView>(R.id.tvPrice).text = PurchaseUtil.getCurrencyAmount(type = "", newActionId = consumeList[1])
                }
            } else {
                findViewById<AppCompatTextView>(R.id.tvPrice).text = PurchaseUtil.getCurrencyAmount(type = "", newActionId = consumeList.first())
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        // The request is made before the observer attaches, but LiveData delivers its latest value
        // to a newly attached observer, so an early answer is still seen.
        weeklyTopicViewModel.requestWeeklyTopicPay(mTopicName)

        weeklyTopicViewModel.weeklyTopicPayLiveData.observe(this, Observer {
            // A null emission is ignored; the pair holds the category first and its resource list
            // second.
            val categoryDBM = (it ?: return@Observer).first
            val resourceList = it.second
            mCategoryDBM = categoryDBM
            mData.clear()
            mData.addAll(resourceList)
            mTemplateAdapter?.setNewData(mData)
            val (month, dayOfMonth) = DateUtils.getMonthAndDay(categoryDBM.startDateTimeStamp)
            // The name translation runs in a coroutine, so both title views may be filled after
            // the rest of the header.
            lifecycleScope.launch {
                val categoryName = LanguageUtils.instance.switchLanguageSingle(categoryDBM.defaultText ?: "")
                findViewById<AppCompatTextView>(R.id.tvTitle).text = categoryName
                findViewById<AutofitTextView>(R.id.tvTopicName).text = categoryName
            }

            val dayArray = resources.getStringArray(R.array.month_list)
            // The first value from getMonthAndDay is used as a zero-based index into month_list, so
            // it must stay within that array's size.
            findViewById<AppCompatTextView>(R.id.tvWeeklyTopicDate).text = "$dayOfMonth ${dayArray[month]}"
            // The cover comes from the first resource's snapshot; with an empty list the cover
            // view is left unchanged.
            if (resourceList.isNotEmpty()) {
                GlideUtils.withActivity(this).load(resourceList[0].beanResourceContents?.contentSnapshot?.otherResource).into(findViewById<AppCompatImageView>(R.id.ivTopCover))
            }

            // Reads mCategoryDBM, so it must run after that field is assigned above.
            initPackageBoughtStatue()
        })

        // Only a true value is acted on; a false emission leaves isBoughtSuccess as it was.
        collectionPackageBuyViewModel.purchasedSuccess.observe(this, Observer { success ->
            if (success) {
                isBoughtSuccess = true
                Toast.makeText(this, R.string.text_unlock_all_success, Toast.LENGTH_SHORT).show()
            }
        })

        // Watches the user "0" template rows; each emission refreshes the adapter items whose
        // packageId equals curUpdatePackageId, which is null, and so skipped, until a template has
        // been opened here.
        lifecycleScope.launch {
            DBUserManager.instance.daoTemplate().observeTemplates("0")
                .observe(this@WeeklyTopicPayActivity, { templates ->
                    val packageId = curUpdatePackageId
                    if (packageId != null && templates != null) {
                        templates.forEach { templateInfoDBM ->
                            if (templateInfoDBM.packageId == packageId) {
                                refreshView(templateInfoDBM)
                            }
                        }
                    }
                })
        }
    }

    /**
     * Puts two extras on the result: the opened package ids as one string such as "[p1, p2]", and
     * whether a purchase succeeded on this screen.
     */
    private fun backActivity() {
        val intent = Intent()
        intent.putExtra("new_hot_back_list", updatePackageIdList.toString())
        if (isBoughtSuccess) {
            intent.putExtra("BOUGHT_WEEKLY_SUCCESS_BACK", true)
        } else {
            intent.putExtra("BOUGHT_WEEKLY_SUCCESS_BACK", false)
        }
        setResult(Activity.RESULT_OK, intent)
        finish()
    }


    /**
     * Hardware back and both back icons go through backActivity, so the result is set before
     * finish.
     */
    override fun onBackPressed() {
        backActivity()
    }

    private fun initAdapter() {
        // The cover height scales the screen width by 309/414; for example, 1080 px gives about
        // 806 px. The margin subtracts the heights of a 22sp bold line, a 15sp line and 64dp, and
        // scrolling past it shows the toolbar.
        val width = TemplateConfig.screenWidth
        val coverWith = (width / 414f * 309f)
        titleMarginHeight =
            (coverWith - (TextMeasureUtils.measureText("ABC", DensityUtils.sp(22f), Typeface.DEFAULT_BOLD).second
                .toFloat() + TextMeasureUtils.measureText("ABC", DensityUtils.sp(15f)).second
                .toFloat() + DensityUtils.dp(64f)))
        // A footer view is appended after the templates, and stagger mode matches the two-column
        // StaggeredGridLayoutManager set below.
        mTemplateAdapter = CommonTemplateAdapter(
            this,
            TemplateConfig.templateNewHeight,
            true,
            isStagger = true
        ).apply {
            addFooterView(LayoutInflater.from(this@WeeklyTopicPayActivity).inflate(R.layout.activity_coloring_footer_view, null))
        }
        mTemplateAdapter?.setOnItemClickListener { adapter, view, position ->
            val info = adapter.data[position] as BeanResourceRelationTemplateInfo
            val contents = info.beanResourceContents
            // Rows without resource contents ignore the tap.
            if (contents == null) {
                return@setOnItemClickListener
            }
            val info2 = info.beanTemplateInfo
            // A template inside a purchasable collection opens only once it is bought; an unbought
            // tap does nothing here, and the buy box is the way to unlock it.
            if (contents.isCollectionPackageNeedBuy) {
                if (contents.isBought) {
                    // 已购买
                    startColorActivity(contents, "Weekly_Topic")
                }
            } else {
                // picId is set before any reward flow, so the analytics calls and the ad request
                // carry this template's code.
                picId = contents.contentSnapshot?.code

                // A reward template needs a video unless the user subscribes, has removed ads, or
                // its row already has isRewardStatus 2, which saveRewardStatus writes after a
                // rewarded video.
                if (contents.payTypeCode == PayTypeCodes.REWARD_VIDEO) {
                    if (AppInfoPrefs.subStatus != 1 && !AppInfoPrefs.removeAdv && !(info2 != null && info2.isRewardStatus == 2)) {
                        // 优先使用 上次看过的视频次数
                        val removeAdvTimes = App.getInstance().removeAdvTimes.value
                        // A banked count is spent instead: 3 becomes 2 and coloring opens right
                        // away. With null or 0, the preview popup is shown and the tap stops
                        // there.
                        if (removeAdvTimes != null && removeAdvTimes > 0) {
                            App.getInstance().removeAdvTimes.value = removeAdvTimes - 1
                            Toast.makeText(this, R.string.text_unlock_one_video_success, Toast.LENGTH_SHORT).show()
                        } else {
                            showNewVideoPop(contents, "Weekly_Topic")
                            return@setOnItemClickListener
                        }
                    }
                }

                // VIP templates send non-subscribers to PayActivity; everything that passes these
                // checks opens for coloring.
                if (contents.payTypeCode == PayTypeCodes.VIP && AppInfoPrefs.subStatus != 1) {
                    PayActivity.launch(this, "pic")
                    EventUtils.trackEvent(this, "check_subscribes", "location", "pic")
                    return@setOnItemClickListener
                }
                startColorActivity(contents, "Weekly_Topic")
            }
        }

        findViewById<RecyclerView>(R.id.rvTopic).let {
            it.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            it.adapter = mTemplateAdapter
        }

        // View.OnScrollChangeListener exists only from API 23, so on older devices the toolbar
        // keeps its initial layout visibility.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            findViewById<NestedScrollView>(R.id.scrollView).setOnScrollChangeListener(View.OnScrollChangeListener { _, _, scrollY, _, _ ->
                if (titleMarginHeight > scrollY) {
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


        EventUtils.trackEvent(this, "weeklytopic_show", "location", "weeklytopic_" + mTopicName)
    }

    /**
     * A paid, unbought category shows the buy box and prices; a bought category or any other pay
     * type hides the box. needShowToast also decides whether billing is started, and the purchase
     * handler passes false.
     */
    private fun initPackageBoughtStatue(needShowToast: Boolean = true) {
        val categoryDBM = mCategoryDBM ?: return
        // Only this exact payTypeDesc literal enables the purchase box; any other value, including
        // null, falls to the hiding branch.
        if (categoryDBM.payTypeDesc == "付费") {
            if (categoryDBM.isBought) {
                // 已购买
                findViewById<ConstraintLayout>(R.id.clBusinessPackage).setVisible(false)
                findViewById<AppCompatImageView>(R.id.ivDiscountIcon).setVisible(false)
                return
            } else {
                findViewById<ConstraintLayout>(R.id.clBusinessPackage).setVisible(true)
                findViewById<AppCompatImageView>(R.id.ivDiscountIcon).setVisible(true)
            }
            // 商品Id
            val androidProductId = categoryDBM.androidProductId
            // Ids are added only when absent, so repeated LiveData emissions do not grow the list.
            if (androidProductId != null && !consumeList.contains(androidProductId)) {
                consumeList.add(androidProductId)
            }
            val androidProProductId = categoryDBM.androidProProductId
            if (androidProProductId != null && !consumeList.contains(androidProProductId)) {
                consumeList.add(androidProProductId)
            }

            if (consumeList.isNotEmpty()) {
                if (AppInfoPrefs.subStatus == 1) {
                    findViewById<AppCompatTextView>(R.id.tvPriceDivider).setVisible(true)
                    findViewById<AppCompatTextView>(R.id.tvOriginPrice).setVisible(true)
                    findViewById<AppCompatImageView>(R.id.ivDiscountIcon).setVisible(true)
                    findViewById<AppCompatTextView>(R.id.tvOriginPrice).setVisible(true)
                    findViewById<AppCompatTextView>(R.id.tvOriginPrice).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
                    findViewById<AppCompatTextView>(R.id.tvOriginPrice).text = PurchaseUtil.getCurrencyAmount(type = "", newActionId = consumeList.first())
                    if (consumeList.size > 1) {
                        findViewById<AppCompatTextView>(R.id.tvPrice).text = PurchaseUtil.getCurrencyAmount(type = "", newActionId = consumeList[1])
                    }
                } else {
                    findViewById<AppCompatTextView>(R.id.tvPriceDivider).setVisible(false)
                    findViewById<AppCompatTextView>(R.id.tvOriginPrice).setVisible(false)
                    findViewById<AppCompatImageView>(R.id.ivDiscountIcon).setVisible(false)
                    findViewById<AppCompatTextView>(R.id.tvPrice).text = PurchaseUtil.getCurrencyAmount(type = "", newActionId = consumeList.first())
                }
            }

            // Starts billing with the collected product ids; this is skipped when the method is
            // re-run after a completed purchase.
            if (needShowToast) {
                PurchaseUtil.connectGoogle(this, this, consumeList)
            }
        } else {
            findViewById<ConstraintLayout>(R.id.clBusinessPackage).setVisible(false)
            findViewById<AppCompatImageView>(R.id.ivDiscountIcon).setVisible(false)
            return
        }
    }

    override fun initLayout() {
        setContentView(R.layout.activity_weekly_pay)
    }

    override fun initView() {
        findViewById<AppCompatImageView>(R.id.ivBack).setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.ivBack2).setOnClickListener(this)
        findViewById<AppCompatTextView>(R.id.tvBenefits).setOnClickListener(this)
        findViewById<AppCompatTextView>(R.id.tvBuy).setOnClickListener(this)
        initAdapter()
    }

    /**
     * A null view, or an id not listed here, matches no branch and does nothing.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.ivBack, R.id.ivBack2 -> {
                onBackPressed()
            }
            R.id.tvBenefits -> {
                // 会员福利介绍
                PackageBenefitsFragment.newInstance(1).show(supportFragmentManager, "PackageBenefitsFragment")
            }

            R.id.tvBuy -> {
                // 购买
                val sku = if (AppInfoPrefs.subStatus == 1) {
                    mCategoryDBM?.androidProProductId
                } else {
                    mCategoryDBM?.androidProductId
                }
                startSub("", "", sku)
            }


        }
    }

    /**
     * Inserts a user "0" template row with isRewardStatus 2 for the rewarded resource, so later
     * taps on it skip the video; missing ids become empty strings.
     */
    private fun saveRewardStatus() {
        lifecycleScope.launch {
            val daoTemplate = DBUserManager.instance.daoTemplate()

            val packageId = (newRewardData?.businessPackageId) ?: ""
            val templateId = (newRewardData?.id) ?: ""
            val info =
                BeanTemplateInfoDBM(userId = "0", packageId = packageId, packageResourceId = templateId, isRewardStatus = 2)
            daoTemplate.insertTemplateInfoAsync(info)
        }
    }

    /**
     * The ad callback dismisses the popup, records the reward and opens coloring with the stored
     * curOrigin; it does nothing if newRewardData is null.
     */
    private fun showRewardVideo() {
        EventUtils.trackSimpleEvent("reward_request")
        showRewardAds("picture", picId ?: "") {
            newRewardData?.let {
                mRewardPop?.dismiss()
                saveRewardStatus()
                newRewardData?.let {
                    startColorActivity(it, curOrigin)
                }
            }
        }
    }

    /**
     * Stores the resource and origin for showRewardVideo and then reuses a single popup across
     * taps. The popup's first callback starts the video, and the second logs reward_error with
     * code 505.
     */
    fun showNewVideoPop(beanResourceContentsDBM: BeanResourceContentsDBM, curOrigin: String?) {
        AnalyticsUtils.logThinkingData(
            "reward_location", "position", "picture", "pic_id",
            picId
        )
        this.curOrigin = curOrigin
        this.newRewardData = beanResourceContentsDBM
        if (mRewardPop == null) {
            mRewardPop = TemplatePreviewPopup(this, {
                showRewardVideo()
            }, {
                AnalyticsUtils.logThinkingData("reward_error", "error_code", 505, "pic_id", picId)
            })
        }
        mRewardPop?.showWithResource(findViewById<ConstraintLayout>(R.id.clRoot), beanResourceContentsDBM)
    }

    /**
     * Paths containing ".zip" open the texture coloring screen and others open the standard one.
     * Both first record the package id, so the template observer refreshes that package
     * afterwards. With a missing snapshot or path, nothing opens.
     */
    fun startColorActivity(resource: BeanResourceContentsDBM, curOrigin: String?) {
        val snapshot = resource.contentSnapshot
        if (snapshot != null) {
            val filePath = snapshot.resource
            if (filePath != null) {
                val id = resource.id
                if (filePath.contains(".zip")) {
                    resource.businessPackageId?.let {
                        addPackageIdList(it)
                    }
                    TextureColoringActivity.launch(context = this, svgPath = filePath, dataId = id, svgOrigin = curOrigin)
                } else {
                    resource.businessPackageId?.let {
                        addPackageIdList(it)
                    }
                    ColoringActivity.startColoring(activity = this, paintFilePath = filePath, templatePic = id, curOrigin = curOrigin)
                }
            }
        }
    }

    override fun onConsumePurchaseResult(goodsId: String, responseCode: Int, resultType: Int) {
        super.onConsumePurchaseResult(goodsId, responseCode, resultType)
        // Only resultType 0 is forwarded; the follow-up work is posted to mHandler and done in
        // handleAppMessage.
        if (resultType == 0) {
            // 购买或者消耗 成功
            val message = Message.obtain()
            // purchase consumed message
            message.what = 49
            // The goods id travels as obj and is checked against consumeList there, so purchases
            // of other products are ignored.
            message.obj = goodsId
            mHandler.sendMessage(message)
        }
    }

    override fun handleAppMessage(msg: Message) {
        when (msg.what) {
            49 -> {
                EventUtils.trackEvent(this, "weeklytopic_success", "location", "weeklytopic_" + mTopicName)
                val goodId = msg.obj as String
                // For an id of this topic, the category is marked bought and the buy box hidden
                // without restarting billing. Every loaded item is marked bought so taps open it,
                // and the purchase is stored and passed to both view models.
                if (consumeList.contains(goodId)) {
                    mCategoryDBM?.isBought = true
                    initPackageBoughtStatue(false)

                    mData.forEach {
                        val beanResourceContents = it.beanResourceContents
                        beanResourceContents?.let {
                            beanResourceContents.isBought = true
                        }
                    }
                    mTemplateAdapter?.setNewData(mData)

                    goodsBoughtViewModel.insertPackageBought(mCategoryDBM)
                    collectionPackageBuyViewModel.refreshAfterPurchase(mCategoryDBM)

                    EventUtils.trackEvent(
                        this,
                        "collections_success",
                        "location",
                        "Collections_" + mCategoryDBM?.defaultText
                    )
                }
            }
        }
    }
}
