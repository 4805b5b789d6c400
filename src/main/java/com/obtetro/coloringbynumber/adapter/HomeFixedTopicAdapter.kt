/*
 * Binds each fixed topic bean to a row showing a title, an issue count, an optional price and a
 * horizontal child list of templates. convert measures text with cached paints to decide whether
 * the title breaks before its last word. On every bind it builds a new CommonTemplateAdapter and
 * stores it under the row's index, so notifyCommonAdapter can refresh a single child item later.
 * Child clicks lead to coloring, the second-level page, a reward-video popup or PayActivity,
 * depending on the pay type and the account state. ExposureCallback logs personalized items once,
 * clears their exposed flag and refreshes that child item through the outer adapter.
 */
package com.obtetro.coloringbynumber.adapter

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.text.TextPaint
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obtetro.coloringbynumber.App
import com.obtetro.coloringbynumber.TemplateConfig
import com.obtetro.coloringbynumber.activity.PayActivity
import com.obtetro.coloringbynumber.activity.TemplateActivity
import com.obtetro.coloringbynumber.bean.BeanResourceContentsDBM
import com.obtetro.coloringbynumber.bean.FixedTopicBean
import com.obtetro.coloringbynumber.beanrelation.BeanResourceRelationTemplateInfo
import com.obtetro.coloringbynumber.fragment.FindPageFragment
import com.obtetro.coloringbynumber.fragment.itemUtils.RVItemExposureListener
import com.obtetro.coloringbynumber.spf.AppInfoPrefs
import com.obtetro.coloringbynumber.tools.DensityUtils
import com.obtetro.coloringbynumber.tools.EventUtils
import com.obtetro.coloringbynumber.tools.setVisible
import com.obtetro.coloringbynumber.view.SpaceItemDecoration
import com.qq.control.R
import constants.PayTypeCodes

/**
 * Uses templateActivity for resources, navigation and event tracking, and findFragment to hold
 * picId and to show the video popup.
 */
class HomeFixedTopicAdapter(
    private val templateActivity: TemplateActivity,
    private val findFragment: FindPageFragment,
    data: List<FixedTopicBean>
) : BaseQuickAdapter<FixedTopicBean, BaseViewHolder>(R.layout.item_fixed_topic_item, data) {

    /**
     * Maps a row index to its exposure listener, which is created only the first time that index
     * is bound; later binds of the same index keep the first listener.
     */
    val mExposureMap = mutableMapOf<Int, RVItemExposureListener>()
    /**
     * Maps a row index (from data.indexOf) to the child adapter of that row's most recent bind;
     * each rebind replaces the entry.
     */
    private val mChildAdapterMap: HashMap<Int, CommonTemplateAdapter> = hashMapOf()
    /**
     * These paints are only used with measureText to estimate widths; they are never drawn, and
     * they are created on first use.
     */
    private val mTitleTextPaint by lazy {
        val temp = TextPaint()
        temp.textSize = DensityUtils.spToPx(21f).toFloat()
        temp.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        temp
    }

    private val mNumTextPaint by lazy {
        val temp = TextPaint()
        temp.textSize = DensityUtils.spToPx(14f).toFloat()
        temp
    }

    private val mPriceTextPaint by lazy {
        val temp = TextPaint()
        temp.textSize = DensityUtils.spToPx(12f).toFloat()
        temp
    }

    /**
     * Computed once when the adapter is constructed, so a later change to
     * TemplateConfig.screenWidth does not affect it.
     */
    private val titleMaxWidth =
        TemplateConfig.screenWidth - DensityUtils.dpToPx(41f)

    /**
     * Shared builder for the split title; it is cleared before every use, so text from an earlier
     * row never leaks into the next.
     */
    private val sb = StringBuilder()

    /**
     * A null uuid is passed on as an empty string.
     */
    private fun startActivityForColor(contentsDBM: BeanResourceContentsDBM, uuid: String?) {
        templateActivity.startColorActivity(contentsDBM, uuid ?: "")
    }

    /**
     * Does nothing if no child adapter was stored for childPosition; itemPosition indexes that
     * child adapter's list.
     */
    fun notifyCommonAdapter(childPosition: Int, itemPosition: Int) {
        if (mChildAdapterMap.containsKey(childPosition)) {
            mChildAdapterMap.get(childPosition)?.notifyItemChanged(itemPosition)
        }
    }

    /**
     * Rebuilds the whole row on every bind, including a new child adapter and layout manager. The
     * count reads "(issues/total)" for paid categories and "(issues)" otherwise, e.g. 3 of 10
     * gives "(3/10)" and free 3 gives "(3)".
     */
    @SuppressLint("SetTextI18n", "NotifyDataSetChanged")
    override fun convert(helper: BaseViewHolder, item: FixedTopicBean?) {
        // A null item leaves the recycled row's views as they were.
        item?.let { bean ->

            //判断第一行能否装下该字符串的显示宽度
            val mTitileWidth = mTitleTextPaint.measureText(bean.showTitle).toInt()
            //title 合集数量
            val page = "(" +
                    (if (bean.categoryBean.payTypeDesc == "付费") "${bean.numberOfIssues}/${bean.categoryBean.worksTotal}"
                    else "${bean.numberOfIssues}") + ")"

            val mPageWidth = mNumTextPaint.measureText(page)
            // Stays 0 unless the category is paid and not yet bought, so the price takes no space
            // otherwise.
            var mPriceWidth = 0

            if (bean.categoryBean.payTypeDesc == "付费" && !bean.categoryBean.isBought) {
                //title 合集价格
                mPriceWidth = mPriceTextPaint.measureText(bean.price).toInt()
            }

            // Paid categories get the yellow title even after purchase; only the price views
            // depend on isBought.
            val mTitleTextView = helper.getView<AppCompatTextView>(R.id.mTitleTextView)
            mTitleTextView.setTextColor(
                templateActivity.resources.getColor(
                    if (bean.categoryBean.payTypeDesc == "付费") R.color.colorYellowFFD93D else R.color.black
                )
            )

            // Space left for the title after the count and the optional price. Example: with
            // titleMaxWidth 1000, count 60 and price 80, a paid unbought row gets 1000 - (60 + 80
            // + 29dp); other rows subtract the count and 45dp.
            val remainWidth = if (bean.categoryBean.payTypeDesc == "付费" && !bean.categoryBean.isBought) {
                //页数、价格宽度及间距
                titleMaxWidth - (mPageWidth + mPriceWidth + DensityUtils.dpToPx(29f)).toInt()
            } else {
                //无价格，前后间距
                titleMaxWidth - (mPageWidth + DensityUtils.dpToPx(45f)).toInt()
            }

            // The title is split only when it is too wide and has a space to break at; a single
            // long word is set as is.
            if (remainWidth < mTitileWidth && bean.showTitle.contains(" ")) {
                //1,判断字符串是否包含某个字符
                //2,分割
                val split = bean.showTitle.split(" ")
                //3,使用append 拼接
                sb.clear()
                // The first word goes alone, middle words are joined with spaces, and the last
                // word starts a new line: "A B C" becomes "A B\nC" and "A B" becomes "A\nB".
                // Repeated spaces produce empty parts, which are kept.
                split.forEachIndexed { i, s ->
                    when {
                        i != 0 && i == split.lastIndex -> {
                            sb.append("\n").append(s)
                        }
                        i == 0 -> {
                            sb.append(s)
                        }
                        else -> {
                            sb.append(" ").append(s)
                        }
                    }
                }
                mTitleTextView.setText(sb.toString())
            } else {
                mTitleTextView.setText(bean.showTitle)
            }

            helper.getView<AppCompatTextView>(R.id.mPageTextView).text = page

            // Logs the tap, then opens the second-level page; bought is true for any paid
            // category, whether or not it was purchased.
            helper.getView<AppCompatImageView>(R.id.mRightImageView).setOnClickListener {
                EventUtils.trackEvent(
                    templateActivity, "collections_page", "stage", bean.numberOfIssues,
                    "location", bean.categoryBean.defaultText
                )

                templateActivity.startTopicSecondLevelPage(
                    uuid = bean.categoryBean.defaultText,
                    bought = bean.categoryBean.payTypeDesc == "付费"
                )
            }

            val mPriceRightView = helper.getView<AppCompatImageView>(R.id.mPriceRightView)
            val mPriceTextView = helper.getView<AppCompatTextView>(R.id.mPriceTextView)

            // The price and its icon show only for paid, unbought categories; both are hidden
            // otherwise so a recycled row never keeps an old price.
            if (bean.categoryBean.payTypeDesc == "付费" && !bean.categoryBean.isBought) {
                mPriceTextView.text = bean.price
                mPriceTextView.setVisible(true)
                mPriceRightView.setVisible(true)
            } else {
                mPriceTextView.setVisible(false)
                mPriceRightView.setVisible(false)
            }

            // Child item width is the template width minus 30.
            val tempWidth = TemplateConfig.templateWidth - 30
            val childAdapter = CommonTemplateAdapter(templateActivity, tempWidth, true).apply {
                    // Nothing happens when the tapped item has no beanResourceContents. Items in a
                    // package that must be bought open coloring if bought, else the purchase page;
                    // the rest go through the ad and subscription gates below.
                    setOnItemClickListener { adapter, view, position ->
                        val data = (adapter.data[position] as BeanResourceRelationTemplateInfo)
                        data.beanResourceContents?.let { contents ->
                            if (contents.isCollectionPackageNeedBuy) {
                                //需要购买
                                if (contents.isBought) {
                                    //父项合集已购买才可以点击涂色
                                    startActivityForColor(contents, "Collections_" + bean.categoryBean?.defaultText)
                                } else {
                                    //跳转二级页购买
                                    templateActivity.startTopicSecondLevelPage(
                                        uuid = bean.categoryBean.defaultText,
                                        bought = true
                                    )
                                }
                            } else {
                                //不需要购买
                                val beanTemplateInfo = data.beanTemplateInfo
                                if (contents.isCollectionPackageNeedBuy) {
                                    if (contents.isBought) {
                                        startActivityForColor(
                                            contents,
                                            "Collections_" + bean.categoryBean?.defaultText
                                        )
                                    }
                                }
                                //更新picId
                                findFragment.picId = contents.contentSnapshot?.code
                                //需要看广告
                                if (contents.payTypeCode == PayTypeCodes.REWARD_VIDEO) {
                                    // Ad gating applies only when the user is not subscribed and
                                    // has not removed ads. isRewardStatus 2 skips the gate and
                                    // falls through to the subscription check and coloring.
                                    if (AppInfoPrefs.subStatus != 1 && !AppInfoPrefs.removeAdv) {
                                        if (beanTemplateInfo?.isRewardStatus == 2) {
                                            //待领取
                                        } else {
                                            // A null counter or a value of 0 or less shows the
                                            // video popup and stops. Otherwise one free use is
                                            // spent (e.g. 2 becomes 1), a toast is shown and
                                            // coloring continues.
                                            val removeAdvTimes = App.getInstance().removeAdvTimes.value
                                            removeAdvTimes?.let {
                                                if (it <= 0) {
                                                    // 开启去广告视频
                                                    findFragment.showNewVideoPop(contents, "Collections_$" + bean.categoryBean?.defaultText)
                                                    return@setOnItemClickListener
                                                }
                                                App.getInstance().removeAdvTimes.value = it - 1
                                                Toast.makeText(templateActivity, R.string.ad_time_free, Toast.LENGTH_SHORT).show()

                                            } ?: kotlin.run {
                                                //看广告
                                                findFragment.showNewVideoPop(contents, "Collections_$" + bean.categoryBean?.defaultText)
                                                return@setOnItemClickListener
                                            }

                                        }
                                    }
                                }
                                //如果是订阅类型的 需要判断是否订阅
                                if (contents.payTypeCode == PayTypeCodes.SUBSCRIBE) {
                                    // Unsubscribed users tapping a subscription item are sent to
                                    // PayActivity with the event logged, and coloring is not
                                    // started.
                                    if (AppInfoPrefs.subStatus != 1) {
                                        //没有订阅
                                        PayActivity.start(templateActivity, "pic")
                                        EventUtils.trackEvent(
                                            templateActivity, "check_subscribes",
                                            "location", "pic"
                                        )
                                        return@setOnItemClickListener
                                    }
                                }
                                // Reached only when no gate above returned early.
                                startActivityForColor(contents, "Collections_$" + bean.categoryBean?.defaultText)
                            }
                        }
                    }
                }

            val mChildRecyclerView =
                helper.getView<RecyclerView>(R.id.mChildRecyclerView)

            val layoutManager = LinearLayoutManager(mChildRecyclerView.context)
            layoutManager.orientation = LinearLayoutManager.HORIZONTAL
            mChildRecyclerView.layoutManager = layoutManager
            // The row view is recycled, so the spacing decoration is added only once; without this
            // check, spacing would stack up on every rebind.
            if (mChildRecyclerView.itemDecorationCount == 0) {
                mChildRecyclerView.addItemDecoration(SpaceItemDecoration())
            }
            mChildRecyclerView.adapter = childAdapter

            // indexOf matches by equality and returns the first match, so equal beans share one
            // map index.
            val position = data.indexOf(bean)
            // The latest adapter bound at a position is stored. notifyCommonAdapter refreshes
            // that stored adapter.
            mChildAdapterMap[position] = childAdapter

            if (mExposureMap.containsKey(position).not()) {
                val exposureListener = RVItemExposureListener(mChildRecyclerView, ExposureCallback(childAdapter, this, bean))
                mExposureMap[position] = exposureListener
            }

            // The data is set after the adapter is attached and the map entries are written.
            childAdapter.setNewData(bean.list)

        }
    }

    /**
     * A nested class, so it holds the outer adapter explicitly and reads its templateActivity and
     * data through it.
     */
    class ExposureCallback(
        private val adapter: CommonTemplateAdapter,
        private val outer: HomeFixedTopicAdapter,
        private val bean: FixedTopicBean
    ) : RVItemExposureListener.ItemExposureCallback {

        /**
         * position is an index into the child adapter's list.
         */
        override fun onExposed(rv: RecyclerView, position: Int) {
            val tempBean = adapter.data[position].beanResourceContents
            tempBean?.let {
                if (it.isPersonalized || it.isFirstPagePersonalized) {
                    // isExposed true marks an item not yet reported; clearing it after the event
                    // keeps later exposures of the same item from logging again.
                    if (it.isExposed) {
                        EventUtils.trackEvent(
                            outer.templateActivity, "exposure",
                            "page_id", it.thematicPageCode,
                            "pic_id", it.code,
                            "topic_id", bean.categoryBean.id
                        )
                        it.isExposed = false
                        // Refreshes the item through the adapter stored for this bean's row, which
                        // may be newer than the one this callback holds.
                        outer.notifyCommonAdapter(outer.data.indexOf(bean), position)
                    }
                }
            }
        }
    }

}
