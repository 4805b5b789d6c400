/*
 * Lists weekly topic history entries, lets the user buy locked collection packages, and opens
 * coloring screens for pictures, optionally after a rewarded video. Each history emission from
 * WeeklyTopicViewModel fills the adapter and collects product ids that still need buying, which
 * starts a billing connection; once product details arrive, the history is queried again. A
 * consumed purchase records the package, refreshes through CollectionPackageBuyViewModel and posts
 * message 49, so handleAppMessage marks the matching rows as bought. Package ids of opened
 * pictures accumulate and are handed back to the caller, with a purchase flag, when the user
 * leaves through backActivity.
 */
package com.obtetro.coloringbynumber.weekly

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Message
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.color.by.number.paint.ly.pixel.art.R
import com.obtetro.coloringbynumber.activity.AbsAdvRelatedActivity
import com.obtetro.coloringbynumber.activity.ColoringActivity
import com.obtetro.coloringbynumber.activity.TextureColoringActivity
import com.obtetro.coloringbynumber.bean.BeanResourceContentsDBM
import com.obtetro.coloringbynumber.bean.BeanTemplateInfoDBM
import com.obtetro.coloringbynumber.bean.WeeklyTopicHistoryBean
import com.obtetro.coloringbynumber.iap.PurchaseUtil
import com.obtetro.coloringbynumber.room.DBUserManager
import com.obtetro.coloringbynumber.tools.AnalyticsUtils
import com.obtetro.coloringbynumber.tools.EventUtils
import com.obtetro.coloringbynumber.view.TemplatePreviewPopup
import com.obtetro.coloringbynumber.viewModel.CollectionPackageBuyViewModel
import com.obtetro.coloringbynumber.weekly.vm.WeeklyTopicViewModel
import kotlinx.coroutines.launch

class WeeklyTopicActivity : AbsAdvRelatedActivity() {
    private val weeklyTopicViewModel by viewModels<WeeklyTopicViewModel>()
    /**
     * Set only when purchasedSuccess emits true, and returned as a result extra so the caller can
     * react to a purchase.
     */
    private var isBoughtSuccess = false

    private var mAdapter: WeeklyTopicHistoryAdapter? = null

    private val collectionPackageBuyViewModel by viewModels<CollectionPackageBuyViewModel>()

    /**
     * The row whose buy button was tapped last; later purchase callbacks read it to match rows,
     * record the package and tag events.
     */
    private var mBean: WeeklyTopicHistoryBean? = null

    /**
     * Rebuilt on every history emission, so it holds only rows that were unbought at the latest
     * query.
     */
    private val needBuyCollectionList = arrayListOf<String>()

    private var mRewardPop: TemplatePreviewPopup? = null
    var picId: String? = ""
    private var newRewardData: BeanResourceContentsDBM? = null
    private var curUpdatePackageId: String? = null
    private var curOrigin: String? = null
    /**
     * Distinct package ids in first-opened order, sent back as their toString form, e.g. "[a, b]".
     */
    private var updatePackageIdList = mutableListOf<String>()

    /**
     * The latest id is always kept, even if it is a duplicate; opening packages a, b, a gives the
     * list [a, b] and curUpdatePackageId a.
     */
    private fun addPackageIdList(curUpdatePackageId: String) {
        this.curUpdatePackageId = curUpdatePackageId
        if (!updatePackageIdList.contains(curUpdatePackageId)) {
            updatePackageIdList.add(curUpdatePackageId)
        }
    }

    /**
     * Every exit goes through here so the caller always gets RESULT_OK with both extras.
     */
    private fun backActivity() {
        val intent = Intent();
        intent.putExtra("new_hot_back_list", updatePackageIdList.toString())
        intent.putExtra("BOUGHT_NOT_CURRENT_WEEKLY_SUCCESS_BACK", isBoughtSuccess)
        setResult(RESULT_OK, intent);
        finish()
    }

    /**
     * Runs in lifecycleScope, so the insert is cancelled if the activity is destroyed first;
     * missing ids become empty strings.
     */
    private fun saveRewardStatus() {
        lifecycleScope.launch {
            val dao = DBUserManager.getInstance().daoTemplate()
            val collectionId = newRewardData?.businessPackageId ?: ""
            val templateId = newRewardData?.id ?: ""
            val templateInfoDBM = BeanTemplateInfoDBM(
                "0",
                templateId,
                collectionId,
                isRewardStatus = 2,
            )
            dao.insertTemplateInfoAsync(templateInfoDBM)
        }
    }

    /**
     * The ad callback acts only when a reward target was set by showNewVideoPop, and it opens that
     * picture with the origin stored there.
     */
    private fun showRewardVideo() {
        EventUtils.trackSimpleEvent("reward_request")
        showRewardAds("picture", picId ?: "") {
            if (newRewardData != null) {
                mRewardPop?.dismiss()
                saveRewardStatus()
                newRewardData?.let {
                    startColorActivity(it, curOrigin)
                }
            }
        }
    }

    override fun handleAppMessage(msg: Message) {
        // 49: a package purchase was consumed successfully
        if (msg.what == 49) {
            // Every row that needs buying and has the same defaultText as mBean is marked, along
            // with each of its resources, and only those positions are redrawn.
            mAdapter?.let { adapter ->
                adapter.data.forEachIndexed { index, bean ->
                    if (bean.isCollectionPackageNeedBuy && bean.defaultText == mBean?.defaultText) {
                        bean.isBought = true
                        bean.list.forEach { info ->
                            info.beanResourceContents?.isBought = true
                        }
                        adapter.notifyItemChanged(index)
                    }
                }
            }

            EventUtils.trackEvent(this, "weeklytopic_success", "location", "weeklytopic_${mBean?.defaultText}")

            // The cast relies on onConsumePurchaseResult putting goodsId into obj.
            val productId = msg.obj as String
            if (needBuyCollectionList.contains(productId)) {
                EventUtils.trackEvent(this, "collections_success", "location", "Collections_${mBean?.defaultText}")
            }
        }
    }

    override fun initData() {
        weeklyTopicViewModel.weeklyTopicHistoriesLiveData.observe(this) { it ->
            needBuyCollectionList.clear()
            it.forEach { bean ->
                if (bean.isCollectionPackageNeedBuy && !bean.isBought && bean.price == "$") {
                    if (bean.productId.isNotEmpty()) {
                        needBuyCollectionList.add(bean.productId)
                    }
                }
            }

            // Billing is contacted only when there is at least one product to buy.
            if (needBuyCollectionList.isNotEmpty()) {
                PurchaseUtil.connectGoogle(this, this, needBuyCollectionList)
            }

            mAdapter?.setNewData(it)
        }

        collectionPackageBuyViewModel.purchasedSuccess.observe(this) { isSuccess ->
            if (isSuccess) {
                isBoughtSuccess = true
                // The adapter check keeps the query from running before initView has built the
                // list.
                mAdapter?.let {
                    weeklyTopicViewModel.queryWeeklyTopicHistory()
                }
                Toast.makeText(this, R.string.purchase_success, Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun initLayout() {
        setContentView(R.layout.activity_weekly_topic)
    }

    override fun initView() {
        findViewById<AppCompatImageView>(R.id.ivBack).setOnClickListener {
            onBackPressed()
        }

        val historyList = arrayListOf<WeeklyTopicHistoryBean>()
        val topicArray = resources.getStringArray(R.array.month_simple_list)

        // The bean is stored before startSub so the purchase callbacks know which package was
        // bought.
        mAdapter = WeeklyTopicHistoryAdapter(this, historyList, topicArray) { bean ->
            mBean = bean
            startSub("", "", bean.productId)
        }
        val rv = findViewById<RecyclerView>(R.id.rvWeeklyTopic)
        rv.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rv.adapter = mAdapter

        EventUtils.trackEvent(this, "view_history_page")
    }

    /**
     * Routed through backActivity so the back arrow and the system back set the same result.
     */
    override fun onBackPressed() {
        backActivity()
    }

    override fun onConsumePurchaseResult(goodsId: String, errCode: Int, errMsg: Int) {
        super.onConsumePurchaseResult(goodsId, errCode, errMsg)
        // Only errMsg equal to 0 is treated as success; on other values nothing is recorded or
        // posted.
        if (errMsg == 0) {
            val goodsViewModel = goodsBoughtViewModel
            goodsViewModel.insertPackageBought(mBean?.productId, mBean?.categoryId)

            collectionPackageBuyViewModel.refreshAfterPurchase(mBean?.defaultText)

            val message = Message.obtain()
            message.what = 49
            message.obj = goodsId
            // Handled later on mHandler by handleAppMessage, which updates the adapter rows.
            mHandler.sendMessage(message)
        }
    }

    override fun onQueryProductDetailsFinish() {
        super.onQueryProductDetailsFinish()
        // The history is reloaded after product details finish loading, once the adapter exists.
        mAdapter?.let {
            weeklyTopicViewModel.queryWeeklyTopicHistory()
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onResume() {
        super.onResume()
        mAdapter?.let {
            // The refresh is skipped while the last tapped row is a collection that needs buying;
            // in all other cases each resume reloads the history.
            if (mBean?.isCollectionPackageNeedBuy == true) {
                return
            }

            weeklyTopicViewModel.queryWeeklyTopicHistory()
        }
    }

    /**
     * The popup is built on the first call and reused; each call replaces the origin and the
     * reward data that showRewardVideo later reads.
     */
    fun showNewVideoPop(beanResourceContentsDBM: BeanResourceContentsDBM, curOrigin: String?) {
        AnalyticsUtils.logThinkingData(
            "reward_location", "position", "picture",
            "pic_id", picId
        )
        this.curOrigin = curOrigin
        newRewardData = beanResourceContentsDBM
        if (mRewardPop == null) {
            mRewardPop = TemplatePreviewPopup(
                this,
                {
                    showRewardVideo()
                },
                {
                    // The second callback only logs an error event with code 505 for the current
                    // picId.
                    AnalyticsUtils.logThinkingData(
                        "reward_error", "error_code", 505,
                        "pic_id", picId
                    )
                })
        }
        mRewardPop?.showWithResource(findViewById<ConstraintLayout>(R.id.clRoot), beanResourceContentsDBM)
    }

    fun startColorActivity(resource: BeanResourceContentsDBM, s: String?) {
        // Returns without launching anything when the resource has no snapshot URL.
        val resourceUrl = resource.contentSnapshot?.resource ?: return
        val id = resource.id
        // The package id is recorded before launch, so the list returned on exit includes it.
        resource.businessPackageId?.let { addPackageIdList(it) }
        if (resourceUrl.endsWith(".zip")) {
            // zip resources open in the texture coloring screen
            TextureColoringActivity.launch(
                this, resourceUrl, id, s,
            )
        } else {
            ColoringActivity.startColoring(this, resourceUrl, id, s)
        }
    }
}
