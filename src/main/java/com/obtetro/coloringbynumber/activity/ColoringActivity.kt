/*
 * Runs the paint-by-number screen. It reads the picture's resource row and its saved template row
 * from the databases, downloads or unpacks the SVG when it is not yet on disk, and parses it off
 * the main thread. From the per-colour block counts it fills the colour strip, the hint counter
 * and the progress bar. PathViewPro reports each filled block to checkPathIdFinished, which
 * updates those counts until the strip is empty. Finishing locks the canvas, saves progress, may
 * show an interstitial and then slides in the share panel, where saving, image sharing and video
 * export go through the storage permission check. The steps are chained by message codes posted on
 * mHandler.
 */
package com.obtetro.coloringbynumber.activity

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Message
import android.os.VibrationEffect
import android.os.Vibrator
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewStub
import android.view.ViewTreeObserver
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import android.widget.Button
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.liveData
import androidx.recyclerview.widget.LinearLayoutManager
import com.airbnb.lottie.LottieAnimationView
import com.andexert.library.RippleView
import com.color.by.number.paint.ly.pixel.art.R
import com.google.android.material.snackbar.Snackbar
import com.obtetro.coloringbynumber.App
import com.obtetro.coloringbynumber.TemplateConfig
import ads.AdManager
import com.obtetro.coloringbynumber.adapter.AdapterSvgColor
import com.obtetro.coloringbynumber.appEnum.EditEvent
import listener.SvgColorAnimationListener
import listener.DownloadCallback
import listener.ChallengeListener
import listener.TextureListener
import com.obtetro.coloringbynumber.bean.BeanProduct
import com.obtetro.coloringbynumber.bean.BeanResourceContentsDBM
import com.obtetro.coloringbynumber.bean.BeanTemplateInfoDBM
import com.obtetro.coloringbynumber.bean.TaskBean
import com.obtetro.coloringbynumber.beanrelation.BeanResourceRelationTemplateInfo
import com.obtetro.coloringbynumber.component.BasesicColorDecoratiion
import com.obtetro.coloringbynumber.component.RewardCategory
import com.obtetro.coloringbynumber.event.SpecialEventRevenueTracker
import com.obtetro.coloringbynumber.hobby.vm.HobbyCollectionViewModel
import com.obtetro.coloringbynumber.tasks.vm.TasksViewModel
import com.obtetro.coloringbynumber.net.ImageDownloader
import com.obtetro.coloringbynumber.net.SvgDownloader
import com.obtetro.coloringbynumber.net.TemplateZipDownloader
import com.obtetro.coloringbynumber.room.DBDataManager
import com.obtetro.coloringbynumber.room.DBUserManager
import com.obtetro.coloringbynumber.spf.AppInfoPrefs
import svg.SvgEntity
import com.obtetro.coloringbynumber.tools.ViewFadeUtils
import com.obtetro.coloringbynumber.tools.AppUtils
import com.obtetro.coloringbynumber.tools.RemoteConfigPrefs
import com.obtetro.coloringbynumber.tools.EventUtils
import com.obtetro.coloringbynumber.tools.ImageFileUtils
import com.obtetro.coloringbynumber.tools.ColorParser as GlobalFlags
import com.obtetro.coloringbynumber.tools.LogUtils
import com.obtetro.coloringbynumber.tools.MediaScanHelper
import com.obtetro.coloringbynumber.tools.ShareAction
import com.obtetro.coloringbynumber.view.BaseColorListView
import com.obtetro.coloringbynumber.view.TaskRewardPopup
import com.obtetro.coloringbynumber.view.FreeColoringPopWindow
import com.obtetro.coloringbynumber.view.PathViewPro
import com.priletec.ads.AdController
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.grantland.widget.AutofitTextView
import pl.droidsonroids.gif.GifDrawable
import pl.droidsonroids.gif.GifImageView
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit

/**
 * 涂色界面
 */
open class ColoringActivity : BaseActivity(), View.OnClickListener,
    AdController.RewardVideoStateStateListener, RippleView.OnRippleCompleteListener,
    AdController.VideoAdListener {

    companion object {
        /**
         * @param dataId  SvgId
         * @param origin  源
         */
        fun launch(context: Context, svgPath: String, dataId: String, origin: String?) {
            // Unlike startColoring, this builder leaves out my_origin and the ad-position extra.
            val intent = Intent(context, ColoringActivity::class.java)
                .putExtra("svg_path", svgPath)
                .putExtra("svg_data_id", dataId)
                .putExtra("svg_origin", origin)
            context.startActivity(intent)
            if (context is Activity) {
                // overridePendingTransition(0, 0) removes the window transition. It exists only on
                // an Activity, so a plain Context starts the screen with the default transition.
                context.overridePendingTransition(0, 0)
            }
        }

        /**
         * The entry of the lists (Discover, Library, topics): [launch]'s extras plus my_origin, which
         * also names the ad position.
         */
        fun startColoring(activity: Context, paintFilePath: String, templatePic: String, curOrigin: String?,
                          myOrigin: String? = "enter_pic") {
            // myOrigin is written to two extras, my_origin and KEY_INTENT_ADV_POSITION, so both
            // always hold the same value.
            activity.startActivity(Intent(activity, ColoringActivity::class.java)
                .putExtra("svg_path", paintFilePath)
                .putExtra("svg_data_id", templatePic)
                .putExtra("svg_origin", curOrigin)
                .putExtra("my_origin", myOrigin)
                .putExtra("KEY_INTENT_ADV_POSITION", myOrigin))
            (activity as? Activity)?.overridePendingTransition(0, 0)
        }
    }

    /**
     * All three extras are read lazily on first use, and a missing extra gives null. initData
     * shows the error view when svg_path and svg_data_id are both null or empty.
     */
    private val svgPath by lazy {
        intent.getStringExtra("svg_path")
    }

    private val svgOrigin by lazy {
        intent.getStringExtra("svg_origin")
    }

    private val svgDataId by lazy {
        intent.getStringExtra("svg_data_id")
    }

    // The contest picture (ActivityWinAwards): its finish submits it
    private val isActivityPic by lazy {
        intent.getBooleanExtra("is_activity_pic", false)
    }

    /**
     * Kept so that cancelTasks can stop a running .svg download. Each initTemplateInfo call starts
     * at most one of the two loaders.
     */
    private var svgDownloadTask: SvgDownloader? = null

    /**
     * The archive loader, used only when an export controller is bound (texture mode).
     */
    private var svgParseTask: TemplateZipDownloader? = null

    // 模板是否已加载
    private var isFinishFlag: Boolean = false

    // 每种颜色剩余未涂的块数
    private var hintCountMap: HashMap<Int, Int>? = null

    /**
     * Holds the colours that still have blocks left, in strip order. The adapter is built over
     * this same list, so removing an entry here when a colour's dismiss animation ends also
     * removes it from the strip.
     */
    private var colorList: ArrayList<SvgEntity.SvgColorInfo>? = null

    /**
     * totalPaintCount / progressMax is the painted fraction. progressMax sums every colour's
     * blocks, and totalPaintCount counts filled blocks, first at load and then once per fill.
     * Example: 30 of 120 gives 0.25.
     */
    private var totalPaintCount = 0
    private var progressMax = 0

    // 进度条
    private var progressBarView: ProgressBar? = null

    // 当前时间
    private var startTime = 0L

    // 剩余点击提示的数量 (free, task and bought hints; each decrease spends one of them)
    private var hintLevel by ColoringPropsFindNumObserver(0, this)
    /**
     * Its observer adds the bought hint goods to hintLevel after initViewStub has set the free and
     * task hints.
     */
    val goodsBoughtViewModel by viewModels<com.obtetro.coloringbynumber.viewModel.GoodsBoughtViewModel>()
    /**
     * The number of focused idle seconds before the popup hint is considered (see startTimerTask).
     */
    private val maxHint = 20

    private var timerTask: TimerTask? = null
    private var timer: Timer? = null

    /**
     * Idle seconds counted on the timer thread. resetProgress sets it back to 0; it is reached
     * from resetIdleTimer and from message 142.
     */
    private var progressCount: Int = 0

    /**
     * Keeps enter_editor_up to one event per screen.
     */
    private var isEnterEditorSent: Boolean = false
    /**
     * Becomes true once the JPEG is written (saveTemplateToAlbum), or when both the JPEG and the
     * MP4 are found on disk (checkPermissionAndShare). It decides between sharing right away and
     * exporting a video first.
     */
    var mIsSaveSuccess: Boolean = false
    // A finished contest picture is being submitted (uploadImageAndFinish)
    var uploading: Boolean = false
    // An export is running (TextureColoringActivity clears it once it shares)
    var mIsInSave: Boolean = false
    /**
     * Gates the pic_finished user property and trackPicFinished in showFinishFlag.
     */
    private var isShowingShare: Boolean = false
    /**
     * Built in initViewStub, so it stays null until the first parse has inflated the editing
     * views.
     */
    var mSvgColorAdapter: AdapterSvgColor? = null
        private set

    // 缓存图的名字
    var mSvgName: String? = null

    // 监听
    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    /**
     * Created lazily by onShareResult and reused for later shares.
     */
    var shareToAction: ShareAction? = null

    // 点击的View
    private var tipTextView: TextView? = null

    // 点击的View
    private var tipTextView2: TextView? = null
    /**
     * The inflated share panel. A non-null value means share_vs is already inflated, which matters
     * because a ViewStub can inflate only once.
     */
    private var shareViewGroup: View? = null

    /**
     * Kept in a field so the listener can remove itself after its first layout callback.
     */
    private var lastLayoutListener: View.OnLayoutChangeListener? = null

    /**
     * The position of the "+n" text after its first layout. A value of 0 means it is not recorded
     * yet, and animateTipText then waits for a layout pass.
     */
    private var lastLayoutX = 0f
    private var lastLayoutY = 0f

    /**
     * Pairs the resource row with its saved template row. It is set by onTemplateLoaded and read
     * again by the retry button, initViewStub and showInterstitialThenFinish.
     */
    var templateRelation: BeanResourceRelationTemplateInfo? = null

    /**
     * Records which button asked for the current rewarded ad; onRewardRequest uses it to choose
     * the failure message.
     */
    private var rewardCategory: RewardCategory = RewardCategory.NONE

    /**
     * Set when the popup hint animation starts and cleared by a tap on the hint button. The
     * get_help tip after the animation appears only while it is still set.
     */
    private var isFromReward: Boolean = false

    /**
     * The drawables behind the two promotion gifs, stopped by hideTopGif and hideBottomGif.
     */
    var topGif: GifDrawable? = null
    var bottomGif: GifDrawable? = null
    /**
     * Set by the first saveDrawInfo, so that a pause followed by onSaveInstanceState saves only
     * once. onResume, onRestart and enterEditor clear it so that the next pause saves again.
     */
    private var startDelayFlag: Boolean = false

    /**
     * The countdown from startScheduledHint to the bottom gif. It is disposed when the bottom gif
     * shows, in hideBottomGif and in onDestroy.
     */
    private var disposable: Disposable? = null

    private var svgEntityWidth: Float = 500f
    private var svgEntityHeight: Float = 500f

    /**
     * Set true when the picture is finished, and passed to PathViewPro.setIsFinish.
     */
    var isLocked: Boolean = false

    // 提示弹窗样式 1 居中, 2 靠左
    private var hintPopupStyle = 0
    /**
     * The value 2 selects the alternative hint-button layout in initViewStub and the tip width
     * rules in showTip.
     */
    private var lightHandler = 0

    /**
     * Gates initGifTop after the popup hint animation ends. Message 143 sets it true before the
     * animation plays.
     */
    private var popupHintEnabled: Boolean = true

    /**
     * Becomes non-null once path_tap_prt_vs is inflated, which limits initViewStub's body to a
     * single run.
     */
    private var viewStub: ViewStub? = null

    /**
     * popupWindow is closed by the watermark tip's close button, and hintPopup by message 148.
     */
    private var popupWindow: PopupWindow? = null
    private var hintPopup: PopupWindow? = null

    /**
     * True from showFinishFlag onward. While it is set, the hint button is ignored and onDestroy
     * logs quit_sharing instead of quit_editor.
     */
    private var isSharing = false

    /**
     * When true, executeAsync does not open PayActivity while a picture is loading.
     */
    private var skipPurchaseGuide = false

    /**
     * Used by checkPathIdFinished to vibrate when a colour is complete.
     */
    private var vibrator: Vibrator? = null

    /**
     * The share-panel button tapped last, set by onComplete. Its id chooses between saving, image
     * sharing and video sharing.
     */
    var mRippleView: RippleView? = null
        private set

    /**
     * When non-null, the idle timer, the progress bar and the pause-time save are skipped. For a
     * challenge template, it also finishes the picture in place of the share panel.
     */
    private var challengeListener: ChallengeListener? = null
    /**
     * Non-null in texture mode, set by bindExportController. In that mode the SVG is read from an
     * archive folder, export errors say "picture", and sharing is handed to the controller.
     */
    var mTextureListener: TextureListener? = null

    private var pendingVideo: Boolean = false

    /**
     * Holds the last AdManager.isRewardReady answer. It is read in initData and again at the idle
     * timer's 20th second.
     */
    private var isUserSubscriptionFlag = false

    /**
     * Paths and MIME types of exported files, kept index-aligned for MediaScanHelper: each export
     * adds one entry to both lists.
     */
    private val saveImageFilePaths = ArrayList<String>()
    private val saveImageFileMimeTypes = ArrayList<String>()
    /**
     * Created and connected by the first saveTemplateToAlbum call only.
     */
    private var mediaScannerClient: MediaScanHelper? = null

    /**
     * Built once, the first time storage access is denied with no rationale to show. While it is
     * shown, checkPermissionAndShare does nothing.
     */
    private var snackbarRef: Snackbar? = null

    private val hobbyCollectionViewModel: HobbyCollectionViewModel by viewModels()
    private val tasksViewModel: TasksViewModel by viewModels()

    /**
     * Fits the picture into the band between the top controls and the bottom area. The scale is
     * the smaller of the width fit and the height fit, and the picture is centred vertically in
     * the band. Example: with height/width 2, bitmapWidth 1000, endWidth 1060 and endHeight 1500,
     * widthScale is 1.06 and heightScale is 1500/2000 = 0.75. The scale is then 0.75, the drawn
     * height of 1500 fills the band, and centerY equals actionBarHeight.
     */
    private fun initPosition() {
        LogUtils.log("CJY==position", "initPosition")
        val actionBarLayout = findViewById<ImageView>(R.id.id_back)
        // The top band is the back button's height plus 16dp.
        val actionBarHeight = actionBarLayout.height + AppUtils.dp2px(this, 16F)

        // The bottom band reserves 180dp plus the banner container's current height, which is 0 or
        // 50dp depending on initAdBanner.
        val bannerAdLayout = findViewById<RelativeLayout>(R.id.banner_ad_rl)
        val bannerAdHeight: Int = AppUtils.dp2px(this, 180F) + bannerAdLayout.height

        val margin = AppUtils.dp2px(this, 10F).toFloat()
        val endHeight = (TemplateConfig.screenHeight - actionBarHeight - bannerAdHeight).toFloat()

        // The free width is the screen width minus a 10dp margin on each side.
        val endWidth = TemplateConfig.screenWidth.toFloat() - margin * 2
        val pathViewPro = findViewById<PathViewPro>(R.id.path_view)
        val svgWidth = pathViewPro.bitmapWidth
        val widthScale = endWidth / svgWidth
        // The height fit uses the drawn height, which is bitmapWidth times the SVG's height/width
        // ratio.
        val heightScale = endHeight / (svgWidth * svgEntityHeight / svgEntityWidth)

        val scale = widthScale.coerceAtMost(heightScale)
        val centerY = actionBarHeight + (endHeight - svgWidth * scale * svgEntityHeight / svgEntityWidth) / 2
        pathViewPro.initView(
            svgEntityHeight / svgEntityWidth,
            scale,
            margin,
            centerY,
            endWidth,
            endHeight,
            false
        )
    }

    /**
     * Stops whichever loader initTemplateInfo started. Used when leaving through the next button
     * or the other exit id.
     */
    private fun cancelTasks() {
        svgDownloadTask?.cancel()
        svgParseTask?.cancel()
    }

    /**
     * Also disposes the countdown from startScheduledHint, so a bottom gif that is due later does
     * not appear once the share panel is open.
     */
    private fun hideBottomGif() {
        val id_bottom_e_commerce = findViewById<GifImageView>(R.id.bottom_e_commerce_gifView)
        id_bottom_e_commerce?.visibility = View.GONE
        bottomGif?.stop()
        disposable?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
    }

    /**
     * Called when the share panel opens, and by message 159 after the configured display time.
     */
    private fun hideTopGif() {
        val id_top_e_commerce = findViewById<GifImageView>(R.id.top_e_commerce_gifView)
        id_top_e_commerce?.visibility = View.GONE
        topGif?.stop()
    }

    /**
     * Closes popupWindow only when it exists and is showing.
     */
    private fun dismissPopup() {
        val window = popupWindow
        if (window != null && window.isShowing) {
            window.dismiss()
        }
    }

    /**
     * Banner rules: userType 700 collapses the container. A user with neither a subscription nor a
     * no-ad purchase gets a 50dp banner. Anyone else gets a collapsed container and any banner is
     * destroyed. Without user info, the banner is shown.
     */
    private fun initAdBanner() {
        if (mPaintLyInfo != null) {
            if (mPaintLyInfo!!.userType == 700) {
                findViewById<RelativeLayout>(R.id.banner_ad_rl).layoutParams?.height = 0
                return
            }
            if (!mPaintLyInfo!!.isUserSubscription && !mPaintLyInfo!!.isPurchaseNoAd) {
                AppUtils.recordEvent("4xrs14")
                findViewById<RelativeLayout>(R.id.banner_ad_rl).layoutParams?.height = AppUtils.dp2px(this, 50F)
                AdManager.getInstance().showBanner(this, findViewById<RelativeLayout>(R.id.banner_ad_rl))
                return
            }
            findViewById<RelativeLayout>(R.id.banner_ad_rl).layoutParams?.height = 0
            AdManager.getInstance().destroyBanner()
        } else {
            findViewById<RelativeLayout>(R.id.banner_ad_rl).layoutParams?.height = AppUtils.dp2px(this, 50F)
            AppUtils.recordEvent("4xrs14")
            AdManager.getInstance().showBanner(this, findViewById<RelativeLayout>(R.id.banner_ad_rl))
        }
    }

    /**
     * Sets up the popup hint Lottie view, which is clickable only while showPopupHint plays it.
     * The first listener starts the top promotion gif at each animation end when popupHintEnabled
     * is set. The second listener shows the get_help tip for 3 seconds when hints are left and the
     * hint button was not tapped during the animation.
     */
    private fun lazyHintPopup() {
        findViewById<LottieAnimationView>(R.id.popup_hint_animation_view).setOnClickListener(this)
        findViewById<LottieAnimationView>(R.id.popup_hint_animation_view).isClickable = false
        findViewById<LottieAnimationView>(R.id.popup_hint_animation_view).addAnimatorListener(
            object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animator: Animator) {
                    findViewById<LottieAnimationView>(R.id.popup_hint_animation_view).isClickable = false
                    if (popupHintEnabled) {
                        initGifTop()
                    }
                }
            }
        )

        val paintParams = findViewById<LottieAnimationView>(R.id.popup_hint_animation_view).layoutParams as RelativeLayout.LayoutParams
        // Style 2 places the animation 80dp from the top with the left-aligned file. Style 1
        // centres it horizontally. Any other value keeps the position and animation from the
        // layout.
        when (hintPopupStyle) {
            2 -> {
                paintParams.topMargin = AppUtils.dp2px(this, 80F)
                findViewById<LottieAnimationView>(R.id.popup_hint_animation_view).layoutParams = paintParams
                findViewById<LottieAnimationView>(R.id.popup_hint_animation_view).setAnimation("popup_hint_left.json")
            }
            1 -> {
                paintParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
                findViewById<LottieAnimationView>(R.id.popup_hint_animation_view).layoutParams = paintParams
                findViewById<LottieAnimationView>(R.id.popup_hint_animation_view).setAnimation("popup_hint.json")
            }
        }
        findViewById<LottieAnimationView>(R.id.popup_hint_animation_view).addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {
                isFromReward = true
            }

            override fun onAnimationEnd(animator: Animator) {
                if (hintLevel > 0 && isFromReward) {
                    val mId1 = resources.getString(R.string.get_help)
                    showTip(mId1)
                    // Message 153 hides the tip 3 seconds later.
                    mHandler.sendEmptyMessageDelayed(153, 3000L)
                }
            }

            override fun onAnimationCancel(animator: Animator) {
                LogUtils.log("lottie", "cancel")
            }

            override fun onAnimationRepeat(animator: Animator) {}
        })
    }

    /**
     * Called once, from initViewStub, after the gif views exist.
     */
    private fun bindGifClicks() {
        findViewById<GifImageView>(R.id.top_e_commerce_gifView).setOnClickListener(this)
        findViewById<GifImageView>(R.id.bottom_e_commerce_gifView).setOnClickListener(this)
    }

    /**
     * Runs before the template loads. It requests the two quest rows, watches for task 2 rewards,
     * registers for rewarded-video state and reads reward readiness, then loads the template
     * unless both svg extras are empty.
     */
    override fun initData() {
        LogUtils.log(msg = "initData")
        tasksViewModel.requestQuestTwo() // the task centre's rows that painting moves (checkPathIdFinished, showFinishFlag)
        tasksViewModel.requestQuestThree()
        // each 600 blocks written to task 2's row give its reward; the row is read again so the old count is not written back
        tasksViewModel.taskBeanUpdateObserver.observe(this) { if (it.taskId == TaskBean.TASK_ID_2_BLOCK_FINISH) tasksViewModel.updateQuestTwo() }
        // Each positive reward count shows TaskRewardPopup 20.5% down the screen (410 px on a 2000
        // px screen) and reloads task 2's row.
        tasksViewModel.task2FinishTimesObserver.observe(this) { times ->
            if (times > 0) {
                TaskRewardPopup(this, TaskBean.TASK_ID_2_BLOCK_FINISH, blockCount = times)
                    .showAtLocation(window.decorView, Gravity.TOP, 0, (TemplateConfig.screenHeight * 0.205).toInt())
                tasksViewModel.requestQuestTwo()
            }
        }
        //设置 视频 播放的监听 对象
        AdController.instance().setRewardVideoStateStateListener(this)
        // isRewardReady is read here and again by the idle timer, which uses it to decide whether
        // to show the popup hint.
        isUserSubscriptionFlag = AdManager.getInstance().isRewardReady(this)

        // This error view has no retry target: templateRelation stays null, so btn_try_again
        // returns at once from initTemplateInfo.
        if (TextUtils.isEmpty(svgPath) && TextUtils.isEmpty(svgDataId)) {
            showErrorView()
            return
        }
        loadTemplateInfo()
    }

    override fun initLayout() {
        setContentView(R.layout.activity_coloring)
    }

    /**
     * The vibrator is looked up once, for checkPathIdFinished.
     */
    override fun initView() {
        vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        findViewById<Button>(R.id.btn_try_again).setOnClickListener(this)
        findViewById<ImageView>(R.id.id_back).setOnClickListener(this)

        App.getInstance().subStatus.observe(this) { refreshUserInfo() }

        LogUtils.log("Coloring", "origin = $svgOrigin")
    }

    /**
     * Reads the resource row for svgDataId on the IO dispatcher, then the latest saved template
     * row for it under package id "0". A null svgDataId or a missing resource row ends the
     * coroutine and leaves the loading view as it is. The template row arrives through a liveData
     * observer on the main thread once the activity is started.
     */
    private fun loadTemplateInfo() {
        // startTime marks the start of play time for the finish_pic and quit_editor events.
        startTime = System.currentTimeMillis()
        lifecycleScope.launch {
            val businessPackageId = "0"
            val resourceCode = svgDataId ?: return@launch
            val resourceContentsDBM =
                withContext(kotlinx.coroutines.Dispatchers.IO) { DBDataManager.getInstance()
                    .resourceContentsDao()
                    .queryResourceContentById(resourceCode) } ?: return@launch

            //查询数据库
            liveData(kotlinx.coroutines.Dispatchers.IO) { emit(DBUserManager.getInstance().templateInfoDao().queryLatestTemplateByResourceId(businessPackageId, resourceCode)) }
                .observe(this@ColoringActivity) {
                    onTemplateLoaded(resourceContentsDBM, businessPackageId, resourceCode, it)
                }
        }
    }

    /**
     * A null template row means the picture was never opened. A fresh row is then built, used in
     * memory at once and inserted in the background, so parsing continues without waiting for the
     * insert.
     */
    private fun onTemplateLoaded(
        resourceContentsDBM: BeanResourceContentsDBM,
        businessPackageId: String,
        resourceCode: String,
        beanTemplateInfoDBM: BeanTemplateInfoDBM?
    ) {
        LogUtils.log("Color", "TemplateInfoDBM = $beanTemplateInfoDBM")
        // The template row is read once, delivered when the screen is started. This flag lets only
        // the first delivery set up the screen; a later one is logged and ignored.
        if (isFinishFlag) return
        isFinishFlag = true
        // 记录Resource与数据库中的状态Entity的一个对应关系
        templateRelation =
            BeanResourceRelationTemplateInfo(resourceContentsDBM, beanTemplateInfoDBM)

        if (templateRelation?.beanTemplateInfo == null) {
            val template = BeanTemplateInfoDBM(
                businessPackageId,
                resourceCode,
                resourceContentsDBM.businessPackageId ?: "",
                0,
                1,
                0
            )

            templateRelation?.beanTemplateInfo = template

            // 第一次打开该模板时写入数据库
            lifecycleScope.launch {
                DBUserManager.getInstance().templateInfoDao().insert(template)
            }
        }

        LogUtils.log("Color", "beanResourceRelationInfo = $templateRelation")

        val contentSnapshotDBM = resourceContentsDBM.contentSnapshot
        // mSvgName, the content code, names every cached file for this picture: the .svg or .zip,
        // and the exported .jpg and .mp4.
        mSvgName = contentSnapshotDBM?.code

        initTemplateInfo(templateRelation)
    }

    private fun refreshUserInfo() {}

    fun updatePaintState(state: Boolean) {}

    /**
     * Chooses how the SVG reaches disk. In texture mode an archive is fetched through
     * TemplateZipDownloader, otherwise an .svg through SvgDownloader, and each only while
     * isSvgDone is not 1. When the file is already there, or the resource does not end in .svg, it
     * parses directly. Both download paths mark isSvgDone, store it and parse in onSvgReady.
     */
    private fun initTemplateInfo(relation: BeanResourceRelationTemplateInfo?) {
        if (relation == null) {
            return
        }
        LogUtils.log("Color", "template = $relation")
        if (mTextureListener != null && relation.beanTemplateInfo?.isSvgDone != 1) {
            LogUtils.log("Color", "parse 材质")
            svgParseTask = TemplateZipDownloader(
                this,
                relation.beanResourceContents!!.contentSnapshot?.code,
                relation.beanResourceContents!!.contentSnapshot?.resource,
                object : DownloadCallback {
                    // The failed archive named after mSvgName is deleted. UI work is skipped if
                    // the activity has already finished, and it is posted to the main thread
                    // because the callback may come from the task's thread.
                    override fun onFailure() {
                        val file = File(filesDir.absolutePath + "/" + mSvgName + ".zip")
                        if (file.exists()) {
                            file.delete()
                        }
                        if (AppUtils.isActivityInvalid(this@ColoringActivity)) {
                            return
                        }
                        runOnUiThread {
                            showErrorView()
                            Toast.makeText(this@ColoringActivity, 2131886435, Toast.LENGTH_LONG).show()
                        }
                    }

                    // Shows the loading view and hides the error view, which also covers a retry
                    // started from the error screen.
                    override fun onStart() {
                        if (AppUtils.isActivityInvalid(this@ColoringActivity)) {
                            return
                        }
                        runOnUiThread { showLoadingView() }
                    }

                    override fun onSuccess() {
                        // isSvgDone is set before onSvgReady stores the row, so later openings
                        // skip the download.
                        relation.beanTemplateInfo?.isSvgDone = 1
                        lifecycleScope.launch { onSvgReady(relation) }
                    }
                })
            svgParseTask?.start()
            return
        }
        if (relation.beanTemplateInfo?.isSvgDone != 1) {
            val resource = relation.beanResourceContents!!.contentSnapshot?.resource
            // A resource that does not end in .svg gets no download and falls through to parsing.
            if (resource!!.endsWith(".svg")) {
                svgDownloadTask = SvgDownloader(
                    filesDir.absolutePath,
                    relation.beanResourceContents!!.contentSnapshot?.code,
                    relation.beanResourceContents!!.contentSnapshot?.resource,
                    object : DownloadCallback {
                        // A failed .svg download deletes the partial file, so the next attempt
                        // downloads again instead of parsing it.
                        override fun onFailure() {
                            val file = File(filesDir.absolutePath + "/" + mSvgName + ".svg")
                            if (file.exists()) {
                                file.delete()
                            }
                            runOnUiThread {
                                showErrorView()
                                Toast.makeText(this@ColoringActivity, 2131886435, Toast.LENGTH_LONG).show()
                            }
                        }

                        override fun onStart() {
                            runOnUiThread { showLoadingView() }
                        }

                        override fun onSuccess() {
                            relation.beanTemplateInfo?.isSvgDone = 1
                            lifecycleScope.launch { onSvgReady(relation) }
                        }
                    })
                svgDownloadTask?.start()
                return
            }
        }
        LogUtils.log("Color", "已下载成功")
        // When the snapshot has no code, nothing is parsed and the loading view stays.
        val code = relation.beanResourceContents!!.contentSnapshot?.code
        if (code != null) {
            executeAsync(code)
        }
    }

    // 资源准备好后更新数据库并开始解析
    private suspend fun onSvgReady(relation: BeanResourceRelationTemplateInfo) {
        relation.beanTemplateInfo?.let {
            DBUserManager.getInstance().templateInfoDao().update(it)
        }
        relation.beanResourceContents!!.contentSnapshot?.code?.let { executeAsync(it) }
    }

    fun insertTemplate(beanTemplateInfoDBM: BeanTemplateInfoDBM) {
        lifecycleScope.launch(kotlinx.coroutines.NonCancellable) { // the save on leaving outlives onDestroy
            DBUserManager.getInstance().templateInfoDao().insert(beanTemplateInfoDBM)
        }
    }

    // A picture finished by painting counts for the hobby collection (COLLECTION category) that holds its package
    private fun refreshHobbyCollected() {
        val packageId = templateRelation?.beanResourceContents?.businessPackageId ?: return
        lifecycleScope.launch {
            // The first COLLECTION relation whose extension categories contain this package is
            // used. When none matches, no refresh is requested.
            DBDataManager.getInstance().daoCategory().queryCategoryRelationsByType("COLLECTION")
                ?.firstOrNull { relation -> relation.extensionCategoryList?.any { it.extensionCategory?.packageId == packageId } == true }
                ?.category?.let {
                    // The observer is attached right before each refresh request.
                    hobbyCollectionViewModel.hobbyCollectFinishObserver.observe(this@ColoringActivity, onHobbyCollectionInserted)
                    hobbyCollectionViewModel.requestRefreshHobbyCollected(it.id, packageId)
                }
        }
    }

    /**
     * Parses the cached SVG and sets up the screen from it. It is also the next step after a
     * download. Texture mode reads filesDir/code/code.svg and other modes read filesDir/code.svg;
     * for code abc these are abc/abc.svg and abc.svg. Any exception while opening or parsing
     * yields a null entity.
     */
    fun executeAsync(code: String) {
        // GlobalFlags is ColorParser under an import alias. Its isColoring flag is set before
        // parsing starts.
        GlobalFlags.isColoring = true
        lifecycleScope.launch {
            var inputStream: Closeable? = null
            val svgEntity: SvgEntity? = withContext(kotlinx.coroutines.Dispatchers.IO) {
                try {
                    val stream = FileInputStream(File(filesDir.absolutePath + "/" + (if (mTextureListener != null) "$code/" else "") + code + ".svg"))
                    inputStream = stream
                    SvgEntity().also { GlobalFlags.parse(it, stream, true) }
                } catch (e: Exception) {
                    null
                }
            }
            // The stream is closed after the IO block, whether parsing finished or threw.
            AppUtils.closeQuietly(inputStream)
            // initViewStub has to run before the colour setup below, because it is what creates
            // colorList and mSvgColorAdapter, which are dereferenced with !! further down. It inflates
            // only once, guarded by viewStub, so reparsing does not rebuild the views.
            initViewStub()
            // Challenge templates get their own view set-up right after inflation.
            if (challengeListener != null && challengeListener!!.isChallengeTemplate()) {
                challengeListener!!.initChallengeView()
            }
            if (findViewById<ConstraintLayout>(R.id.loading_view) != null) {
                findViewById<ConstraintLayout>(R.id.loading_view).visibility = View.GONE
                EventUtils.trackEvent(
                    this@ColoringActivity,
                    "show_pic",
                    *arrayOf<Any?>("location", svgOrigin, "pic_id", mSvgName)
                )
            }
            // A null entity shows the error view, because the loading view is already hidden
            // above. An entity without paths also shows a toast.
            if (svgEntity == null) {
                showErrorView()
                return@launch
            }
            if (svgEntity.pathWrappers == null) {
                Toast.makeText(this@ColoringActivity, 2131886435, Toast.LENGTH_LONG).show()
                return@launch
            }
            // svgEntityWidth and svgEntityHeight carry the SVG size into initPosition, which
            // uses height/width as the aspect ratio. Their 500f defaults give a ratio of 1.
            svgEntityWidth = svgEntity.width.toFloat()
            svgEntityHeight = svgEntity.height.toFloat()
            svgEntity.setTextureMode(mTextureListener != null)
            findViewById<PathViewPro>(R.id.path_view).setSvgEntity(svgEntity)
            findViewById<PathViewPro>(R.id.path_view).setNewImageInfo(templateRelation)
            findViewById<PathViewPro>(R.id.path_view).setVideoFileName(mSvgName)
            // hintCountMap starts as the total block count per colour id and is counted down
            // below.
            hintCountMap = svgEntity.wrapperCountMap
            val list = ArrayList<SvgEntity.SvgColorInfo>()
            totalPaintCount = 0
            progressMax = 0

            // 每种颜色的总块数
            val pathInfos = svgEntity.colorInfoList
            // Copies each colour's total into its colour info and adds it to progressMax. Colours
            // missing from the map keep their old totalCount.
            for (i in 0 until pathInfos.size) {
                val colorId = pathInfos[i].pathId
                if (hintCountMap?.containsKey(colorId) == true) {
                    val count = hintCountMap!![colorId] ?: 0
                    progressMax += count
                    pathInfos[i].totalCount = count
                }
            }

            // 扣除已经涂过的块
            val paths = svgEntity.pathWrappers!!
            // Each path that is already filled adds to totalPaintCount and lowers its colour's
            // remaining count. Example: a colour with 4 blocks, 1 of them filled, ends with 3
            // remaining.
            for (i in 0 until paths.size) {
                val colorId = paths[i].pathId
                val map = hintCountMap
                if (map != null && map.containsKey(colorId) && paths[i].isFilled) {
                    val count = map[colorId] ?: 0
                    totalPaintCount += 1
                    map[colorId] = count - 1
                }
            }

            // 只保留还有剩余块的颜色
            val map = hintCountMap
            if (map != null) {
                // Ids are taken as 1..map.size, and colorInfoList[i] as the entry for id i+1, so
                // this relies on colour ids being numbered from 1 in list order. In the example
                // above, paintCount = 4 - 3 = 1 and the colour stays in the strip. A colour with 0
                // remaining is left out.
                for (i in 0 until map.size) {
                    val pathId = i + 1
                    if (map.containsKey(pathId)) {
                        val remaining = map[pathId] ?: 0
                        if (remaining > 0) {
                            val pathInfo = svgEntity.colorInfoList[i]
                            pathInfo.paintCount = pathInfo.totalCount - map[pathId]!!
                            list.add(svgEntity.colorInfoList[i])
                        }
                    }
                }
            }
            // The adapter was built over this same list in initViewStub, so the list is refilled
            // in place.
            colorList!!.clear()
            colorList!!.addAll(list)
            if (list.size > 0) {
                if (findViewById<View>(R.id.id_light_horizonal_layout) != null) {
                    findViewById<View>(R.id.id_light_horizonal_layout).visibility = View.VISIBLE
                }
                // The first remaining colour is selected in both the strip and the canvas.
                val firstColorId = list[0].pathId
                mSvgColorAdapter!!.clickPathId = firstColorId
                mSvgColorAdapter!!.notifyDataSetChanged()
                if (svgEntity.wrapperCountMap != null) {
                    hintCountMap = svgEntity.wrapperCountMap
                    findViewById<PathViewPro>(R.id.path_view).selectPathId = firstColorId
                }
                // A user who is not subscribed by subStatus, and whose info shows neither a
                // subscription nor a no-ad purchase, is sent to PayActivity as soon as an
                // unfinished picture opens, unless skipPurchaseGuide is set.
                if (AppInfoPrefs.subStatus != 1) {
                    if (mPaintLyInfo != null && !mPaintLyInfo!!.isUserSubscription
                        && !mPaintLyInfo!!.isPurchaseNoAd && !skipPurchaseGuide
                    ) {
                        PayActivity.start(this@ColoringActivity, "pic")
                    }
                }
                if (mUserPropertyBean != null) {
                    mUserPropertyBean!!.pic_opened = mUserPropertyBean!!.pic_opened + 1
                    EventUtils.setUserProperties(
                        this@ColoringActivity,
                        *arrayOf<Any?>("pic_opened", mUserPropertyBean!!.pic_opened)
                    )
                }
                // A duration of 0 shows the editing controls without animation.
                enterEditor(0L)
            } else if (challengeListener == null) {
                // A picture with every block already filled goes straight to the finished state.
                // Duration 0 skips the save, hobby and task updates in showFinishFlag.
                showFinishFlag(0L)
            } else if (challengeListener!!.isChallengeTemplate()) {
                challengeListener!!.finishPaintTemplate()
            }
            findViewById<PathViewPro>(R.id.path_view).setLockCanvas(false)
            findViewById<PathViewPro>(R.id.path_view).invalidate()
        }
    }

    /**
     * Inflates the progress bar stub during initViewStub's single run, because a ViewStub inflates
     * only once, then draws the loaded progress.
     */
    private fun progressSetup() {
        findViewById<ViewStub>(R.id.paint_progress_b_vs).inflate()
        updateProgressBar()
    }

    /**
     * Builds everything that needs the inflated editing views: the hint popup, the progress bar,
     * the subscription flag on the canvas, the colour strip and its adapter, the hint counter, the
     * banner and the gif clicks.
     */
    private fun initViewStub() {
        // 当 ViewStub为空的时候, 让ViewStub Inflate
        if (viewStub == null) {
            viewStub = findViewById(R.id.path_tap_prt_vs)
            viewStub?.inflate()

            lazyHintPopup()

            findViewById<View>(R.id.id_tips_img_click_holder)
                .setOnClickListener(this)

            if (challengeListener == null) {
                progressSetup()
            }

            // Any one of a no-ad purchase, a subscription or userType 100 marks the canvas as
            // subscribed. saveTemplateToAlbum later uses this to drop the watermark.
            if (mPaintLyInfo != null) {
                if (mPaintLyInfo!!.isPurchaseNoAd) {
                    findViewById<PathViewPro>(R.id.path_view).setUserSubscription(true)
                } else if (mPaintLyInfo!!.isUserSubscription) {
                    findViewById<PathViewPro>(R.id.path_view).setUserSubscription(true)
                } else if (mPaintLyInfo!!.userType == 100) {
                    findViewById<PathViewPro>(R.id.path_view).setUserSubscription(true)
                }
            }

            // The strip scrolls horizontally, with 14dp spacing between items.
            val layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            findViewById<BaseColorListView>(R.id.svg_color_list_view).addItemDecoration(
                BasesicColorDecoratiion(AppUtils.dp2px(this, 14F))
            )
            findViewById<BaseColorListView>(R.id.svg_color_list_view).layoutManager = layoutManager
            colorList = ArrayList()
            // The adapter gets mSvgName and this activity only for an export controller on a
            // template with isOffline 0; otherwise it is built from the list alone.
            if (mTextureListener != null && templateRelation?.beanTemplateInfo?.isOffline == 0) {
                mSvgColorAdapter = AdapterSvgColor(colorList, mSvgName, this)
            } else {
                mSvgColorAdapter = AdapterSvgColor(colorList, this)
            }
            mSvgColorAdapter?.setISvgColorClick { this@ColoringActivity.onColorPicked(it) }
            // When a finished colour's dismiss animation ends, the colour is removed from
            // colorList at its position and the next colour is picked. While isAnimationIng is
            // true, onColorPicked ignores taps on the strip.
            mSvgColorAdapter?.setISvgColorAnimationListener(object : SvgColorAnimationListener {
                override fun onAnimationStart() {
                    findViewById<BaseColorListView>(R.id.svg_color_list_view).isAnimationIng = true
                }

                override fun onAnimationEnd(position: Int, colorId: Int) {
                    findViewById<BaseColorListView>(R.id.svg_color_list_view).isAnimationIng = false
                    colorList?.removeAt(position)
                    val nextColorId = this@ColoringActivity.selectNextColorId(colorId)
                    // -1 means the picture is finished and -2 means there is no list; neither
                    // value is a colour id.
                    if (nextColorId != -1 && nextColorId != -2) {
                        this@ColoringActivity.onColorPicked(nextColorId)
                    }
                }
            })
            findViewById<BaseColorListView>(R.id.svg_color_list_view).adapter = mSvgColorAdapter
            // Layout variant 2 anchors the hint buttons at the parent's end, above view_wand. Its
            // negative margins shift them 50dp down and 15dp right, and the counter and tip icons
            // move toward the right edge.
            if (lightHandler == 2) {
                val lightLayout = RelativeLayout.LayoutParams(
                    findViewById<View>(R.id.id_light_horizonal_layout).layoutParams
                )
                lightLayout.addRule(RelativeLayout.ALIGN_PARENT_END)
                //在xml中 view_wand 组件 的上方
                lightLayout.addRule(RelativeLayout.ABOVE, R.id.view_wand)
                //下边距
                lightLayout.bottomMargin = AppUtils.dp2px(this, -50F)
                //右边距
                lightLayout.rightMargin = AppUtils.dp2px(this, -15F)
                findViewById<View>(R.id.id_light_horizonal_layout).layoutParams = lightLayout

                val lightIntParams = findViewById<TextView>(R.id.id_light_num).layoutParams as ConstraintLayout.LayoutParams
                lightIntParams.horizontalBias = 0.717f
                findViewById<TextView>(R.id.id_light_num).layoutParams = lightIntParams

                val tipsParams = findViewById<LottieAnimationView>(R.id.id_tips_img).layoutParams as ConstraintLayout.LayoutParams
                tipsParams.horizontalBias = 1.0f
                findViewById<LottieAnimationView>(R.id.id_tips_img).layoutParams = tipsParams
                findViewById<LottieAnimationView>(R.id.id_paint_img).layoutParams = tipsParams

                findViewById<AutofitTextView>(R.id.reward_not_ready_hint_tv).setBackgroundResource(R.drawable.tip_rec_bg)
            }
            // the hints the app grants (as the shop and the task centre count them); the bought ones follow
            hintLevel = AppInfoPrefs.mPaintColorHintCount + AppInfoPrefs.taskGetHintTimes
            // The bought hints arrive later through goodsBoughtObserver and are added on top of
            // the free and task hints.
            goodsBoughtViewModel.goodsBoughtObserver.observe(this) { hintLevel += it.second.goodsNum }
            goodsBoughtViewModel.queryGoodsBought("com.paint.ly.colorbynumber.hint", "com.paint.ly.colorbynumber.hint")

            // Counter display: subscribers see no counter and the grey icons. With no hints, the
            // counter reads AD when a rewarded ad is ready and is hidden otherwise. In every other
            // case it shows the number.
            if (AppInfoPrefs.subStatus == 1) {
                findViewById<TextView>(R.id.id_light_num).visibility = View.GONE
                setLightState(false, false)
            } else if (hintLevel <= 0) {
                findViewById<TextView>(R.id.id_light_num).text = "0"
                findViewById<TextView>(R.id.id_light_num).visibility = View.GONE
                findViewById<TextView>(R.id.id_light_num_ad).visibility = View.GONE
                if (AdManager.getInstance().isRewardReady(this)) {
                    findViewById<TextView>(R.id.id_light_num).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.id_light_num).text = "AD"
                    findViewById<TextView>(R.id.id_light_num_ad).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.id_light_num_ad).text = "AD"
                    setLightState(true, false)
                } else {
                    findViewById<TextView>(R.id.id_light_num).visibility = View.GONE
                    findViewById<TextView>(R.id.id_light_num).text = "0"
                    setLightState(false, false)
                }
            } else {
                findViewById<TextView>(R.id.id_light_num).visibility = View.VISIBLE
                findViewById<TextView>(R.id.id_light_num).text = hintLevel.toString()
                setLightState(true, false)
            }
            // Subscribers get no banner call at all; initAdBanner decides for everyone else.
            if (AppInfoPrefs.subStatus != 1) {
                initAdBanner()
            }
            // The export controller sets up its own views once the strip exists.
            if (mTextureListener != null) {
                mTextureListener!!.onInitTextureView()
            }

            bindGifClicks()
        }
    }

    /**
     * pendingVideo stops a second generation while one is running. onVideoGenerated and
     * onVideoGenerateFailed clear it. mRippleView must already be set by onComplete, since its id
     * picks which button pulses.
     */
    private fun generateVideo() {
        if (pendingVideo) {
            return
        }
        // Each button pulses between 90% and 100% size until onShareResult clears its animation.
        when (mRippleView!!.id) {
            R.id.save_album_rv -> if (findViewById<ImageView>(R.id.save_album_iv) != null) {
                LogUtils.log("Color", "initMp4 show save Animation")
                pulse(findViewById<ImageView>(R.id.save_album_iv), 1000L)
            }
            R.id.share_image_rv -> if (findViewById<TextView>(R.id.share_image_iv) != null) {
                pulse(findViewById<TextView>(R.id.share_image_iv), 1000L)
            }
            R.id.share_video_rv -> if (findViewById<TextView>(R.id.share_video_iv) != null) {
                pulse(findViewById<TextView>(R.id.share_video_iv), 1000L)
            }
        }
        if (findViewById<PathViewPro>(R.id.path_view) != null) {
            pendingVideo = true
            // exportVideo reports back through onVideoGenerated or onVideoGenerateFailed.
            findViewById<PathViewPro>(R.id.path_view).exportVideo()
        }
    }

    /**
     * Counts c one-second ticks, with c taken from the remote setting, then shows the bottom gif;
     * -1 turns this off. Example: c = 5 emits at 0 to 4 seconds and completes with the fifth tick,
     * 4 seconds in. c = 0 completes at once.
     */
    private fun startScheduledHint() {
        val c = RemoteConfigPrefs.getCommerceShowTime(this)
        if (c != -1) {
            disposable = io.reactivex.Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .take(c.toLong())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete {
                    initGifBottom()
                }.subscribe()
        }
    }

    /**
     * Plays the tip animation on both icons. When each animation ends, the icon shows bright or
     * grey depending on the current hintLevel. Message 147 runs this after a reward's "+1"
     * animation.
     */
    private fun startTipAnimationsWithDraw() {
        if (findViewById<LottieAnimationView>(R.id.id_tips_img) != null) {
            findViewById<LottieAnimationView>(R.id.id_tips_img).setAnimation("lottie_tip.json")
            findViewById<LottieAnimationView>(R.id.id_tips_img).addAnimatorListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    updateTipImages(true)
                }
            })
            findViewById<LottieAnimationView>(R.id.id_tips_img).playAnimation()
        }
        if (findViewById<LottieAnimationView>(R.id.id_paint_img) != null) {
            findViewById<LottieAnimationView>(R.id.id_paint_img).setAnimation("lottie_tip.json")
            findViewById<LottieAnimationView>(R.id.id_paint_img).addAnimatorListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    updateTipImages(true)
                }
            })
            findViewById<LottieAnimationView>(R.id.id_paint_img).playAnimation()
        }
    }

    /**
     * Shows tipWord in the shared tip text, which message 153 hides. In layout variant 2, the
     * light_text message gets a fixed 186dp width and other messages wrap; both sit 34dp from the
     * end.
     */
    fun showTip(tipWord: String) {
        if (lightHandler == 2) {
            val rewardNotReady = findViewById<AutofitTextView>(R.id.reward_not_ready_hint_tv).layoutParams
                    as ConstraintLayout.LayoutParams
            if (resources.getString(R.string.light_text) == tipWord) {
                rewardNotReady.width = AppUtils.dp2px(this, 186F)
            } else {
                rewardNotReady.width = ConstraintLayout.LayoutParams.WRAP_CONTENT
            }
            rewardNotReady.rightMargin = AppUtils.dp2px(this, 34F)
            rewardNotReady.endToEnd = 0
        }
        findViewById<AutofitTextView>(R.id.reward_not_ready_hint_tv).text = tipWord
        findViewById<AutofitTextView>(R.id.reward_not_ready_hint_tv).visibility = View.VISIBLE
    }

    /**
     * Inflates the share panel once and wires its buttons. The three ripple buttons reach
     * onComplete after their ripple ends, and the icon and panel taps go to onClick.
     * showFinishFlag calls this before the share flow, with the save message hidden.
     */
    private fun initShareView() {
        if (shareViewGroup == null) {
            shareViewGroup = findViewById<ViewStub>(R.id.share_vs).inflate()
        }
        findViewById<ImageView>(R.id.share_cancel_iv).setOnClickListener(this)
        val shareTotalLayout = findViewById<ConstraintLayout>(R.id.share_total_rl)
        val shareVideoRv = shareTotalLayout.findViewById<View>(R.id.share_video_rv) as RippleView
        val saveAlbumRv = shareTotalLayout.findViewById<View>(R.id.save_album_rv) as RippleView
        val shareImageRv = shareTotalLayout.findViewById<View>(R.id.share_image_rv) as RippleView
        findViewById<RippleView>(R.id.share_video_rv).setOnRippleCompleteListener(this)
        findViewById<RippleView>(R.id.save_album_rv).setOnRippleCompleteListener(this)
        findViewById<RippleView>(R.id.share_image_rv).setOnRippleCompleteListener(this)
        findViewById<AutofitTextView>(R.id.share_save_msg).visibility = View.GONE
        findViewById<ImageView>(R.id.save_album_iv).clearAnimation()
        findViewById<ConstraintLayout>(R.id.share_total_rl).setOnClickListener(this)
        findViewById<TextView>(R.id.share_image_iv).setOnClickListener(this)
        findViewById<ImageView>(R.id.save_album_iv).setOnClickListener(this)
        findViewById<TextView>(R.id.share_video_iv).setOnClickListener(this)
        findViewById<TextView>(R.id.share_next_tv).setOnClickListener(this)
    }

    /**
     * Like startTipAnimationsWithDraw, except that each icon ends bright without checking
     * hintLevel. setLightState uses it when playMode is set.
     */
    private fun startTipAnimations() {
        if (findViewById<LottieAnimationView>(R.id.id_tips_img) != null) {
            findViewById<LottieAnimationView>(R.id.id_tips_img).setAnimation("lottie_tip.json")
            findViewById<LottieAnimationView>(R.id.id_tips_img).addAnimatorListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    showTipImages(true)
                }
            })
            findViewById<LottieAnimationView>(R.id.id_tips_img).playAnimation()
        }
        if (findViewById<LottieAnimationView>(R.id.id_paint_img) != null) {
            findViewById<LottieAnimationView>(R.id.id_paint_img).setAnimation("lottie_tip.json")
            findViewById<LottieAnimationView>(R.id.id_paint_img).addAnimatorListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    showTipImages(true)
                }
            })
            findViewById<LottieAnimationView>(R.id.id_paint_img).playAnimation()
        }
    }

    /**
     * Hides the watermark tip texts and shows progressBarView while the reward is requested; the
     * close button checks that view's visibility.
     */
    private fun hideTipViews() {
        tipTextView2?.visibility = View.GONE
        tipTextView?.visibility = View.GONE
        progressBarView?.visibility = View.VISIBLE
    }

    /**
     * Shows the rewarded ad when one is loaded, with this activity as listener, so omComplete
     * grants the hint. Otherwise it logs the failure and tells the user according to
     * rewardCategory: the hint button gets a 3-second tip, the watermark gets a toast and TEMPLATE
     * gets nothing.
     */
    private fun onRewardRequest() {
        AppUtils.recordEvent("gljz9r")
        EventUtils.trackSimpleEvent("reward_request")
        if (AdManager.getInstance().isRewardReady(this)) {
            EventUtils.trackSimpleEvent("reward_rq_success")
            AdManager.getInstance().showReward(this, this)
        } else {
            EventUtils.trackEvent(this, "reward_rq_failed", *arrayOf<Any?>("ad_failed_why", "network anomaly"))
            if (rewardCategory == RewardCategory.WATER_MARK) {
                AppUtils.logEvent(this, "ad_get_reward_wm_failed")
                AppUtils.recordEvent(this, "ad_get_reward_wm_failed")
            }
            when (rewardCategory) {
                RewardCategory.EDIT_COLOR_HINT_TOP -> {
                    AppUtils.logEvent(this, "ad_get_hint_failed")
                    AppUtils.recordEvent(this, "ad_get_hint_failed")
                    if (findViewById<AutofitTextView>(R.id.reward_not_ready_hint_tv) != null) {
                        showTip(resources.getString(R.string.light_text))
                        // Removing any pending 153 first restarts the 3-second hide delay.
                        mHandler.removeMessages(153)
                        mHandler.sendEmptyMessageDelayed(153, 3000L)
                    }
                }
                RewardCategory.TEMPLATE -> {}
                RewardCategory.WATER_MARK -> {
                    Toast.makeText(this, resources.getString(R.string.light_text), Toast.LENGTH_SHORT).show()
                }
                else -> {}
            }
        }
    }

    /**
     * Called when a rewarded video completes. hintLevel rises by one at once, and the "+1"
     * animation afterwards updates the stored count and the counter.
     */
    override fun omComplete() {
        EventUtils.trackRewardLocation("reward_impression", "remind")
        EventUtils.trackRewardLocation("reward_callback", "remind")
        hintLevel++
        val tipSuccess = findViewById<TextView>(R.id.tip_success_tv)
        animateTipText(tipSuccess, 1)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Next and the other exit id both stop the loaders and the banner before closing; only
            // next is tracked.
            R.id.share_next_tv -> {
                trackEditEvent(EditEvent.TAP_NEXT)
                cancelTasks()
                AdManager.getInstance().destroyBanner()
                finish()
            }

            // The same exit as next, without the tap_next event.
            2131362621 -> {
                cancelTasks()
                AdManager.getInstance().destroyBanner()
                finish()
            }

            R.id.btn_try_again -> {
                LogUtils.log("Coloring", "try again")
                // Retries with the same templateRelation, so the download-or-parse choice is made
                // again from scratch.
                initTemplateInfo(templateRelation)
            }

            R.id.id_back -> {
                AdManager.getInstance().destroyBanner()
                finish()
            }

            // Hint button, ignored once the picture is finished. Subscribers are set to 3 hints on
            // each tap and the decrease below is skipped for them, so they always get a hint.
            R.id.id_tips_img_click_holder -> {
                if (isSharing) {
                    return
                }
                isFromReward = false
                updateTipImages(false)

                showTipImages(false)
                rewardCategory = RewardCategory.EDIT_COLOR_HINT_TOP

                if (AppInfoPrefs.subStatus == 1) {
                    hintLevel = 3
                }
                // With no hints left, the tap asks for a rewarded ad instead of using a hint.
                if (hintLevel <= 0) {
                    if (AdManager.getInstance().isRewardReady(this)) {
                        AppUtils.logEvent(this, "ad_get_hint")
                        AppUtils.recordEvent(this, "ad_get_hint")
                    } else {
                        AppUtils.logEvent(this, "ad_get_hint_gray")
                        AppUtils.recordEvent(this, "ad_get_hint_gray")
                    }
                    trackEditEvent(EditEvent.GET_HINT_1)
                    EventUtils.trackRewardTrigger(this, "remind")
                    onRewardRequest()
                    EventUtils.trackRewardLocation("reward_open", "remind")
                    return
                }
                // The decrease spends a free, task or bought hint (ColoringPropsFindNumObserver); the
                // count is also kept in mPaintLyInfo.
                if (AppInfoPrefs.subStatus != 1) {
                    hintLevel--
                }

                if (findViewById<PathViewPro>(R.id.path_view) != null) {
                    // The hint itself is zoomToBlock on the canvas; the events and the hint_used
                    // user property follow it.
                    findViewById<PathViewPro>(R.id.path_view).zoomToBlock()
                    AppUtils.logEvent(this, "use_hint")
                    AppUtils.recordEvent(this, "use_hint")
                    trackEditEvent(EditEvent.USE_HINT)

                    SpecialEventRevenueTracker.trackHintUsed(this)

                    if (mUserPropertyBean != null) {
                        val hintUsed = mUserPropertyBean!!.hint_used
                        mUserPropertyBean!!.hint_used = hintUsed + 1
                        EventUtils.setUserProperties(
                            this,
                            *arrayOf<Any?>("hint_used", mUserPropertyBean!!.hint_used)
                        )
                    }
                }
                findViewById<TextView>(R.id.id_light_num).text = hintLevel.toString()
                // Reaching 0 switches the counter to AD and plays the tip animation when a reward
                // is ready. Otherwise the grey icons are shown.
                if (hintLevel == 0) {
                    if (AdManager.getInstance().isRewardReady(this)) {
                        findViewById<TextView>(R.id.id_light_num).text = "AD"
                        setLightState(true, true)
                    } else {
                        setLightState(false, false)
                    }
                }

                // The remaining count is also written to mPaintLyInfo.editHintCount.
                if (mPaintLyInfo != null) {
                    mPaintLyInfo!!.editHintCount = hintLevel
                }
            }

            2131362628 -> {
                AppUtils.logEvent(this, "use_tap_banner_social")
                AppUtils.recordEvent(this, "use_tap_banner_social")
                AppUtils.openSocialPage(this, "fb", "https://social.example/studio-page")
            }

            // Close button of the watermark tip. It logs a close event only while progressBarView
            // is visible, then dismisses popupWindow.
            R.id.path_view_pro_tip_close_button -> {
                if (progressBarView != null && progressBarView!!.visibility == View.VISIBLE) {
                    AppUtils.logEvent(this, "ad_get_reward_wm_close")
                    AppUtils.recordEvent(this, "ad_get_reward_wm_close")
                }
                dismissPopup()
            }

            // The watermark tip's ad button asks for a rewarded ad under WATER_MARK.
            R.id.path_view_pro_tip_ad_button -> {
                AppUtils.logEvent(this, "ad_get_reward_wm")
                AppUtils.recordEvent(this, "ad_get_reward_wm")
                EventUtils.trackRewardTrigger(this, "watermark")
                rewardCategory = RewardCategory.WATER_MARK

                hideTipViews()
                onRewardRequest()
                EventUtils.trackRewardLocation("reward_open", "watermark")
            }
        }
    }

    /**
     * When enabled, it hides the tip (153) and shows the bright icons, or plays the tip animation
     * when playMode is set. When disabled, it shows the grey _up icons.
     */
    private fun setLightState(enabled: Boolean, playMode: Boolean) {
        if (enabled) {
            mHandler.sendEmptyMessage(153)
            if (playMode) {
                startTipAnimations()
            } else {
                findViewById<LottieAnimationView>(R.id.id_tips_img).setImageResource(R.drawable.tips_img)
                findViewById<LottieAnimationView>(R.id.id_paint_img).setImageResource(R.drawable.paint_img)
            }
        } else {
            findViewById<LottieAnimationView>(R.id.id_tips_img).setImageResource(R.drawable.tips_img_up)
            findViewById<LottieAnimationView>(R.id.id_paint_img).setImageResource(R.drawable.paint_img_up)
        }
    }

    /**
     * Stops the timer, the countdown and the animations, clears the adapter's animation listener
     * and releases the canvas before super.onDestroy. The quit event is quit_sharing once
     * showFinishFlag has run; otherwise it is quit_editor, with play time and progress.
     */
    override fun onDestroy() {
        AdController.instance().setRewardVideoStateStateListener(null)
        releaseTimers()
        disposable?.dispose()
        if (findViewById<LottieAnimationView>(R.id.id_tips_img) != null) {
            findViewById<LottieAnimationView>(R.id.id_tips_img).cancelAnimation()
        }
        mSvgColorAdapter?.setISvgColorAnimationListener(null)

        if (findViewById<LottieAnimationView>(R.id.popup_hint_animation_view) != null) {
            findViewById<LottieAnimationView>(R.id.popup_hint_animation_view).cancelAnimation()
        }
        if (findViewById<PathViewPro>(R.id.path_view) != null) {
            findViewById<PathViewPro>(R.id.path_view).setShowShareAnim(false)
            findViewById<PathViewPro>(R.id.path_view).releaseResources()
        }

        if (isSharing) {
            trackEditEvent(EditEvent.QUIT_SHARING)
        } else {
            trackEditEvent(EditEvent.QUIT_EDITOR)
        }
        super.onDestroy()
        System.gc()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // A first press of back returns false without calling super, so Activity's default
        // handling is skipped for that press. Repeats and other keys go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event?.repeatCount == 0) {
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Saves progress when the screen pauses, except on challenge screens. saveDrawInfo's own guard
     * limits this to one save per resume.
     */
    override fun onPause() {
        super.onPause()
        if (challengeListener == null) {
            saveDrawInfo()
        }
    }

    /**
     * Request code 100 is the one checkPermissionAndShare uses. A grant continues the way
     * checkPermissionAndShare would, using the mIsSaveSuccess value it stored: share now when
     * already saved, else export the video. A denial with no rationale to show, meaning the user
     * chose not to be asked again, shows a snackbar that opens the app's settings.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 100) {
            for (i in permissions.indices) {
                if (permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE, ignoreCase = true)) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        if (mIsSaveSuccess) {
                            onShareResult()
                        } else {
                            generateVideo()
                        }
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        val showRationale = shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        if (!showRationale) {
                            // The snackbar is built once and shown again on later denials.
                            if (snackbarRef == null) {
                                val editLayout = findViewById<RelativeLayout>(R.id.edit_total_layout)
                                snackbarRef = Snackbar.make(
                                    editLayout!!, R.string.im_permission_message,
                                    Snackbar.LENGTH_LONG)
                                snackbarRef?.setAction(R.string.im_permission_setting) { v ->
                                    openAppSettings(v)
                                }
                            }
                            snackbarRef?.show()
                        }
                    }
                }
            }
        }
    }

    /**
     * Opens the system app-details page for this package in a new task, where storage access can
     * be granted.
     */
    private fun openAppSettings(view: View?) {
        val intent = Intent()
        intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
        intent.data = Uri.fromParts("package", packageName, null)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }

    /**
     * Clearing startDelayFlag lets the next pause save again.
     */
    override fun onRestart() {
        super.onRestart()
        startDelayFlag = false
    }

    override fun onResume() {
        super.onResume()
        startDelayFlag = false
    }

    /**
     * When onPause has already saved, startDelayFlag makes this call skip.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (challengeListener == null) {
            saveDrawInfo()
        }
    }

    /**
     * The error view holds btn_try_again, which reruns initTemplateInfo.
     */
    private fun showErrorView() {
        findViewById<ConstraintLayout>(R.id.error_view).visibility = View.VISIBLE
        findViewById<ConstraintLayout>(R.id.loading_view).visibility = View.GONE
    }

    private fun showLoadingView() {
        findViewById<ConstraintLayout>(R.id.error_view).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.loading_view).visibility = View.VISIBLE
    }

    /** PathViewPro's answer from the colour picker: preview (isPreview) or result (isConfirm). */
    fun interface ColorPickerCallback {
        fun onPicked(colorIndex: Int, useCustomColor: Boolean, color: Int, original: Int, changeMaterial: Boolean,
                     applyAll: Boolean, materialName: String?, mode: PorterDuff.Mode?, isPreview: Boolean, isConfirm: Boolean)
    }

    /**
     * A long press on painted block dbId: FreeColoringPopWindow offers colours and materials for it
     * (material "name_modeOrdinal"); its changes go back to PathViewPro through callback.
     */
    fun showColorPicker(dbId: Int, color: Int, customColor: Int, originalColor: Int, material: String?, type: Int,
                        callback: ColorPickerCallback) {
        val pathView = findViewById<PathViewPro>(R.id.path_view) ?: return
        val popup = FreeColoringPopWindow(this, color, customColor, originalColor, material, pathView.isApplyToAll, mSvgName ?: "")
        popup.setSelectionChangeListener(object : FreeColoringPopWindow.OnSelectionChangeListener {
            override fun onSelectionChanged(isColorChanged: Boolean, color: Int, originalSelectColor: Int, isMaterialChanged: Boolean,
                                            isApplyToAll: Boolean, materialId: String?, mode: PorterDuff.Mode?,
                                            hasEditColor: Boolean, isConfirmAll: Boolean) {
                // The popup's values are passed on in order: dbId becomes colorIndex, hasEditColor
                // becomes isPreview and isConfirmAll becomes isConfirm.
                callback.onPicked(dbId, isColorChanged, color, originalSelectColor, isMaterialChanged, isApplyToAll,
                    materialId, mode, hasEditColor, isConfirmAll)
            }
        })
        popup.showAtLocation2(findViewById(R.id.edit_total_layout))
    }

    // PathViewPro: a long press or zoom-out hides the tip that showTip shows
    fun hideTips() {
        mHandler.sendEmptyMessage(153)
    }

    fun onWatermarkClick() {
        trackEditEvent(EditEvent.TAP_WATERMARK)
    }

    fun onVideoProgress(progress: Int) {
        LogUtils.log("Color", "video progress = $progress")
    }

    fun hideLoadingView() {
        findViewById<ConstraintLayout>(R.id.loading_view).visibility = View.GONE
    }

    /**
     * Restarts the 20-second idle wait. updateTipImages(false) leaves the icons as they are.
     */
    fun resetIdleTimer() {
        resetProgress()
        updateTipImages(false)
    }

    /**
     * Frees generateVideo for another attempt and shows the export error toast through message
     * 158.
     */
    fun onVideoGenerateFailed() {
        pendingVideo = false
        mHandler.sendEmptyMessage(158)
    }

    /**
     * Adds the new MP4 to the save lists and continues to sharing through message 135. If building
     * the path throws, the error is logged and sharing still goes ahead.
     */
    fun onVideoGenerated() {
        pendingVideo = false
        try {
            val file = File(ImageFileUtils.getMoviesPath(this, mSvgName + ".mp4"))
            saveImageFilePaths.add(file.absolutePath)
            saveImageFileMimeTypes.add("video/mp4")
        } catch (e: Exception) {
            LogUtils.log("cjy==", e.message.toString())
        }
        mHandler.sendEmptyMessage(135)
    }

    /**
     * Handles the message codes this class posts on mHandler: 135 share result, 137 share panel,
     * 153 hide tip, 156 share flow, 142 idle reset, 143 popup hint, 145 to 147 tip icons, 148
     * close hint popup, 158 export error, and 159 and 160 hide the gifs.
     */
    override fun handleAppMessage(msg: Message) {
        when (msg.what) {
            135 -> onShareResult()
            // Opens the share panel. It adds bottom padding and hides the native ad container,
            // then lays the canvas out above the panel once the panel has a measured height.
            137 -> {
                LogUtils.log("Color", "show Share Start")
                findViewById<ConstraintLayout>(R.id.share_total_rl).setPadding(0, 0, 0, AppUtils.dp2px(this, 30F))
                findViewById<RelativeLayout>(R.id.save_native_ad_container).visibility = View.GONE
                // Layout passes before the panel has a height are ignored. The first pass with a
                // height moves the canvas and starts its animation thread, then the listener
                // removes itself so this happens once.
                layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
                    val shareLayout = findViewById<ConstraintLayout>(R.id.share_total_rl)
                    if (shareLayout.height == 0) {
                        return@OnGlobalLayoutListener
                    }
                    val shareHeight = shareLayout.height.toFloat()
                    val topOffset = findViewById<ImageView>(R.id.share_cancel_iv).height + AppUtils.dp2px(this, 16F)
                    shareLayout.scaleX = 1f
                    shareLayout.scaleY = 1f
                    findViewById<PathViewPro>(R.id.path_view).layoutView(shareHeight, topOffset.toFloat())
                    findViewById<PathViewPro>(R.id.path_view).startAnimationThread()
                    findViewById<RelativeLayout>(R.id.edit_total_layout).viewTreeObserver
                        .removeOnGlobalLayoutListener(layoutListener)
                }
                findViewById<RelativeLayout>(R.id.edit_total_layout).viewTreeObserver
                    .addOnGlobalLayoutListener(layoutListener)
                if (findViewById<ImageView>(R.id.id_back).visibility == View.VISIBLE) {
                    ViewFadeUtils.fadeOut(findViewById<ImageView>(R.id.id_back), 1000L)
                }
                // Every transition runs for 1 second: the colour strip and banner slide down out
                // of view, the panel slides up, the back button fades out and the cancel button
                // fades in.
                slideOut(findViewById(R.id.svg_color_list_view), 1000L)
                slideOut(findViewById(R.id.banner_ad_rl), 1000L)
                slideIn(findViewById(R.id.share_total_rl), 1000L)
                ViewFadeUtils.fadeIn(findViewById<ImageView>(R.id.share_cancel_iv), 1000L)
                hideTopGif()
                hideBottomGif()
            }
            153 -> {
                if (findViewById<AutofitTextView>(R.id.reward_not_ready_hint_tv) != null
                    && findViewById<AutofitTextView>(R.id.reward_not_ready_hint_tv).visibility == View.VISIBLE) {
                    findViewById<AutofitTextView>(R.id.reward_not_ready_hint_tv).visibility = View.GONE
                }
            }
            156 -> {
                LogUtils.log("Color", "Handler EDIT_START_SHARE")
                startShareFlow()
            }
            142 -> resetProgress()
            // Idle popup hint; popupHintEnabled allows the top gif to start after the animation
            // ends.
            143 -> {
                popupHintEnabled = true
                showPopupHint(findViewById(R.id.popup_hint_animation_view))
            }
            145 -> showTipImages(true)
            146 -> updateTipImages(true)
            147 -> startTipAnimationsWithDraw()
            // Closes hintPopup and hides the popup hint view, leaving it unclickable.
            148 -> {
                val popup = hintPopup
                if (popup != null && popup.isShowing) {
                    popup.dismiss()
                }
                if (findViewById<LottieAnimationView>(R.id.popup_hint_animation_view) != null) {
                    findViewById<LottieAnimationView>(R.id.popup_hint_animation_view).visibility = View.GONE
                    findViewById<LottieAnimationView>(R.id.popup_hint_animation_view).isClickable = false
                }
            }
            158 -> {
                if (mTextureListener != null) {
                    Toast.makeText(this, "generate picture error,please try again", Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(this, "generate video error,please try again", Toast.LENGTH_SHORT).show()
                }
            }
            159 -> hideTopGif()
            160 -> hideBottomGif()
        }
    }

    /**
     * Returns -2 when colorList does not exist and -1 when it is empty. An empty list means the
     * picture is complete, so it either uploads a contest picture or runs showFinishFlag(1000).
     * Otherwise it takes the colour with the next id, or failing that the first colour in the
     * strip. Example: with [2, 5] left, finishing 4 picks 5; finishing 5 finds no 6, scrolls to
     * the start and picks 2.
     */
    private fun selectNextColorId(colorId: Int): Int {
        val colors = colorList ?: return -2
        return if (colors.size == 0) {
            AppUtils.logEvent(this, "fu_eidtor_2_share")
            AppUtils.recordEvent(this, "fu_eidtor_2_share")
            LogUtils.log("Color", "selectNextColorId finish")
            if (isActivityPic) {
                uploading = true
                showLoadingView()
                lifecycleScope.launch { uploadImageAndFinish() }
            } else {
                showFinishFlag(1000L)
            }
            -1
        } else {
            colors
                .firstOrNull { it.pathId == colorId + 1 }
                ?.pathId
                ?: run {
                    findViewById<BaseColorListView>(R.id.svg_color_list_view)?.scrollToPosition(0)
                    colors.first().pathId
                }
        }
    }

    /**
     * Selects colorId on the canvas and in the strip, redrawing each only when it changes. -2, and
     * any pick during the strip's removal animation, are ignored.
     */
    fun onColorPicked(colorId: Int) {
        if (colorId == -2) {
            return
        }
        if (findViewById<BaseColorListView>(R.id.svg_color_list_view).isAnimationIng) {
            return
        }
        val pathView = findViewById<PathViewPro>(R.id.path_view)
        if (pathView != null && pathView.selectPathId != colorId) {
            pathView.selectPathId = colorId
            pathView.invalidate()
        }
        val adapter = mSvgColorAdapter
        if (adapter != null && adapter.clickPathId != colorId) {
            adapter.clickPathId = colorId
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * This is called once per filled block. Ids not in hintCountMap are ignored, so the counts
     * stay unchanged for paths outside the colour map. enter_editor_up is logged only for the
     * first fill in this screen. It returns pathId when that colour has no block left, else
     * Int.MIN_VALUE (PathViewPro then drops the colour's swipe strokes).
     */
    fun checkPathIdFinished(pathId: Int): Int {
        val map = hintCountMap
        if (map == null || !map.containsKey(pathId)) {
            return Int.MIN_VALUE
        }
        // Example: colour 7 with 3 blocks left drops to 2 and returns Int.MIN_VALUE. With 1 left
        // it drops to 0, the device vibrates, the adapter dismisses colour 7 and 7 is returned.
        val count = hintCountMap!![pathId]!!
        // Each fill also counts one block for task 2 and writes its row.
        totalPaintCount++
        tasksViewModel.taskBean2Observer.value?.let { it.blockFinishNum++; tasksViewModel.updateQuestBean(it) }
        if (!isEnterEditorSent) {
            EventUtils.trackEvent(
                this,
                "enter_editor_up",
                *arrayOf<Any?>("location", svgOrigin, "pic_id", mSvgName ?: "")
            )
            isEnterEditorSent = true
        }
        LogUtils.log("Color", "progress = $totalPaintCount/$progressMax")
        updateProgressBar()
        val remaining = count - 1
        hintCountMap!![pathId] = remaining
        val size = colorList!!.size
        // The colour's strip entry gets one more painted block and is scrolled into view. A colour
        // missing from colorList returns Int.MIN_VALUE, although its count has already been
        // lowered.
        for (i in 0 until size) {
            if (colorList!![i].pathId == pathId) {
                colorList!![i].paintCount = colorList!![i].paintCount + 1
                findViewById<BaseColorListView>(R.id.svg_color_list_view).scrollToPosition(i)
                // 该颜色全部涂完时震动提示
                if (remaining == 0) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // A 200 ms one-shot at amplitude 15 of 255 on API 26 and up; older
                        // versions take only a duration.
                        vibrator?.vibrate(VibrationEffect.createOneShot(200L, 15))
                    } else {
                        vibrator?.vibrate(200L)
                    }
                    mSvgColorAdapter!!.setDismissPathId(pathId)
                }
                mSvgColorAdapter!!.notifyDataSetChanged()
                return if (remaining == 0) pathId else Int.MIN_VALUE
            }
        }
        return Int.MIN_VALUE
    }

    /**
     * Saves the painted fraction through PathViewPro, but only when the canvas reports paint and
     * no save has happened since the flag was last cleared. A fraction of 0 is not saved. Example:
     * 30 of 120 saves 0.25.
     */
    private fun saveDrawInfo() {
        if (findViewById<PathViewPro>(R.id.path_view) != null && !startDelayFlag && findViewById<PathViewPro>(R.id.path_view).isHavePaint()) {
            startDelayFlag = true

            if (totalPaintCount.toFloat() / progressMax != 0F) {
                LogUtils.log("Color", "saveDrawInfoToDb progress = $totalPaintCount / $progressMax")
                findViewById<PathViewPro>(R.id.path_view)
                    .saveProgress(totalPaintCount.toFloat() / progressMax)
            }
        }
    }

    /**
     * Completes the action of the tapped share button once the files are ready; texture mode hands
     * everything to the export controller. Save shows the saved message, stops the pulse and
     * writes the JPEG. Image share writes the JPEG if no save has succeeded yet, then shares it if
     * it exists. Video share shares the MP4 if it exists.
     */
    private fun onShareResult() {
        if (mTextureListener != null) {
            mTextureListener!!.onSharePicture()
            return
        }
        if (shareToAction == null) {
            shareToAction = ShareAction()
        }
        val ripple = mRippleView ?: return
        when (ripple.id) {
            R.id.save_album_rv -> {
                if (findViewById<AutofitTextView>(R.id.share_save_msg) != null) {
                    findViewById<AutofitTextView>(R.id.share_save_msg).visibility = View.VISIBLE
                }
                if (findViewById<ImageView>(R.id.save_album_iv) != null) {
                    findViewById<ImageView>(R.id.save_album_iv).clearAnimation()
                    mHandler.sendEmptyMessageDelayed(141, 4000L)
                }
                trackEditEvent(EditEvent.TAP_SAVE)
                saveTemplateToAlbum()
            }
            R.id.share_image_rv -> {
                if (findViewById<TextView>(R.id.share_image_iv) != null) {
                    findViewById<TextView>(R.id.share_image_iv).clearAnimation()
                }
                if (!mIsSaveSuccess) {
                    saveTemplateToAlbum()
                }
                val file = File(ImageFileUtils.getPicturesPath(this, mSvgName + ".jpg"))
                if (file.exists()) {
                    shareToAction!!.share(this, getString(2131886562), getString(2131886562), file.absolutePath, "image")
                }
                trackEditEvent(EditEvent.ENTER_SHARING)
                trackEditEvent(EditEvent.TAP_SHARE)
            }
            R.id.share_video_rv -> {
                if (findViewById<TextView>(R.id.share_video_iv) != null) {
                    findViewById<TextView>(R.id.share_video_iv).clearAnimation()
                }
                val file = File(ImageFileUtils.getMoviesPath(this, mSvgName + ".mp4"))
                if (file.exists()) {
                    shareToAction!!.share(this, getString(2131886562), getString(2131886562), file.absolutePath, "video")
                }
                trackEditEvent(EditEvent.ENTER_SHARING)
                trackEditEvent(EditEvent.TAP_SHARE)
            }
        }
    }

    /**
     * Shows the bright icons when isAvailable is true; false leaves them unchanged.
     */
    private fun showTipImages(isAvailable: Boolean) {
        if (findViewById<LottieAnimationView>(R.id.id_tips_img) != null && isAvailable) {
            findViewById<LottieAnimationView>(R.id.id_tips_img)
                .setImageResource(R.drawable.tips_img)
        }
        if (findViewById<LottieAnimationView>(R.id.id_paint_img) != null && isAvailable) {
            findViewById<LottieAnimationView>(R.id.id_paint_img)
                .setImageResource(R.drawable.paint_img)
        }
    }

    /**
     * With isActive, shows the bright icons while hints remain and the grey _up icons at 0; false
     * changes nothing.
     */
    private fun updateTipImages(isActive: Boolean) {
        if (findViewById<LottieAnimationView>(R.id.id_tips_img) != null && isActive) {
            if (hintLevel > 0) {
                findViewById<LottieAnimationView>(R.id.id_tips_img)
                    .setImageResource(R.drawable.tips_img)
            } else {
                findViewById<LottieAnimationView>(R.id.id_tips_img)
                    .setImageResource(R.drawable.tips_img_up)
            }
        }
        if (findViewById<LottieAnimationView>(R.id.id_paint_img) != null && isActive) {
            if (hintLevel > 0) {
                findViewById<LottieAnimationView>(R.id.id_paint_img)
                    .setImageResource(R.drawable.paint_img)
            } else {
                findViewById<LottieAnimationView>(R.id.id_paint_img).setImageResource(R.drawable.paint_img_up)
            }
        }
    }

    private fun resetProgress() {
        progressCount = 0
    }

    /**
     * Exports the canvas to a JPEG named after mSvgName and records it for the media scanner. The
     * image has no watermark when userType is 700 or 100, when a no-ad purchase exists, or when
     * the canvas was marked subscribed. The path is recorded even if the save fails, and the
     * scanner client is created and connected on the first call only.
     */
    fun saveTemplateToAlbum() {
        if (findViewById<PathViewPro>(R.id.path_view) != null) {
            // 付费或去广告用户保存无水印的图
            val noWatermark = mPaintLyInfo != null && (mPaintLyInfo!!.userType == 700
                    || mPaintLyInfo!!.userType == 100 || mPaintLyInfo!!.isPurchaseNoAd)
            val bitmap = findViewById<PathViewPro>(R.id.path_view)
                .exportBitmap(noWatermark || findViewById<PathViewPro>(R.id.path_view).isUserSubscription, null)
            mIsSaveSuccess = ImageFileUtils.saveBitmapToPictures(this, bitmap, mSvgName)
            val file = File(ImageFileUtils.getPicturesPath(this, mSvgName + ".jpg"))
            saveImageFilePaths.add(file.absolutePath)
            saveImageFileMimeTypes.add("image/*")
        }
        if (mediaScannerClient == null) {
            mediaScannerClient = MediaScanHelper(this, saveImageFilePaths, saveImageFileMimeTypes)
            mediaScannerClient!!.connect()
        }
    }

    /** A submitted contest picture finishes as any other, with its number on the share panel. */
    fun showFinishFlag(duration: Long, product: BeanProduct) {
        showFinishFlag(duration)
        // Set after showFinishFlag, because initShareView inside it hides this message.
        findViewById<AutofitTextView>(R.id.share_save_msg).text = getString(R.string.paint_product_id, product.no)
        findViewById<AutofitTextView>(R.id.share_save_msg).visibility = View.VISIBLE
    }

    /**
     * Every path ends with message 137 after 150 ms, which opens the share panel. That happens at
     * once for subscribers, without templateRelation, or without a loaded interstitial; otherwise
     * it waits until the interstitial closes.
     */
    private fun showInterstitialThenFinish() {
        if (templateRelation != null) {
            if (AppInfoPrefs.subStatus != 1) {
                LogUtils.log("Color", "Show InterstitialShareAd")
                EventUtils.trackEvent(this, "interstitial_trigger", *arrayOf<Any?>("ad_int_location", "done"))
                EventUtils.trackEvent(this, "interstitial_request", *arrayOf<Any?>())

                if (AdManager.getInstance().isInterstitialReady(this)) {
                    EventUtils.trackEvent(this, "interstitial_rq_success", *arrayOf<Any?>())
                    AdManager.getInstance().showInterstitial(this, object : AdController.VideoAdListener {

                        override fun onOpen() {
                            EventUtils.trackEvent(
                                this@ColoringActivity,
                                "interstitial_impression",
                                *arrayOf<Any?>("ad_int_location", "done")
                            )
                        }

                        override fun onClose() {
                            mHandler.sendEmptyMessageDelayed(137, 150L)
                        }

                        override fun omComplete() {}
                    })
                } else {
                    EventUtils.trackEvent(this, "interstitial_rq_failed", *arrayOf<Any?>())
                    mHandler.sendEmptyMessageDelayed(137, 150L)
                }
            } else {
                mHandler.sendEmptyMessageDelayed(137, 150L)
            }
        } else {
            mHandler.sendEmptyMessageDelayed(137, 150L)
        }
    }

    /**
     * Stops the idle timer before the finish ad and the share panel.
     */
    private fun startShareFlow() {
        releaseTimers()
        showInterstitialThenFinish()
    }

    /**
     * Moves the view up from one of its own heights below into place over duration, making it
     * visible at once.
     */
    private fun slideIn(view: View?, duration: Long) {
        if (view == null) return
        val edit = TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f,
            TranslateAnimation.RELATIVE_TO_SELF, 1f, TranslateAnimation.RELATIVE_TO_SELF, 0f)
        edit.duration = duration
        view.startAnimation(edit)
        view.visibility = View.VISIBLE
    }

    /**
     * Moves the view down by its own height, with visibility set to GONE at once; a duration of 0
     * skips the animation.
     */
    private fun slideOut(view: View?, duration: Long) {
        if (view == null) return
        if (duration == 0L) {
            view.visibility = View.GONE
            return
        }
        val edit = TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f,
            TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 1f)
        edit.duration = duration
        view.startAnimation(edit)
        view.visibility = View.GONE
    }

    /**
     * Scales the view from 90% to 100% about its centre without end, reversing each cycle, until
     * clearAnimation stops it.
     */
    private fun pulse(view: View?, duration: Long) {
        if (view == null) return
        val scale = ScaleAnimation(0.9f, 1f, 0.9f, 1f,
            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        scale.repeatCount = Animation.INFINITE
        scale.repeatMode = Animation.REVERSE
        scale.duration = duration
        view.startAnimation(scale)
    }

    /**
     * Shows the editing controls. It starts the idle timer and the progress bar (not for
     * challenges), logs enter_editor and posts initPosition. A duration of 0 makes the fades,
     * slides and scale immediate.
     */
    private fun enterEditor(duration: Long) {
        startDelayFlag = false

        // Clears the paint flag, so saveDrawInfo waits for new painting in this session.
        findViewById<PathViewPro>(R.id.path_view).setHavePaint(false)

        if (challengeListener == null) {
            startTimerTask()
        }

        if (challengeListener == null) {
            showProgressBar(duration)
        }

        EventUtils.trackEvent(
            this,
            "enter_editor",
            *arrayOf<Any?>("location", svgOrigin, "pic_id", mSvgName ?: "")
        )
        // Posted because initPosition reads view heights, which are 0 before the first layout.
        findViewById<RelativeLayout>(R.id.edit_total_layout)!!.post { initPosition() }

        ViewFadeUtils.fadeIn(findViewById(R.id.id_light_horizonal_layout), duration)

        slideIn(findViewById(R.id.banner_ad_rl), duration)
        slideIn(findViewById(R.id.svg_color_list_view), duration)

        if (findViewById<PathViewPro>(R.id.path_view) != null) {
            findViewById<PathViewPro>(R.id.path_view).setIsFinish(false)
            findViewById<PathViewPro>(R.id.path_view)
                .animate()
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(duration)
                .start()
        }

        updateProgressBar()

        // Starts the countdown to the bottom gif.
        startScheduledHint()
    }

    private fun showProgressBar(duration: Long) {
        findViewById<ProgressBar>(R.id.paint_progress_bar_iv).visibility = View.VISIBLE
        ViewFadeUtils.fadeIn(findViewById<ProgressBar>(R.id.paint_progress_bar_iv), duration)
    }

    /**
     * Rounds the painted fraction to a whole percent. Example: 37 of 120 is 0.308, shown as 31.
     */
    private fun updateProgressBar() {
        if (findViewById<ProgressBar>(R.id.paint_progress_bar_iv) != null) {
            val progressPercentage = totalPaintCount.toFloat() / progressMax
            Log.d("dcx==TAG", "recordPathProgressNew: +$progressPercentage")
            val x = Math.round(progressPercentage * 100)
            findViewById<ProgressBar>(R.id.paint_progress_bar_iv).progress = x
        }
    }

    /**
     * The timer thread ticks every second and counts only while the window has focus. At maxHint
     * (20) it asks for the popup hint (message 143) if a reward is ready then. Otherwise
     * it steps back to 19, so the check repeats on every later tick. resetProgress sets the count
     * to 0 and restarts the 20-second wait.
     */
    private fun startTimerTask() {
        if (timerTask == null) {
            timerTask = object : TimerTask() {
                override fun run() {
                    // Runs on the Timer thread; only message 143 reaches the main thread.
                    if (hasWindowFocus()) {
                        progressCount++
                        if (progressCount == maxHint) {
                            isUserSubscriptionFlag = AdManager.getInstance().isRewardReady(this@ColoringActivity)
                            if (isUserSubscriptionFlag) {
                                mHandler.sendEmptyMessage(143)
                            } else {
                                // Stepping back to 19 makes the next tick reach 20 again. After
                                // 143 is sent, the count passes 20 and keeps rising, so the popup
                                // is asked for once until resetProgress.
                                progressCount--
                            }
                        }
                    }
                }
            }
            timer = Timer()
            timer?.schedule(timerTask, 0L, 1000L)
        }
    }

    /**
     * Cancels and drops both, so startTimerTask can create a fresh pair later. Called before the
     * share flow and in onDestroy.
     */
    fun releaseTimers() {
        if (timerTask != null) {
            timerTask!!.cancel()
            timerTask = null
        }
        if (timer != null) {
            timer!!.cancel()
            timer = null
        }
    }

    /**
     * Puts the screen into the finished state. It hides the hint buttons, marks sharing, resets
     * the canvas zoom over duration and locks the canvas. With duration > 0 and no challenge, it
     * also saves progress, counts the hobby collection and adds the picture to task 3's waiting
     * map. Challenge templates end through the listener; others inflate the share panel and post
     * 156 after duration + 50 ms, which is 1050 ms after a painted finish.
     */
    private fun showFinishFlag(duration: Long) {
        LogUtils.log("Color", "showFinishFlag duration = $duration")

        if (findViewById<View>(R.id.id_light_horizonal_layout) != null) {
            findViewById<View>(R.id.id_light_horizonal_layout).visibility = View.GONE
        }

        isSharing = true
        isLocked = true
        if (findViewById<PathViewPro>(R.id.path_view) != null) {
            findViewById<PathViewPro>(R.id.path_view).resetTransform(duration)
            findViewById<PathViewPro>(R.id.path_view).setIsFinish(isLocked)
        }

        if (challengeListener == null && duration > 0) {
            saveDrawInfo()
            refreshHobbyCollected()
            // mSvgName is both the key and the value in waitReceivePicIdMap, and the map is
            // created when missing.
            tasksViewModel.taskBean3Observer.value?.let { task ->
                task.waitReceivePicIdMap = (task.waitReceivePicIdMap ?: HashMap()).apply { put(mSvgName ?: "", mSvgName ?: "") }
                tasksViewModel.updateQuestBean(task)
            }
        }

        if (findViewById<PathViewPro>(R.id.path_view) != null) {
            findViewById<PathViewPro>(R.id.path_view).setLockCanvas(true)
        }

        // finishTemplatePaintCount grows by one on every finish, including a picture that opens
        // already complete.
        if (mPaintLyInfo != null) {
            mPaintLyInfo!!.finishTemplatePaintCount = mPaintLyInfo!!.finishTemplatePaintCount + 1
        }

        LogUtils.log("Color", "FINISH pic start")
        trackEditEvent(EditEvent.FINISH_PIC)
        // pic_finished and trackPicFinished count only while isShowingShare is set.
        if (isShowingShare) {
            SpecialEventRevenueTracker.trackPicFinished(this)

            if (mUserPropertyBean != null) {
                val picFinished = mUserPropertyBean!!.pic_finished
                mUserPropertyBean!!.pic_finished = picFinished + 1
                EventUtils.setUserProperties(
                    this,
                    *arrayOf<Any?>("pic_finished", mUserPropertyBean!!.pic_finished)
                )
            }
        }
        if (challengeListener != null && challengeListener!!.isChallengeTemplate()) {
            challengeListener!!.finishPaintTemplate()
            return
        }
        initShareView()
        val msg = Message.obtain()
        msg.what = 156
        msg.obj = duration
        mHandler.sendMessageDelayed(msg, duration + 50)
    }

    /**
     * Maps each EditEvent to its analytics event. finish_pic and quit_editor need startTime and
     * report play time in whole seconds, and quit_editor also reports progress in percent. The
     * method is open for subclasses. Example: 125,400 ms gives play_duration 125, and 30 of 120
     * gives pic_progress 25.
     */
    open fun trackEditEvent(editEvent: EditEvent) {
        when (editEvent) {
            EditEvent.ENTER_EDITOR -> EventUtils.trackEvent(
                this,
                "enter_editor",
                *arrayOf<Any?>("location", svgOrigin, "pic_id", mSvgName ?: "")
            )

            EditEvent.FINISH_PIC -> {
                if (isStartTimeUnset()) {
                    return
                }
                Log.d("dcx--", "")
                EventUtils.trackEvent(
                    this,
                    "finish_pic",
                    *arrayOf<Any?>(
                        "play_duration",
                        Math.round((System.currentTimeMillis() - startTime) / 1000f),
                        "location",
                        svgOrigin,
                        "pic_id",
                        mSvgName ?: ""
                    )
                )
                LogUtils.log("Color", "打点 finish_pic")
            }
            EditEvent.QUIT_EDITOR -> {
                if (isStartTimeUnset()) {
                    return
                }
                EventUtils.trackEvent(
                    this,
                    "quit_editor",
                    *arrayOf<Any?>(
                        "play_duration",
                        Math.round((System.currentTimeMillis() - startTime) / 1000f),
                        "pic_progress",
                        Math.round(totalPaintCount.toFloat() / progressMax * 100),
                        "location",
                        svgOrigin,
                        "pic_id",
                        mSvgName ?: ""
                    )
                )
            }
            EditEvent.ENTER_SHARING -> {
                EventUtils.trackEvent(this, "enter_sharing", *arrayOf<Any?>())
            }
            EditEvent.QUIT_SHARING -> {
                EventUtils.trackEvent(this, "quit_sharing", *arrayOf<Any?>())
            }
            EditEvent.TAP_SAVE -> {
                EventUtils.trackEvent(this, "tap_save", *arrayOf<Any?>())
            }
            EditEvent.TAP_SHARE -> {
                EventUtils.trackEvent(this, "tap_share", *arrayOf<Any?>("location", svgOrigin))
            }
            EditEvent.TAP_NEXT -> {
                EventUtils.trackEvent(this, "tap_next", *arrayOf<Any?>())
            }
            EditEvent.TAP_WATERMARK -> {
                EventUtils.trackEvent(this, "tap_watermark", *arrayOf<Any?>())
            }
            EditEvent.USE_HINT -> {
                EventUtils.trackEvent(this, "use_hint", *arrayOf<Any?>())
            }
            EditEvent.GET_HINT_1 -> {
                EventUtils.trackEvent(this, "get_hint_1", *arrayOf<Any?>())
            }
            EditEvent.GET_HINT_2 -> {
                EventUtils.trackEvent(this, "get_hint_2", *arrayOf<Any?>())
            }
            EditEvent.GET_HINT_3 -> {
                EventUtils.trackEvent(this, "get_hint_3", *arrayOf<Any?>())
            }
            else -> {}
        }
    }

    /**
     * Shows the top promotion gif when the remote interval is not -1, then hides it after that
     * many seconds through message 159. The gif is cached in filesDir under the last path segment
     * of its URL, so a URL ending /icon.gif is stored as icon.gif. A missing file is downloaded
     * first and shown on success; failures show nothing.
     */
    private fun initGifTop() {
        if (findViewById<GifImageView>(R.id.top_e_commerce_gifView) == null) {
            return
        }
        val id = RemoteConfigPrefs.getCommerceTopInterval(this)
        if (id != -1) {
            val iconUrl = RemoteConfigPrefs.getCommerceIconUrl2(this)
            LogUtils.log("LW==getCommerceIconUrl2", iconUrl)

            val imgUrl = iconUrl.substring(iconUrl.lastIndexOf('/') + 1)
            val iconFile = File(filesDir.toString() + "/" + imgUrl)
            if (iconFile.exists()) {
                try {
                    findViewById<GifImageView>(R.id.top_e_commerce_gifView).visibility = View.VISIBLE
                    topGif = GifDrawable(iconFile)
                    if (!topGif!!.isRecycled()) {
                        findViewById<GifImageView>(R.id.top_e_commerce_gifView).background = topGif
                        topGif!!.start()
                    }
                    EventUtils.trackEvent(this, "ds_entrance_show", *arrayOf<Any?>(
                        "goods_url",
                        RemoteConfigPrefs.getCommerceHtmlUrl2(this),
                        "entrance_id",
                        "1"
                    ))
                    // Example: an interval of 8 hides the gif after 8000 ms.
                    mHandler.sendEmptyMessageDelayed(159, (id * 1000).toLong())
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            } else {
                ImageDownloader(object : DownloadCallback {
                    override fun onStart() {
                    }

                    override fun onFailure() {
                    }

                    override fun onSuccess() {
                        runOnUiThread {
                            try {
                                findViewById<GifImageView>(R.id.top_e_commerce_gifView).visibility = View.VISIBLE
                                topGif = GifDrawable(File(filesDir.toString() + "/" + imgUrl))
                                if (!topGif!!.isRecycled()) {
                                    findViewById<GifImageView>(R.id.top_e_commerce_gifView).background = topGif
                                    topGif!!.start()
                                }
                                EventUtils.trackEvent(this@ColoringActivity, "ds_entrance_show", *arrayOf<Any?>(
                                    "goods_url",
                                    RemoteConfigPrefs.getCommerceHtmlUrl2(this@ColoringActivity),
                                    "entrance_id",
                                    "1"
                                ))
                                mHandler.sendEmptyMessageDelayed(159, (id * 1000).toLong())
                            } catch (e: IOException) {
                                e.printStackTrace()
                            }
                        }
                    }
                }, filesDir.path, imgUrl, iconUrl).start()
            }
        } else {
            findViewById<GifImageView>(R.id.top_e_commerce_gifView).visibility = View.GONE
        }
    }

    /**
     * Follows the same cache-or-download flow for the bottom gif, entrance 2. It first disposes
     * the countdown that called it, and a hide time of -1 keeps the gif shown.
     */
    private fun initGifBottom() {
        if (findViewById<GifImageView>(R.id.bottom_e_commerce_gifView) == null) {
            return
        }
        if (disposable != null && !disposable!!.isDisposed) {
            disposable!!.dispose()
        }
        val iconUrl = RemoteConfigPrefs.getCommerceIconUrl3(this)
        LogUtils.log("LW==getCommerceIconUrl3", iconUrl)
        val url = iconUrl.substring(iconUrl.lastIndexOf('/') + 1)
        val iconFile = File(filesDir.toString() + "/" + url)
        if (iconFile.exists()) {
            try {
                findViewById<GifImageView>(R.id.bottom_e_commerce_gifView).visibility = View.VISIBLE
                bottomGif = GifDrawable(iconFile)
                if (!bottomGif!!.isRecycled()) {
                    findViewById<GifImageView>(R.id.bottom_e_commerce_gifView).background = bottomGif
                    bottomGif!!.start()
                }
                EventUtils.trackEvent(this, "ds_entrance_show", *arrayOf<Any?>(
                    "goods_url",
                    RemoteConfigPrefs.getCommerceHtmlUrl3(this),
                    "entrance_id",
                    "2"
                ))
                if (RemoteConfigPrefs.getCommerceHideTime(this) != -1) {
                    val time = (RemoteConfigPrefs.getCommerceHideTime(this) * 1000).toLong()
                    mHandler.sendEmptyMessageDelayed(160, time)
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        } else {
            ImageDownloader(object : DownloadCallback {
                override fun onStart() {
                }

                override fun onFailure() {
                }

                override fun onSuccess() {
                    runOnUiThread {
                        try {
                            findViewById<GifImageView>(R.id.bottom_e_commerce_gifView).visibility = View.VISIBLE
                            bottomGif = GifDrawable(File(filesDir.toString() + "/" + url))
                            if (!bottomGif!!.isRecycled()) {
                                findViewById<GifImageView>(R.id.bottom_e_commerce_gifView).background = bottomGif
                                bottomGif!!.start()
                            }
                            EventUtils.trackEvent(this@ColoringActivity, "ds_entrance_show", *arrayOf<Any?>(
                                "goods_url",
                                RemoteConfigPrefs.getCommerceHtmlUrl3(this@ColoringActivity),
                                "entrance_id",
                                "2"
                            ))
                            if (RemoteConfigPrefs.getCommerceHideTime(this@ColoringActivity) != -1) {
                                val time = (RemoteConfigPrefs.getCommerceHideTime(this@ColoringActivity) * 1000).toLong()
                                mHandler.sendEmptyMessageDelayed(160, time)
                            }
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                    }
                }
            }, filesDir.path, url, iconUrl).start()
        }
    }

    /**
     * Open so that subclasses can change when the duration events are skipped. Here, true means
     * loadTemplateInfo never ran.
     */
    open fun isStartTimeUnset(): Boolean {
        return startTime == 0L
    }

    /**
     * Entry point from the share buttons after their ripple ends, doing nothing while the
     * permission snackbar is shown. With storage access granted, it shares directly when both the
     * MP4 and the JPEG for mSvgName exist, and otherwise exports the video first. Without access,
     * it asks for read and write access under code 100. On API levels below 23 it does nothing.
     */
    fun checkPermissionAndShare() {
        val snackbar = snackbarRef
        if (snackbar != null && snackbar.isShown) {
            return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
                val videoFile = File(ImageFileUtils.getMoviesPath(this, mSvgName + ".mp4"))
                val imageFile = File(ImageFileUtils.getPicturesPath(this, mSvgName + ".jpg"))
                mIsSaveSuccess = videoFile.exists() && imageFile.exists()
                if (mIsSaveSuccess) {
                    onShareResult()
                } else {
                    generateVideo()
                }
            } else {
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    ),
                    100
                )
            }
        }
    }

    /**
     * Plays the popup hint and makes it clickable until its animation ends.
     */
    private fun showPopupHint(view: LottieAnimationView?) {
        if (view != null) {
            view.isClickable = true
            view.visibility = View.VISIBLE
            view.playAnimation()
        }
    }

    /**
     * Switches the screen to texture mode. It has to be bound before initTemplateInfo runs for the
     * archive path to be taken, because initTemplateInfo and executeAsync check mTextureListener.
     */
    open fun bindExportController(controller: TextureListener?) {
        mTextureListener = controller
    }

    /**
     * RippleView calls this when a share-panel button's ripple ends. The button is kept for
     * generateVideo and onShareResult.
     */
    override fun onComplete(mRippleView: RippleView) {
        this.mRippleView = mRippleView
        checkPermissionAndShare()
    }

    /**
     * Shows the "+count" text and starts its animation from a fixed spot. On the first run it
     * waits for a layout pass to record the text's x and y. Later runs put the text back there and
     * restore its scale, which the flight animation shrinks to 10%.
     */
    private fun animateTipText(target: TextView, count: Int) {
        lastLayoutListener = View.OnLayoutChangeListener { v, _, _, _, _, _, _, _, _ ->
            lastLayoutX = v.x
            lastLayoutY = v.y
            target.removeOnLayoutChangeListener(lastLayoutListener)
            playAddHintAnimation(target, count)
        }
        if (lastLayoutX == 0f) {
            target.addOnLayoutChangeListener(lastLayoutListener)
        } else {
            target.x = lastLayoutX
            target.y = lastLayoutY
            target.scaleX = 1f
            target.scaleY = 1f
            playAddHintAnimation(target, count)
        }
        target.visibility = View.VISIBLE
    }

    // "+n" 先浮现, 再飞向提示按钮
    private fun playAddHintAnimation(view: TextView, count: Int) {
        findViewById<TextView>(R.id.tip_add_tv).text = "+$count"
        view.text = "+$count"
        val offset = AppUtils.dp2px(this, 30F).toFloat()
        val tipsLocation = IntArray(2)
        findViewById<LottieAnimationView>(R.id.id_tips_img).getLocationOnScreen(tipsLocation)
        val viewLocation = IntArray(2)
        view.getLocationOnScreen(viewLocation)
        val dx = tipsLocation[0] + findViewById<LottieAnimationView>(R.id.id_tips_img).width / 2f -
                (viewLocation[0] + view.width / 2f)
        val dy = tipsLocation[1] + findViewById<LottieAnimationView>(R.id.id_tips_img).height / 2f -
                (viewLocation[1] + view.height / 2f) + offset
        // dx and dy are the offsets from the text's centre to the hint button's centre, with the
        // 30dp offset added to dy.
        val flyAnimator = ObjectAnimator.ofPropertyValuesHolder(
            view,
            PropertyValuesHolder.ofFloat("alpha", 1f, 0f),
            PropertyValuesHolder.ofFloat("translationX", dx),
            PropertyValuesHolder.ofFloat("translationY", dy),
            PropertyValuesHolder.ofFloat("scaleX", 1f, 0.1f),
            PropertyValuesHolder.ofFloat("scaleY", 1f, 0.1f)
        )
        flyAnimator.duration = 500L
        val showAnimator = ObjectAnimator.ofPropertyValuesHolder(
            view,
            PropertyValuesHolder.ofFloat("alpha", 0f, 1f),
            PropertyValuesHolder.ofFloat("translationY", -offset)
        )
        showAnimator.duration = 700L
        showAnimator.start()
        // Timeline: the text fades in and rises 30dp over 700 ms, waits 300 ms, then flies to the
        // button while shrinking and fading over 500 ms, ending 1500 ms in.
        flyAnimator.startDelay = showAnimator.duration + 300
        flyAnimator.start()
        // After the flight, tip_add_tv rises 60dp and fades out over 500 ms, then is hidden.
        val animationSet = AnimationSet(false)
        val translate = TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 0f, Animation.ABSOLUTE, -offset * 2
        )
        val alpha = AlphaAnimation(1f, 0f)
        animationSet.fillAfter = false
        animationSet.duration = 500L
        animationSet.addAnimation(translate)
        animationSet.addAnimation(alpha)
        animationSet.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation) {
                findViewById<TextView>(R.id.tip_add_tv).visibility = View.GONE
            }

            override fun onAnimationRepeat(animation: Animation) {}

            override fun onAnimationStart(animation: Animation) {}
        })
        flyAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                findViewById<TextView>(R.id.tip_add_tv).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tip_add_tv).startAnimation(animationSet)
                // Message 147 replays the tip animation on the hint button.
                mHandler.sendEmptyMessage(147)
                // omComplete has already raised hintLevel; the stored free hints grow by count
                // (omComplete passes 1). The counter text changes only when noAdMode is not 1.
                AppInfoPrefs.mPaintColorHintCount += count
                if (findViewById<TextView>(R.id.id_light_num) != null && AppInfoPrefs.subStatus != 1) {
                    findViewById<TextView>(R.id.id_light_num).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.id_light_num).text = hintLevel.toString()
                }
            }
        })
    }

    override fun onClick() {
        TODO("Not yet implemented")
    }

    fun isFullScreen(): Boolean {
        return false
    }

    override fun onClose() {}

    override fun onFailed(s: String?) {}

    override fun onLoaded() {}

    override fun onOpen() {}
}
