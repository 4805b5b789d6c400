/*
 * Shows one hobby collection as a two-column grid of templates, with a header, a badge and a
 * toolbar that appears on scroll. The category id and name from the intent go to the view model in
 * initData. Results come back through hobbyCollectionObserver as a triple of collection bean,
 * collection asset and starting timestamp. Each emission refills the grid, pads it with dated
 * placeholders up to the total count, and sets the badge state. The first time a received asset is
 * seen, its tip flag is saved and a reward popup is shown.
 */
package com.obtetro.coloringbynumber.hobby

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Build
import android.os.Message
import android.view.Gravity
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.color.by.number.paint.ly.pixel.art.R
import com.obtetro.coloringbynumber.GlideUtils
import com.obtetro.coloringbynumber.TemplateConfig
import com.obtetro.coloringbynumber.activity.BaseActivity
import com.obtetro.coloringbynumber.activity.TemplateActivity
import com.obtetro.coloringbynumber.bean.HobbyCollectionTemplateBean
import com.obtetro.coloringbynumber.fragment.HobbyCollectionTips2DialogFragment
import com.obtetro.coloringbynumber.fragment.HobbyCollectionTipsDialogFragment
import com.obtetro.coloringbynumber.hobby.adapter.HobbyCollectionAdapter
import com.obtetro.coloringbynumber.hobby.vm.HobbyCollectionViewModel
import com.obtetro.coloringbynumber.recyclerView.GridSpaceItemDecoration
import com.obtetro.coloringbynumber.tools.DateUtils
import com.obtetro.coloringbynumber.tools.DensityUtils
import com.obtetro.coloringbynumber.tools.TextMeasureUtils
import com.obtetro.coloringbynumber.tools.TraceLog
import com.obtetro.coloringbynumber.tools.setVisible
import com.obtetro.coloringbynumber.view.TaskRewardPopup
import me.grantland.widget.AutofitTextView

class HobbyCollectionActivity : BaseActivity(), View.OnClickListener {

    companion object {
    }

    // 头部区域与图片之间的间距
    private var titleMarginHeight = 0f

    /**
     * Each lazy extra falls back to an empty string when the intent lacks it, so the view model
     * never gets null.
     */
    private val categoryId: String by lazy { intent.getStringExtra("KEY_INTENT_CATEGORY_ID") ?: "" }
    private val categoryName: String by lazy { intent.getStringExtra("KEY_INTENT_CATEGORY_NAME") ?: "" }

    private val hobbyCollectionViewModel: HobbyCollectionViewModel by viewModels()

    // 列表adapter
    private var mHobbyCollectionAdapter: HobbyCollectionAdapter? = null
    /**
     * Indexed directly by the first value DateUtils.getMonthAndYear returns when the not-yet toast
     * is built.
     */
    private val monthStringList: Array<String> by lazy { resources.getStringArray(R.array.month_string) }
    private var badgeUrl: String? = null

    /**
     * Only starts the request; the data is drawn by the observer registered in initView.
     */
    override fun initData() {
        hobbyCollectionViewModel.requestHobbyCollection(categoryId, categoryName)
    }

    override fun initLayout() {
        setContentView(R.layout.activity_hobby_collection)
    }

    override fun handleAppMessage(msg: Message) {
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        // 计算标题文本高度，最终确定titleMarginHeight
        val maxScreenWidth = 414
        // titleMaxWidth scales 309 by the ratio screenWidth / 414, e.g. a 1080 px screen gives
        // 1080 / 414 × 309 ≈ 806 px. The heights of a 22sp bold line and a 15sp line, plus 64dp of
        // margins, are then subtracted. The remainder becomes titleMarginHeight, the scroll offset
        // where the toolbar switches.
        val maxHeight = 309
        val titleMaxWidth = (TemplateConfig.screenWidth.toFloat() / maxScreenWidth) * maxHeight
        val maxTitleHeight =
            TextMeasureUtils.measureText("ABC", DensityUtils.sp2px(22f), Typeface.DEFAULT_BOLD).second
        val desTitleHeight =
            TextMeasureUtils.measureText("ABC", DensityUtils.sp2px(15f)).second
        val margin = 24 + 12 + 28
        titleMarginHeight = titleMaxWidth - (maxTitleHeight + desTitleHeight + DensityUtils.dp2px(margin.toFloat()))

        TraceLog.logDebug(TAG, "titleMarginHeight = $titleMarginHeight")

        findViewById<AppCompatImageView>(R.id.ivBack).setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.ivBack2).setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.ivInfo).setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.ivInfo2).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.clBadgeHints).setOnClickListener(this)


        // 列表adapter
        mHobbyCollectionAdapter = HobbyCollectionAdapter().apply {
            // Only the tvToCollection child reacts: it returns RESULT_OK with
            // KEY_INTENT_SCROLL_NEW_HOT set to true, then closes; clicks on other child views do
            // nothing.
            setOnItemChildClickListener { adapter, view, position ->
                if (view?.id == R.id.tvToCollection) {
                    // 返回结果，滚动到新品爆款
                    val intent = Intent(this@HobbyCollectionActivity, TemplateActivity::class.java)
                    intent.putExtra("KEY_INTENT_SCROLL_NEW_HOT", true)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            }
            // A received item shows the collected toast, and an item with no relationBean shows
            // the month and year of its timeStamp. Any other item does nothing here.
            setOnItemClickListener { adapter, view, position ->
                val bean = adapter.data[position] as HobbyCollectionTemplateBean
                if (bean.isReceived) {
                    Toast.makeText(
                        this@HobbyCollectionActivity,
                        R.string.hobby_toast_collected,
                        Toast.LENGTH_SHORT
                    ).show()
                } else if (bean.relationBean == null) {
                    val arrayMonthYear = DateUtils.getMonthAndYear(bean.timeStamp)
                    val month = arrayMonthYear.first
                    val year = arrayMonthYear.second
                    // The month name and year fill the hobby_toast_not_yet format, e.g. the array
                    // entry at that month's index followed by a space and the year.
                    val des = String.format(getString(R.string.hobby_toast_not_yet), "${monthStringList[month]} $year")
                    Toast.makeText(
                        this@HobbyCollectionActivity,
                        des,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
        findViewById<RecyclerView>(R.id.rvTopic).apply {
            // 设置LayoutManager，设置为Grid,并且为两列，并且设置它的总列数
            layoutManager = GridLayoutManager(this@HobbyCollectionActivity, 2)
            // The decoration is given 2 columns, the same span count as the GridLayoutManager
            // above.
            addItemDecoration(
                GridSpaceItemDecoration(
                    2,
                    DensityUtils.dp2pxInt(12f),
                    DensityUtils.dp2pxInt(13f),
                    DensityUtils.dp2pxInt(19f),
                    DensityUtils.dp2pxInt(15f)
                )
            )
            adapter = mHobbyCollectionAdapter
        }

        // Runs on each emission, so every view below is rewritten and the grid list is rebuilt
        // from scratch each time.
        hobbyCollectionViewModel.hobbyCollectionObserver.observe(this) {
            val bean = it.first
            val asset = it.second
            var timeStamp = it.third

            findViewById<AppCompatTextView>(R.id.tvTitle).text = bean.showTitle
            findViewById<AutofitTextView>(R.id.tvTopicName).apply {
                text = bean.showTitle
            }
            findViewById<AppCompatTextView>(R.id.tvPurchasePackageDes).text = bean.des
            findViewById<AppCompatTextView>(R.id.tvTopicNum).text = "${bean.collectedNum}/${bean.totalNum}"

            badgeUrl = bean.badgeUrl

            GlideUtils.withActivity(this).load(bean.coverUrl).into(findViewById<AppCompatImageView>(R.id.ivTopCover))
            GlideUtils.withActivity(this).load(bean.badgeUrl).into(findViewById<AppCompatImageView>(R.id.ivBadge))
            // 模板列表
            val mutableList = mutableListOf<HobbyCollectionTemplateBean>().apply {
                // Entries without beanResourceContents are dropped. An entry counts as received
                // only if the asset's collected map holds its businessPackageId; a null asset or
                // map gives false. Real entries carry timestamp 0.
                bean.list?.forEach { info ->
                    if (info.beanResourceContents != null) {
                        val isReceived = (asset?.alReadyCollectionPicIdMap?.containsKey(info.beanResourceContents?.businessPackageId) == true)
                        add(HobbyCollectionTemplateBean(info, 0, isReceived))
                    }
                }
            }
            // Pads to totalNum, moving each placeholder one day (86,400,000 ms) after the previous
            // one. E.g. start T, total 5, 3 real entries gives placeholders at T+86,400,000 and
            // T+172,800,000. A list already at or above totalNum is neither padded nor trimmed.
            while (mutableList.size < bean.totalNum) {
                // 如果没有就显示为空
                timeStamp+=24*60*60*1000
                mutableList.add(HobbyCollectionTemplateBean(null, timeStamp, false))
            }
            // Replaces the adapter's whole data set with the rebuilt list.
            mHobbyCollectionAdapter?.setNewData(mutableList)

            // A null asset takes the else branch and shows the still-collecting state.
            if (asset?.isReceived == true) {
                // 当前领取徽章，显示领取状态背景
                findViewById<View>(R.id.vBadgeMask).setVisible(false)
                findViewById<AppCompatImageView>(R.id.ivCurrentHint)
                    .setImageResource(R.drawable.shape_hobby_collected)
                findViewById<AppCompatTextView>(R.id.tvHintTimes)
                    .setBackgroundResource(R.drawable.shape_hobby_button_bg_highlight)

                // 已整理好，展示这个提示
                if (!asset.isShowTips) {
                    // The flag is set and handed to requestUpdateHobbyCollection before the popup
                    // is shown. A later emission carrying this same asset object therefore skips
                    // the popup.
                    asset.isShowTips = true
                    hobbyCollectionViewModel.requestUpdateHobbyCollection(asset)

                    val taskRewardPopup = TaskRewardPopup(
                        this,
                        "HOBBY_COLLECTION",
                        asset.badgeUrl
                    )
                    // Anchored to the top of the window and shifted down by 20.5% of the screen
                    // height, e.g. 2400 px gives an offset of 492 px.
                    taskRewardPopup.showAtLocation(
                        window.decorView,
                        Gravity.TOP,
                        0,
                        (TemplateConfig.screenHeight * 0.205).toInt()
                    )
                }
            } else {
                findViewById<View>(R.id.vBadgeMask).setVisible(true)
                findViewById<AppCompatImageView>(R.id.ivCurrentHint)
                    .setImageResource(R.drawable.shape_hobby_collecting)
                findViewById<AppCompatTextView>(R.id.tvHintTimes)
                    .setBackgroundResource(R.drawable.shape_hobby_button_bg_unhighlight)
            }
        }

        // View.setOnScrollChangeListener exists only from API 23, so below that the toolbar never
        // switches and stays as laid out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            findViewById<NestedScrollView>(R.id.scrollView).setOnScrollChangeListener(View.OnScrollChangeListener { v: View, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
                if (titleMarginHeight > scrollY) {
                    if (findViewById<ConstraintLayout>(R.id.clToolbar).visibility == View.VISIBLE) {
                        findViewById<ConstraintLayout>(R.id.clToolbar).visibility = View.GONE
                    }
                    if (findViewById<AppCompatImageView>(R.id.ivBack2).visibility != View.VISIBLE) {
                        findViewById<AppCompatImageView>(R.id.ivBack2).visibility = View.VISIBLE
                    }
                    if (findViewById<AppCompatImageView>(R.id.ivInfo2).visibility != View.VISIBLE) {
                        findViewById<AppCompatImageView>(R.id.ivInfo2).visibility = View.VISIBLE
                    }
                } else {
                    findViewById<ConstraintLayout>(R.id.clToolbar).visibility = View.VISIBLE
                    findViewById<AppCompatImageView>(R.id.ivBack2).visibility = View.GONE
                    findViewById<AppCompatImageView>(R.id.ivInfo2).visibility = View.GONE
                }
            })
        }
    }

    /**
     * Serves the five views registered in initView. Both back ids act alike, and so do both info
     * ids, so the toolbar copy and the floating copy behave the same.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.ivBack,
            R.id.ivBack2 -> {
                finish()
            }
            R.id.ivInfo,
            R.id.ivInfo2 -> {
                // 显示说明弹窗
                HobbyCollectionTipsDialogFragment.newInstance().show(supportFragmentManager, "HobbyCollectionTipsDialogFragment")
            }
            // Passes the badgeUrl from the latest emission, which is still null if data has not
            // arrived yet.
            R.id.clBadgeHints -> {
                HobbyCollectionTips2DialogFragment.newInstance(badgeUrl)
                    .show(supportFragmentManager, "HobbyCollectionTips2DialogFragment")
            }
        }
    }
}
