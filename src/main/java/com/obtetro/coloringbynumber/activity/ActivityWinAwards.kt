/*
 * Shows an award event screen in one of three stages: before the start, in progress, or after the
 * results. The stage comes from an intent extra or from comparing the clock with the warm-up,
 * start and publish times kept in AppInfoPrefs. Each stage inflates its own ViewStub once and
 * wires its views. The in-progress stage loads the user's painted work, hosts two
 * NewHotPageFragment pages, and handles searching and voting through ViewModelActivityInAction.
 * Every resume re-checks the network and the server time; the flags this sets are read by
 * showPopRunnable, which shows a blocking popup only once the window is attached.
 */
package com.obtetro.coloringbynumber.activity

import android.annotation.SuppressLint
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.provider.Settings
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.color.by.number.paint.ly.pixel.art.R
import com.google.android.material.tabs.TabLayoutMediator
import com.obtetro.coloringbynumber.TemplateConfig as ConstData
import com.obtetro.coloringbynumber.adapter.AdapterAwardWinWorks
import com.obtetro.coloringbynumber.tools.DensityUtils
import com.obtetro.coloringbynumber.adapter.AdapterViewPagerByNewHot
import com.obtetro.coloringbynumber.bean.BeanProduct
import com.obtetro.coloringbynumber.bean.BeanResourceContentsDBM
import com.obtetro.coloringbynumber.bean.BeanTemplateInfoDBM
import com.obtetro.coloringbynumber.fragment.NewHotPageFragment
import com.obtetro.coloringbynumber.net.ServerManager
import com.obtetro.coloringbynumber.room.DBDataManager
import com.obtetro.coloringbynumber.room.DBUserManager
import com.obtetro.coloringbynumber.spf.AppInfoPrefs
import com.obtetro.coloringbynumber.tools.AppUtils
import com.obtetro.coloringbynumber.tools.DateFormatter
import com.obtetro.coloringbynumber.tools.DeviceUtils
import com.obtetro.coloringbynumber.tools.EventUtils
import com.obtetro.coloringbynumber.tools.LogUtils
import com.obtetro.coloringbynumber.tools.NetworkUtils
import com.obtetro.coloringbynumber.tools.ToastUtils
import com.obtetro.coloringbynumber.view.DialogFragmentEventDescription
import com.obtetro.coloringbynumber.viewModel.ViewModelActivityInAction
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import jp.wasabeef.glide.transformations.CropTransformation
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.grantland.widget.AutofitTextView
import com.bumptech.glide.signature.ObjectKey
import java.io.File
import java.text.DateFormat
import java.util.Date
import java.util.Timer
import java.util.TimerTask
import kotlin.math.abs

/**
 * The layout id goes to the AppCompatActivity constructor, so the content view is set inside
 * super.onCreate and findViewById works right after it; this class is also the click listener for
 * the toolbar, join, copy, before-stage and loading-overlay views.
 */
class ActivityWinAwards : AppCompatActivity(R.layout.activity_win_awards), View.OnClickListener {

    /**
     * Roots of the three inflated stubs. After a ViewStub inflates, it leaves the hierarchy and
     * its id lookup returns null, so these null checks make sure each stub is inflated only once
     * and its root is not overwritten with null.
     */
    private var activeBeforeView: View? = null
    private var activeProgressView: View? = null
    private var activeAfterView: View? = null


    //have attached to window
    private var attachWindow = false

    /**
     * Results of the last checkNetAndTime run. showPopRunnable tests them in this order: no
     * network (popup cause 0), then server error (cause 2), then wrong device time (cause 1).
     */
    private var timeCalibration = false
    private var serverError = false
    private var netConnect = false

    /**
     * Created together by settingsCountdown and cancelled together in onDestroy, so the countdown
     * stops updating the button once the screen is gone.
     */
    private var timeTask: TimerTask? = null
    private var countdownTimer: Timer? = null

    /**
     * Stage index: 0 before the event, 1 in progress, 2 after. The default of 1 is replaced either
     * by the intent's status or by judgeShowAction.
     */
    private var actionProgress = 1

    /**
     * Activity-scoped view model that supplies hot and newest lists, product search, vote state
     * and the vote call itself.
     */
    val viewModelActivityInAction: ViewModelActivityInAction by viewModels()

    /**
     * Built on first use with the full-screen dialog style; the style has to be set before the
     * dialog is shown.
     */
    private val dialogEventDescription: DialogFragmentEventDescription by lazy {
        DialogFragmentEventDescription().apply {
            setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFragmentFullScreen)
        }
    }
    /**
     * Default-locale date format used for the event period and for the publish date in the search
     * popup.
     */
    private val format: DateFormat by lazy {
        DateFormat.getDateInstance()
    }
    /**
     * Event period text from the start time to one second before the publish time, so a publish
     * time at the very start of a day prints as the previous day.
     */
    private val eventTime by lazy {
        getString(
            R.string.event_descriptor_2,
            format.format(Date(AppInfoPrefs.activityStartTime)),
            format.format(Date(AppInfoPrefs.activityPublishTime - 1000)),
        )
    }

    /**
     * Holds the two pages added by initViewPager; startUserVote passes each successful vote to
     * every page so their lists update.
     */
    private val fragmentArrayList: ArrayList<NewHotPageFragment> = ArrayList()

    /**
     * -1 when the extra is missing, which is also the default of start(); any other value forces
     * that stage without checking the clock.
     */
    private val status by lazy {
        intent.getIntExtra(ACTIVITY_STATUS, -1)
    }

    //完全自绘的pop  需要自己先排布好
    private var mNetworkErrorPopupWindow: PopupWindow? = null
    /**
     * Views of the network/time error popup, cached on first inflation so later calls only swap
     * texts and click actions.
     */
    private var popTitleText: TextView? = null
    private var popContentText: TextView? = null
    private var popBtnSetText: TextView? = null
    private var popBtnLaterText: TextView? = null

    //搜索作品的pop
    private var mSearchWorksPopupWindow: PopupWindow? = null
    /**
     * Views of the search-result popup, cached on first inflation and refilled for each search.
     */
    private var searchWorksImage: ImageView? = null
    private var searchTime: TextView? = null
    private var searchVote: TextView? = null
    private var searchProductId: TextView? = null
    private var searchBtnVote: TextView? = null

    //  get a platform resource according to the id of the package
    var curTemplate: BeanTemplateInfoDBM? = null

    //获取网络中的，curUserProduct
    var curUserProduct: BeanProduct? = null
    /**
     * First resource of the event package relation, set by actionViewRefresh and read by the join
     * button to open the coloring screen.
     */
    private var curResource : BeanResourceContentsDBM ? =  null

    /**
     * Created in initToolbarView. It runs both from onAttachedToWindow and from the end of the
     * network/time check, so the popup appears whichever of the two finishes last.
     */
    private var showPopRunnable: Runnable? = null


    /**
     * Order matters: the forced status is applied first, then the toolbar creates showPopRunnable,
     * then the stage view is built. All of this happens before onResume starts the check that runs
     * the runnable.
     */
    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A forced status also makes judgeShowAction skip its time-based choice, because that
        // choice only runs when status is -1.
        if(status != -1){
            actionProgress = status
        }
        initToolbarView()
        judgeShowAction()
    }

    /**
     * Both popups are dismissed here so their windows are not left attached to a destroyed
     * activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (mSearchWorksPopupWindow?.isShowing == true) {
            mSearchWorksPopupWindow?.dismiss()
        }

        if (mNetworkErrorPopupWindow?.isShowing == true) {
            mNetworkErrorPopupWindow?.dismiss()
        }

        // The TimerTask and the Timer thread are cancelled so no more per-second updates are
        // scheduled.
        timeTask?.cancel()
        timeTask = null
        countdownTimer?.cancel()
        countdownTimer = null

        // Dismissed only when the dialog fragment is resumed, which means it is actually showing.
        if (dialogEventDescription.isResumed) {
            dialogEventDescription.dismiss()
        }
    }

    /**
     * The flag is set before running the runnable. If the network/time check already finished
     * before the window existed, its popup is shown now.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        attachWindow = true
        showPopRunnable?.run()
    }

    /**
     * Runs when the user returns after the screen was stopped, such as from the coloring screen
     * opened by the join button. Only the in-progress stage reloads its painted state and vote
     * count.
     */
    override fun onRestart() {
        super.onRestart()
        LogUtils.log("Win", "onRestart")
        if (actionProgress == 1) {
            actionViewRefresh()
        }
    }

    /**
     * Runs on every resume, so coming back from the Wi-Fi or date settings opened by the popup
     * re-runs the check.
     */
    override fun onResume() {
        super.onResume()
        checkNetAndTime()
    }


    /**
     * 进行中界面的刷新
     */
    @SuppressLint("SimpleDateFormat")
    @OptIn(DelicateCoroutinesApi::class)
    @Suppress("SENSELESS_COMPARISON")
    private fun actionViewRefresh() {
        //curUserProduct变为空，下面可能会重新从网络获取
        curUserProduct = null

        // Runs on the IO dispatcher and reads the event package relation for a fixed key from the
        // local database. It returns silently when no relation exists, which leaves the image and
        // the button untouched.
        lifecycleScope.launch(Dispatchers.IO) {
            val relation = DBDataManager.instance.daoPackage()
                .queryRelation("1570389597484601346") ?: return@launch
            // Uses the first resource of the relation, so the resource list must not be empty.
            curResource = relation.resources?.get(0)

            // The template is looked up only when the relation has a package id; otherwise
            // curTemplate keeps whatever value it had before.
            relation.beanBusinessPackageDBM?.id?.let {
                curTemplate = DBUserManager.instance.daoTemplate()
                    .queryTemplateByPackageId("0", it)
            }

            //当前模板已填涂并且已经有了saveCurPaintProductId 则请求具体作品的数据
            if (curTemplate != null && curTemplate!!.isPainted == 2 && AppInfoPrefs.saveCurPaintProductId != null) {

                // A server request is made only when the template is fully painted (isPainted 2)
                // and a painted product id was saved. The result is the first item of the
                // newest-product list, or null when the list is empty or the call gives nothing.
                curUserProduct = withContext(Dispatchers.IO)
                {
                    ServerManager.newestProduct(
                        AppInfoPrefs.saveCurPaintProductId
                    )?.list?.takeIf { it.size > 0 }?.get(0)
                }
            }

            // UI changes switch to the main thread. A painted template turns the join button into
            // a vote button and removes the image bottom margin. Vote count, id and copy views are
            // shown only if a product was found.
            withContext(Dispatchers.Main) {
                curTemplate?.takeIf { it.isPainted == 2 }?.let {
                    curUserProduct?.let { userProduct ->
                        if (userProduct.score == 0 || userProduct.score == 1) {
                            findViewById<TextView>(R.id.win_awards_image_votes_number).text = getString(R.string.vote_number_1, userProduct.score)
                        } else {
                            findViewById<TextView>(R.id.win_awards_image_votes_number).text = getString(R.string.vote_number_2, userProduct.score)
                        }
                        findViewById<TextView>(R.id.win_awards_image_id).text = getString(R.string.work_id, userProduct.no)
                        findViewById<TextView>(R.id.win_awards_image_votes_number).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.win_awards_image_id).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.win_awards_image_copy).visibility = View.VISIBLE
                    }
                    (findViewById<ImageView>(R.id.win_awards_image).layoutParams as? ConstraintLayout.LayoutParams)?.bottomMargin = 0
                    findViewById<TextView>(R.id.button_join).setBackgroundResource(R.drawable.vote_button_background_selector)
                    findViewById<TextView>(R.id.button_join).setText(R.string.vote_now)

                }
            }

            // The image source is picked in order. A painted template with a server product uses
            // the product thumbnail. A started painting prefers the local paint file and falls
            // back to the snapshot thumbnail. Everything else uses the snapshot thumbnail. The
            // target is 113dp wide and 1.56 times as tall; at density 3 that is 339px by 528px.
            if (curTemplate != null && curTemplate!!.isPainted == 2 && curUserProduct != null) {
                loadImg(
                    curUserProduct!!.thumbnail,
                    findViewById<ImageView>(R.id.win_awards_image),
                    AppUtils.dp2px(this@ActivityWinAwards, 113f), 1.56
                )

            } else if (curTemplate != null && curTemplate?.isPainted != 0) {

                //已开始填涂时优先显示本地的填涂图
                val imgPath = "${filesDir.absolutePath}/${relation.resources?.get(0)?.contentSnapshot?.code}paint"
                // The local paint file is named after the snapshot code plus "paint" and sits in
                // the app's files directory.
                val file = File(imgPath)
                if (file.exists()) {
                    loadImg(
                        file.absolutePath,
                        findViewById<ImageView>(R.id.win_awards_image),
                        AppUtils.dp2px(this@ActivityWinAwards, 113f), 1.56
                    )
                } else {

                    relation.resources?.get(0)?.contentSnapshot?.thumbnail?.let { url ->
                        loadImg(
                            url,
                            findViewById<ImageView>(R.id.win_awards_image),
                            AppUtils.dp2px(this@ActivityWinAwards, 113f), 1.56
                        )
                    }
                }
            } else {
                relation.resources?.get(0)?.contentSnapshot?.thumbnail?.let {
                    loadImg(
                        it,
                        findViewById<ImageView>(R.id.win_awards_image),
                        AppUtils.dp2px(this@ActivityWinAwards, 113f), 1.56
                    )
                }
            }
        }
    }

    /**
     *
     * 检查网络和时间校准
     */
    @SuppressLint("VisibleForTests")
    private fun checkNetAndTime() {
        // Any open error popup is closed first, so each check starts clean. The popup comes back
        // through showPopRunnable if the problem remains.
        if (mNetworkErrorPopupWindow?.isShowing == true) {
            mNetworkErrorPopupWindow?.dismiss()
        }
        //  检查有无网络
        netConnect = NetworkUtils.isNetworkAvailable(this)

        // Without a network no server call is made; the runnable sees netConnect false and shows
        // cause 0.
        if (netConnect) {
            lifecycleScope.launch {
                // A null result marks a server error. A value of 0 counts as a wrong time. Any
                // other value is treated as server time in milliseconds, and a gap over 60000 ms
                // counts as a wrong time; for example, a device clock 90 seconds ahead gives 90000
                // > 60000.
                val timeCalibration = ServerManager.actionTimeCalibration()
                LogUtils.log(
                    "WinAward",
                    "timeCalibration = $timeCalibration  systemTime : ${System.currentTimeMillis()}"
                )
                if (timeCalibration == null) {
                    serverError = true
                    showPopRunnable?.run()
                } else {
                    if (timeCalibration != 0L) {
                        if (abs(System.currentTimeMillis() - timeCalibration) > 60000) {
                            this@ActivityWinAwards.timeCalibration = true
                            showPopRunnable?.run()
                        } else {
                            //一切正常 初始化投票数 和  判断当天 是否投票过
                            if (AppInfoPrefs.saveVoteCurDate != DateFormatter.getCurrentDateString()) {
                                AppInfoPrefs.saveVoteCurDate = DateFormatter.getCurrentDateString()
                                AppInfoPrefs.saveTheDayVoteProductId = null
                            }
                            // The wrong-time flag is cleared and the popup is closed again, in
                            // case onAttachedToWindow showed it while the request was still
                            // running.
                            this@ActivityWinAwards.timeCalibration = false

                            if (mNetworkErrorPopupWindow?.isShowing == true) {
                                mNetworkErrorPopupWindow?.dismiss()
                            }
                        }
                    } else {
                        this@ActivityWinAwards.timeCalibration = true
                        showPopRunnable?.run()
                    }
                }
            }
        } else {
            showPopRunnable?.run()
        }
    }

    private fun clearViewPagerShadow() {
        // the inner RecyclerView of ViewPager2 is only reachable by reflection
        val declaredField = findViewById<ViewPager2>(R.id.activity_in_action_view_pager).javaClass
            .getDeclaredField("mRecyclerView")
        declaredField.isAccessible = true
        (declaredField.get(findViewById<ViewPager2>(R.id.activity_in_action_view_pager)) as RecyclerView)
            .overScrollMode = View.OVER_SCROLL_NEVER
    }

    /**
     * 活动前的界面
     */
    private fun initActionBeforeView() {
        // Inflated only on the first call; see the note on the stub root fields.
        if (activeBeforeView == null) {
            activeBeforeView =
                findViewById<ViewStub>(R.id.activity_win_awards_stub_active_before)?.inflate()
        }

        //  set template thumbnail
        ConstData.initBottomBarSize(this)

        // The thumbnail is sized from ConstData values that initBottomBarSize has just filled in:
        // bottomBarWidth wide and bottomBarNewWidth times screenRatio tall.
        findViewById<ImageView>(R.id.view_stub_thumbnail).layoutParams.apply {
            width = ConstData.bottomBarWidth
            height = (ConstData.bottomBarNewWidth * ConstData.screenRatio).toInt()
        }

        // Shows the same start-to-publish period as eventTime, but with the before-stage string.
        findViewById<TextView>(R.id.view_stub_before_time).text = getString(
            R.string.win_awards_before_time,
            format.format(Date(AppInfoPrefs.activityStartTime)),
            format.format(Date(AppInfoPrefs.activityPublishTime - 1000)),
        )

        LogUtils.log(
            "WinAwards",
            "templateWidth = ${ConstData.bottomBarWidth}  height = ${(ConstData.bottomBarNewWidth * ConstData.screenRatio).toInt()}"
        )

        // Loads the first resource's thumbnail of the same package relation, cropped to the width
        // and ratio used for the view size above.
        lifecycleScope.launch {
            DBDataManager.instance.daoPackage().queryRelation("1570389597484601346")?.let {
                it.resources?.get(0)?.contentSnapshot?.thumbnail?.let { thumbnail ->
                    loadImg(thumbnail,findViewById(R.id.view_stub_thumbnail), ConstData.bottomBarWidth, ConstData.screenRatio.toDouble())
                }
            }
        }

        // Starts the once-per-second countdown that replaces the join button's text.
        settingsCountdown()

        findViewById<TextView>(R.id.win_awards_join_before_button).setOnClickListener(this)
    }

    /**
     * Crops the image from the top to newWidth by newWidth times screenRatio, rounds its corners
     * by 20px and requests that exact size. The current-time signature gives every call a new
     * cache key, so a repainted local file is reloaded instead of coming from the cache. The Glide
     * call runs on Main, so IO coroutines can call this method.
     */
    private fun loadImg(url: String?, imageView: ImageView,  newWidth: Int, screenRatio:Double) {
        lifecycleScope.launch(Dispatchers.Main) {
            Glide.with(this@ActivityWinAwards)
                .load(url)
                .transform(
                    CropTransformation(
                        newWidth,
                        (newWidth * screenRatio).toInt(),
                        CropTransformation.CropType.TOP
                    ),
                    RoundedCorners(20)
                ).override(newWidth, (newWidth * screenRatio).toInt())
                .signature(ObjectKey(System.currentTimeMillis()))
                .placeholder(R.drawable.bg_transparent_tran_12_corner)
                .into(imageView)
        }
    }

    /**
     * 进行中的界面
     */
    private fun initToActionView() {
        // The loading overlay is darkened and given a click listener. onClick has no branch for
        // its id, so the overlay only absorbs taps meant for the views behind it while a search or
        // vote is running.
        findViewById<ConstraintLayout>(R.id.loading_view)
            .setBackgroundColor(ResourcesCompat.getColor(this.resources, R.color.alpha_black_20, null))

        findViewById<ConstraintLayout>(R.id.loading_view).setOnClickListener(this)

        // Inflated only on the first call, like the other stage roots.
        if (activeProgressView == null) {
            activeProgressView =
                findViewById<ViewStub>(R.id.activity_win_awards_stub_active_in_action)?.inflate()
        }

        // Observers are registered before refreshes or searches can emit results.
        actionInitLiveData()
        findViewById<ImageView>(R.id.activity_in_action_search_image).setOnClickListener(this)
        findViewById<AutofitTextView>(R.id.event_time).text = eventTime
        findViewById<TextView>(R.id.button_join).setOnClickListener(this)
        findViewById<TextView>(R.id.win_awards_image_copy).setOnClickListener(this)
        // Vote count, id and copy stay hidden until actionViewRefresh finds the user's product.
        findViewById<TextView>(R.id.win_awards_image_votes_number).visibility = View.GONE
        findViewById<TextView>(R.id.win_awards_image_id).visibility = View.GONE
        findViewById<TextView>(R.id.win_awards_image_copy).visibility = View.GONE

        //刷新
        findViewById<SmartRefreshLayout>(R.id.activity_in_action_smartRefresh_layout).setOnRefreshListener {
            // Pull-to-refresh reloads both lists; the spinner stops when the newest-data observer
            // fires.
            viewModelActivityInAction.queryOrRefreshHotData()
            viewModelActivityInAction.queryNewestData(true)
        }

        // Fills the header image and button from the database and, when painted, from the server.
        actionViewRefresh()

        // Built once per stage setup; the pager opens on its second page.
        initViewPager()

        //keyboard "search"
        findViewById<EditText>(R.id.activity_in_action_search_bar).setOnEditorActionListener { v, actionId, _ ->

            if (actionId == EditorInfo.IME_ACTION_SEARCH && v.text.isNotEmpty()) {
                // Only the keyboard search action with non-empty text starts a search. The loading
                // overlay shown here is hidden by the search observer or by the result popup.
                hideKeyboard(findViewById<EditText>(R.id.activity_in_action_search_bar))
                LogUtils.log("WinAward", "text = ${v.text}")
                findViewById<ConstraintLayout>(R.id.loading_view).visibility = View.VISIBLE
                viewModelActivityInAction.queryProductByProductId(v.text.toString())
                true
            } else false
        }
    }

    /**
     * 领取奖励的界面
     */
    @OptIn(DelicateCoroutinesApi::class)
    @SuppressLint("SetTextI18n")
    private fun initActionAfterView() {
        // Inflated only on the first call.
        if (activeAfterView == null) {
            activeAfterView =
                findViewById<ViewStub>(R.id.activity_win_awards_stub_action_after)?.inflate()
        }

        // Shows the same period text as the in-progress stage.
        findViewById<AutofitTextView>(R.id.after_activity_event_time).text = eventTime

        // Fetches the rewarded products and groups them by list position: 0–2, 3–9, 10–29 and 30
        // onward go into map keys 0 to 3. For example, position 12 (rank 13) lands in key 2. Empty
        // groups are left out so no empty section is added. The map from mutableMapOf keeps
        // insertion order, so sections appear in key order.
        lifecycleScope.launch {

            //get product data
            val result = ServerManager.rewordProduct()

            var containFlag = false
            //View：[0~2] [3~9] [10~29] [30~]
            val productViewData: MutableMap<Int, ArrayList<BeanProduct>> = mutableMapOf()

            if (result != null && result.list.isNotEmpty()) {
                val productRanking1 = ArrayList<BeanProduct>()
                val productRanking2 = ArrayList<BeanProduct>()
                val productRanking3 = ArrayList<BeanProduct>()
                val productRanking4 = ArrayList<BeanProduct>()
                //fill array
                for (position in 0 until result.list.size) {
                    // When the user's saved painted product is in the list, showAwardsInfo sets
                    // the headline and the generic title is not shown.
                    if (result.list[position].no == AppInfoPrefs.saveCurPaintProductId) {
                        containFlag = showAwardsInfo(position)
                    }

                    when (position) {
                        in 0..2 -> {
                            productRanking1.add(result.list[position])
                        }
                        in 3..9 -> {
                            productRanking2.add(result.list[position])
                        }
                        in 10..29 -> {
                            productRanking3.add(result.list[position])
                        }
                        else -> productRanking4.add(result.list[position])
                    }
                }

                if(productRanking1.isNotEmpty()){
                    productViewData[0] = productRanking1
                }
                if(productRanking2.isNotEmpty()){
                    productViewData[1] = productRanking2
                }
                if(productRanking3.isNotEmpty()){
                    productViewData[2] = productRanking3
                }
                if(productRanking4.isNotEmpty()){
                    productViewData[3] = productRanking4
                }
            }
            productViewData.forEach {
                findViewById<LinearLayout>(R.id.after_activity_top_annual_members_layout)
                    .addView(createThemeView(it.key, it.value))
            }

            // With no matching product, including a null or empty result, the generic title is
            // shown instead of the ranked headline.
            if (!containFlag) {
                findViewById<AutofitTextView>(R.id.after_activity_title).visibility = View.VISIBLE
                findViewById<AutofitTextView>(R.id.after_activity_title_top).visibility = View.GONE
            }
        }
    }

    /**
     * Turns a zero-based position into a tier word: 0–2 Annual, 3–9 Monthly, 10–29 Weekly, and
     * nothing from 30 onward. An empty tier falls back to the generic title. Otherwise the
     * headline is built from win_award_top with rank position + 1, so position 4 shows rank 5 with
     * "Monthly".
     */
    private fun showAwardsInfo(position: Int): Boolean {
        // 在 0 ，1，2  Annual

        val rankingText = if (position in 0..2) {
            "Annual"
        } else if (position in 3..9) {
            "Monthly"
        } else if (position in 10..29) {
            "Weekly"
        } else {
            ""
        }

        if (rankingText == "") {
            findViewById<AutofitTextView>(R.id.after_activity_title).visibility = View.VISIBLE
            findViewById<AutofitTextView>(R.id.after_activity_title_top).visibility = View.GONE
            return true
        } else {
            // Despite its name, this is a size span of 17sp; the two color spans that follow use
            // the same color.
            val isColor = AbsoluteSizeSpan(DensityUtils.sp2px(17f).toInt())
            val isBold = StyleSpan(Typeface.BOLD)
            val foregroundColor1 = ForegroundColorSpan(
                ResourcesCompat.getColor(
                    this.resources,
                    R.color.colorPaint10,
                    null
                )
            )
            val foregroundColor2 = ForegroundColorSpan(
                ResourcesCompat.getColor(
                    this.resources,
                    R.color.colorPaint10,
                    null
                )
            )
            val theText =
                getString(R.string.win_award_top, position + 1, rankingText)

            val ss = SpannableStringBuilder(theText)

            // The bold span covers the first 21 characters of the formatted text.
            ss.setSpan(isBold, 0, 21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            // The following spans look up "Congratulations", "TOP", the first comma, the tier word
            // and "Member" in the formatted string. If the string resource lacks one of these,
            // indexOf gives -1 and setSpan throws.
            ss.setSpan(
                isColor,
                theText.indexOf("Congratulations"),
                theText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            ss.setSpan(
                foregroundColor1,
                theText.indexOf("TOP"),
                theText.indexOf(","),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            ss.setSpan(
                foregroundColor2,
                theText.indexOf(rankingText),
                theText.indexOf("Member") - 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            findViewById<AutofitTextView>(R.id.after_activity_title_top).text = ss
            findViewById<AutofitTextView>(R.id.after_activity_title).visibility = View.GONE
            findViewById<AutofitTextView>(R.id.after_activity_title_top).visibility = View.VISIBLE

            return true
        }
    }

    private fun actionInitLiveData() {
        // Both observers are tied to this activity's lifecycle. This one only ends the
        // pull-to-refresh animation when newest data arrives.
        viewModelActivityInAction.activityNewestProductData.observe(this) {
            findViewById<SmartRefreshLayout>(R.id.activity_in_action_smartRefresh_layout).finishRefresh()
        }

        // search product by id
        viewModelActivityInAction.activitySearchProduct.observe(this) { result ->
            findViewById<EditText>(R.id.activity_in_action_search_bar).setText("")
            // A null or empty search clears the overlay and shows a toast. Otherwise the first
            // product, after its vote flag is set by the view model, opens the result popup, which
            // hides the overlay itself.
            if (result == null || result.list.isEmpty()) {
                findViewById<ConstraintLayout>(R.id.loading_view).visibility = View.GONE
                val searchFailed = getString(R.string.no_search_id_hint)
                ToastUtils.showToast(searchFailed)
            } else {
                //fill search result data
                val newList = viewModelActivityInAction.checkProductAboutVote(result.list)
                showPopWindowSearchWorks(newList[0])
            }
        }
    }

    /**
     * productList : works rank To be displayed in the ranking(list size > 0)
     * position : index of the ranking group
     */
    private fun createThemeView(position: Int, productList: List<BeanProduct>): View {
        // Inflated without a parent; the LinearLayout that receives it through addView supplies
        // default layout params.
        val view: View = LayoutInflater.from(this).inflate(R.layout.view_awards_theme, null)
        val recyclerView = view.findViewById<RecyclerView>(R.id.view_awards_top_recycleView)

        val recycleAwards = AdapterAwardWinWorks(recyclerView.context, productList.toMutableList(), position)
        // A two-column vertical grid of the products in one ranking group, with the group index
        // also passed to the adapter.
        val layoutManager: LinearLayoutManager =
            GridLayoutManager(recyclerView.context, 2)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = recycleAwards

        // The group index picks the title and summary; group 3 (rank 31 onward) has an empty
        // summary.
        when (position) {
            0 -> {
                view.findViewById<TextView>(R.id.view_theme_title).text =
                    getText(R.string.annual_members_1_3)
                view.findViewById<TextView>(R.id.view_theme_summary).text =
                    getText(R.string.awards_to_annual_members_1_3)
            }
            1 -> {
                view.findViewById<TextView>(R.id.view_theme_title).text =
                    getText(R.string.monthly_members_4_10)
                view.findViewById<TextView>(R.id.view_theme_summary).text =
                    getText(R.string.awards_to_monthly_members_4_10)
            }
            2 -> {
                view.findViewById<TextView>(R.id.view_theme_title).text =
                    getText(R.string.weekly_members_11_30)
                view.findViewById<TextView>(R.id.view_theme_summary).text =
                    getText(R.string.awards_to_weekly_members_11_30)
            }
            3 -> {
                view.findViewById<TextView>(R.id.view_theme_title).text =
                    getText(R.string.daily_members_begin_31)
                view.findViewById<TextView>(R.id.view_theme_summary).text = ""
            }
        }

        return view
    }

    /**
     * Returns if the popup is already showing, so a second cause is ignored until the popup is
     * dismissed. Cause 0 means no network, 1 means wrong device time, and 2 means a server error.
     */
    private fun showPopWindowNetworkError(cause: Int = 0) {
        if (mNetworkErrorPopupWindow?.isShowing == true) {
            return
        }

        // Created once. The "later" and close buttons always finish the activity, so the user
        // can't stay on the screen with the error.
        if (mNetworkErrorPopupWindow == null) {
            val layoutView = LayoutInflater.from(this).inflate(R.layout.pop_network_error, null)
            mNetworkErrorPopupWindow =
                PopupWindow(layoutView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

            popTitleText = layoutView.findViewById(R.id.pop_sure_close)
            popContentText = layoutView.findViewById(R.id.pop_content)
            popBtnSetText = layoutView.findViewById(R.id.pop_btn_set)
            popBtnLaterText = layoutView.findViewById(R.id.pop_btn_later)
            popBtnLaterText?.setOnClickListener {
                finish()
            }
            layoutView.findViewById<View>(R.id.pop_close).setOnClickListener {
                finish()
            }
        }

        // Only the title, message and main button action change with the cause. The main button
        // opens the Wi-Fi settings (0) or the date settings (1), or finishes the activity (2),
        // where the "later" button is also hidden.
        when (cause) {
            0 -> {
                popTitleText?.text = getText(R.string.cant_connect_to_the_internet)
                popContentText?.text = getText(R.string.cant_connect_to_the_internet_message)
                popBtnSetText?.text = getText(R.string.join_now_title_set)
                popBtnSetText?.setOnClickListener {
                    this.startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
                }
            }
            1 -> {
                popTitleText?.text = getText(R.string.wrong_time)
                popContentText?.text = getText(R.string.wrong_time_message)
                popBtnSetText?.text = getText(R.string.date_and_time_settings)
                popBtnSetText?.setOnClickListener {
                    this.startActivity(Intent(Settings.ACTION_DATE_SETTINGS))
                }
            }
            2 -> {
                popTitleText?.text = getText(R.string.cant_connect_to_the_internet)
                popContentText?.text = getText(R.string.error_server_message)
                popBtnSetText?.text = getText(R.string.sure)
                popBtnLaterText?.visibility = View.GONE
                popBtnSetText?.setOnClickListener {
                    finish()
                }
            }
        }

        // A full-screen popup centered on the decor view; this needs an attached window, which is
        // why showPopRunnable checks attachWindow first.
        mNetworkErrorPopupWindow?.showAtLocation(
            window.decorView,
            Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL,
            0,
            0
        )
    }

    /**
     * Created once and sized from ConstData sidebar values, which are used the same way for the
     * Glide override below.
     */
    private fun showPopWindowSearchWorks(beanProduct: BeanProduct) {
        if (mSearchWorksPopupWindow == null) {
            val layoutView = LayoutInflater.from(this).inflate(R.layout.pop_search_works, null)
            mSearchWorksPopupWindow =
                PopupWindow(layoutView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

            searchWorksImage = layoutView.findViewById(R.id.search_work_image)
            searchTime = layoutView.findViewById(R.id.search_works_time)
            searchProductId = layoutView.findViewById(R.id.search_work_id)
            searchVote = layoutView.findViewById(R.id.search_works_vote)
            searchBtnVote = layoutView.findViewById(R.id.search_works_btn_vote)

            searchWorksImage?.let {
                it.layoutParams.width = ConstData.sideBarWidth
                it.layoutParams.height = (ConstData.sideBarNewWidth * ConstData.screenRatio).toInt()
            }
            layoutView.findViewById<View>(R.id.search_works_close).setOnClickListener {
                mSearchWorksPopupWindow?.dismiss()
            }
        }

        searchWorksImage?.let {
            Glide.with(this)
                .load(beanProduct.thumbnail)
                .override(ConstData.sideBarWidth, (ConstData.sideBarNewWidth * ConstData.screenRatio).toInt())
                .placeholder(R.drawable.bg_transparent_tran_12_corner)
                .into(it)

        }

        // publishTime is read as epoch milliseconds.
        searchTime?.text = format.format(Date(beanProduct.publishTime.toLong()))

        // Scores 0 and 1 use vote_number_1 and all others use vote_number_2; for example, a score
        // of 1 uses the first and a score of 5 the second.
        if (beanProduct.score == 1 || beanProduct.score == 0) {
            searchVote?.text = getString(R.string.vote_number_1, beanProduct.score)
        } else {
            searchVote?.text = getString(R.string.vote_number_2, beanProduct.score)
        }
        searchProductId?.text = getString(R.string.work_id, beanProduct.no)
        searchBtnVote?.let {
            // Already-voted works get the selector background and the "Voted" label.
            it.setBackgroundResource(if(beanProduct.isVote)  R.drawable.vote_button_background_selector else  R.drawable.vote_button_background)
            it.text = if(beanProduct.isVote) "Voted" else  "Vote"
        }
        searchBtnVote?.setOnClickListener {
            // A work already voted today only shows a toast. Otherwise the tap is tracked, the
            // popup closes and the vote starts; a work with no number stops silently after the
            // popup closes.
            if (beanProduct.isVote) {
                ToastUtils.showToast("Only one vote for the same work per day")
            } else {
                EventUtils.trackEvent(
                    this,
                    "tap_vote",
                    "location",
                    "search"
                )
                mSearchWorksPopupWindow?.dismiss()
                val productId = beanProduct.no
                startUserVote(productId ?: return@setOnClickListener)
            }
        }

        // The search started the overlay; filling the popup ends it.
        findViewById<ConstraintLayout>(R.id.loading_view).visibility = View.GONE

        mSearchWorksPopupWindow?.showAtLocation(
            window.decorView,
            Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL,
            0,
            0
        )
    }

    private fun judgeShowAction() {
        //活动预热
        if (status == -1) actionProgress = if (AppInfoPrefs.activityWarmUpTime <= System.currentTimeMillis() && System.currentTimeMillis() < AppInfoPrefs.activityStartTime) {
            0
        } else if (AppInfoPrefs.activityStartTime <= System.currentTimeMillis() && AppInfoPrefs.activityPublishTime > System.currentTimeMillis()) {
            1
        } else {
            2
        }

        // Builds the view of the chosen stage; any other value builds nothing.
        if(actionProgress == 0){
            initActionBeforeView()
        }else if(actionProgress == 1){
            initToActionView()
        }else if (actionProgress == 2){
            initActionAfterView()
        }
    }

    private fun initToolbarView() {
        findViewById<ImageView>(R.id.win_awards_go_to_event_description).setOnClickListener(this)
        findViewById<ImageView>(R.id.win_awards_back).setOnClickListener(this)
        // Shows at most one popup, picked by priority: no network, then server error, then wrong
        // time. With all flags clear it does nothing.
        showPopRunnable = Runnable {
            //检测是否贴附于Window 生命周期相关 activity如果没有Window 就直接会崩溃
            if (attachWindow) {
                if (!netConnect) {
                    showPopWindowNetworkError(0)
                } else if (serverError) {
                    showPopWindowNetworkError(2)
                } else if (timeCalibration) {
                    showPopWindowNetworkError(1)
                }
            }
        }
    }

    private fun initViewPager() {
        // The first page uses the default factory and the second passes false; the two are titled
        // by the tab mediator below.
        fragmentArrayList.add(NewHotPageFragment.newInstance())
        fragmentArrayList.add(
            NewHotPageFragment.newInstance(false)
        )

        val adapter = AdapterViewPagerByNewHot(this, fragmentArrayList)
        // An offscreen limit of 2 keeps both pages alive, so vote updates reach the page that
        // isn't shown.
        findViewById<ViewPager2>(R.id.activity_in_action_view_pager).offscreenPageLimit = 2
        findViewById<ViewPager2>(R.id.activity_in_action_view_pager).adapter = adapter
        TabLayoutMediator(
            findViewById(R.id.activity_in_action_tab_layout),
            findViewById(R.id.activity_in_action_view_pager)
        ) { tab, position ->
            when (position) {
                0 -> {
                    tab.text = getString(R.string.couple_times)
                }
                1 -> {
                    tab.text = getString(R.string.ranking)
                }
            }
        }.attach()

        // Opens the ranking tab at position 1 with no scroll animation.
        findViewById<ViewPager2>(R.id.activity_in_action_view_pager).setCurrentItem(1, false)
    }

    @SuppressLint("SetText18n")
    private fun settingsCountdown() {
        // Starts only once and only when the before-stage button exists. The Timer fires right
        // away and then every 1000 ms on its own thread; the text is computed there and set
        // through lifecycleScope.
        if (timeTask == null && findViewById<TextView>(R.id.win_awards_join_before_button) != null) {
            timeTask = object : TimerTask() {
                override fun run() {
                    val remainingTimeText = DeviceUtils.getRemainingTimeText()
                    //通过lifecycleScope更新，activity销毁后不再更新该页面
                    lifecycleScope.launch {
                        findViewById<TextView>(R.id.win_awards_join_before_button).text = remainingTimeText
                    }
                }
            }
            countdownTimer = Timer().apply { schedule(timeTask!!, 0, 1000) }
        }

    }

    override fun onClick(view: View?) {
        when (view?.id) {
            // "tap_join" is tracked only when the template isn't fully painted. Both cases open
            // the coloring screen with the first resource, passing an empty id if the resource has
            // none.
            R.id.button_join -> {

                if (!(curTemplate?.isPainted == 2)) {
                    EventUtils.trackEvent(this@ActivityWinAwards, "tap_join")
                }

                curResource?.let {re->
                    re.contentSnapshot?.let{sn->
                        sn.resource?.let {rsc->
                            TextureColoringActivity.launch(
                                this, rsc, re.id ?: "", "", isActivityPic = true
                            )
                        }

                    }

                }

            }
            // Copies the user's work number and then shows a toast.
            R.id.win_awards_image_copy -> {
                val cmb = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                cmb.text = curUserProduct?.no
                ToastUtils.showToast("Copy successfully!")
            }
            R.id.win_awards_back -> {
                this.finish()
            }
            R.id.win_awards_go_to_event_description -> {
                dialogEventDescription.show(supportFragmentManager, "Dialog")
            }
        }
    }

    /**
     * userVote returns -1 on failure, 6 when no votes are left, and otherwise a count shown
     * through vote_succeeded as 5 minus that value; for example, 2 shows 3. The loading overlay is
     * hidden on every path.
     */
    fun startUserVote(no: String) {
        findViewById<ConstraintLayout>(R.id.loading_view).visibility = View.VISIBLE

        lifecycleScope.launch {

            val votesDays = viewModelActivityInAction.userVote(no)

            if (votesDays != -1) {

                if (votesDays == 6) {
                    findViewById<ConstraintLayout>(R.id.loading_view).visibility = View.GONE
                    val runOutHint = getString(R.string.votes_run_out_hint)
                    ToastUtils.showToast(runOutHint)
                } else {
                    findViewById<ConstraintLayout>(R.id.loading_view).visibility = View.GONE
                    val voteSuccess = getString(R.string.vote_succeeded, (5-votesDays))
                    ToastUtils.showToast(voteSuccess)

                    //刷新投票数据

                    if (fragmentArrayList.isNotEmpty()) {
                        // Every page updates its own list entry for the voted work.
                        for (fragment in fragmentArrayList) {
                            fragment.updateAdapterData(no)
                        }
                    }

                    // Voting for one's own work raises the local score and rewrites the count,
                    // with the same singular and plural rule, without fetching again.
                    if(no == AppInfoPrefs.saveCurPaintProductId){
                        curUserProduct?.let {product ->
                            //主动塞到ui里面
                            product.score++
                            val textId = if (product.score == 0 || product.score == 1) {
                                R.string.vote_number_1
                            } else {
                                R.string.vote_number_2
                            }
                            findViewById<TextView>(R.id.win_awards_image_votes_number).text = getString(textId, product.score)
                        }
                    }
                }
            } else {
                findViewById<ConstraintLayout>(R.id.loading_view).visibility = View.GONE
                ToastUtils.showToast("Vote lost")
            }
        }
    }

    /**
     * Hides the soft keyboard using the given view's window token.
     */
    private fun hideKeyboard(v: View) {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(v.windowToken, 0)
    }

    companion object {
        private const val ACTIVITY_STATUS = "activity_status"

        @JvmStatic
        fun start(context: Context, status: Int = -1) {
            val intent = Intent(context, ActivityWinAwards::class.java)
                .putExtra(ACTIVITY_STATUS, status)
            context.startActivity(intent)
        }
    }

}
