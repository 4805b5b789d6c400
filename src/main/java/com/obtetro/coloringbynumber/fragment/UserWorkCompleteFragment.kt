/*
 * Shows the user's finished coloring works in a paged grid and drives a per-item popup for saving,
 * sharing, restarting and deleting them. The grid mixes two sources: rows delivered by the
 * activity-scoped ViewModelUserWorkAboutComplete come first, and rows from the GreenDao user-work
 * table are appended page by page through loadData, with greenOffset counting how many have been
 * read. Tapping an item records which source it came from (curSelectResourceInfo with isNewData
 * true, or mCurrentUserWork), builds or reuses the popup, and decodes the picture into its
 * SharePathView off the main thread. Popup commands go to executeCmd or executeCmdNew by that
 * flag, and exports go through startSavePicOrVideo, DownloadPopup and SharePathView, with
 * mIsSavingVideo making other commands return early while a save runs. A test chain also renders
 * watermarked images for indices 1 through 24 in turn.
 */
package com.obtetro.coloringbynumber.fragment

import android.Manifest
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.annotation.SuppressLint
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.os.Build
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.color.by.number.paint.ly.pixel.art.R
import com.obtetro.coloringbynumber.activity.ChallengePathActivity
import com.obtetro.coloringbynumber.activity.PathActivity
import com.obtetro.coloringbynumber.activity.TemplateActivity
import com.obtetro.coloringbynumber.activity.TexturePathActivity
import com.obtetro.coloringbynumber.adapter.NewUserWorkAdapter
import com.obtetro.coloringbynumber.base.BaseFragment
import com.obtetro.coloringbynumber.bean.ActWaterMaskInfoBean
import com.obtetro.coloringbynumber.bean.BeanResourceContentsDBM
import com.obtetro.coloringbynumber.beanrelation.BeanResourceRelationTemplateInfo
import com.obtetro.coloringbynumber.database.GreenDaoUtils
import com.obtetro.coloringbynumber.database.MessageEvent
import com.obtetro.coloringbynumber.database.UserWorkInfo
import com.obtetro.coloringbynumber.fragment.itemUtils.RVItemExposureListener
import com.obtetro.coloringbynumber.room.DBUserManager
import com.obtetro.coloringbynumber.spf.AppInfoPrefs
import com.obtetro.coloringbynumber.TemplateConfig
import constants.PayTypeCodes
import com.obtetro.coloringbynumber.tools.AppUtils
import com.obtetro.coloringbynumber.tools.EventUtils
import com.obtetro.coloringbynumber.tools.ImageFileUtils
import com.obtetro.coloringbynumber.tools.LogUtils
import com.obtetro.coloringbynumber.tools.MediaScanHelper
import com.obtetro.coloringbynumber.tools.ShareAction
import com.obtetro.coloringbynumber.tools.ToastUtils
import com.obtetro.coloringbynumber.tools.UserPropertyStore
import com.obtetro.coloringbynumber.view.SavePaintProgressView
import com.obtetro.coloringbynumber.view.SharePathView
import com.obtetro.coloringbynumber.view.DownloadPopup
import com.obtetro.coloringbynumber.viewModel.BannerInfoActViewModel
import com.obtetro.coloringbynumber.viewModel.ViewModelUserWorkAboutComplete
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_user_work_complete.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File
import java.util.ArrayList
import svg.SvgEntity

/**
 * 已完成
 */
class UserWorkCompleteFragment : BaseFragment(), BaseQuickAdapter.RequestLoadMoreListener {

    //TEST==================
    private fun startActWaterMaskTest(view: View) {
        // Starts the watermark test chain at index 1; each result arrives at
        // mActWaterMaskTestObserver in initData, which saves it and requests the next index.
        ToastUtils.showToast("活动水印生成测试开始")
        actWaterMaskTest(1)
    }

    private fun clearActWaterMaskRecord(view: View) {
        ToastUtils.showToast("清除活动记录")
        // Writes an empty activity name under the test key through UserPropertyStore.
        UserPropertyStore.setActName("ACT_WATER_MASK_TEST", "")
    }

    /**
     * Preview view inside the manage popup. It is found when the popup is built, and its canvas
     * size also sizes the watermark requests.
     */
    private var mSharePathView: SharePathView? = null
    private var mPopUpWindow: PopupWindow? = null
    private var mRlRestart: RelativeLayout? = null
    private var mDeleteRl: RelativeLayout? = null
    private var mAdLogo: ImageView? = null
    private var mSavePaintProgressView: SavePaintProgressView? = null
    /**
     * Loading spinner; loadData shows it before a query and hides it on both success and error.
     */
    private var mDataLoadingPb: View? = null
    var  appInfo: AppInfoPrefs? = null

        set(value) { field = value }

    private var mLlUwBottom: LinearLayout? = null

    private var mHaveSaveVideo: Boolean = false
    /**
     * Old-table item picked in the popup; it stays null while a view-model row is picked, and
     * executeCmd returns early while it is null.
     */
    private var mCurrentUserWork: UserWorkInfo? = null

    /**
     * Adapter position of the picked item, used to remove the row after a restart or delete.
     */
    private var mCurPosition: Int = 0
    /**
     * Set while a save is running. executeCmd, executeCmdNew and onKeyDown all return early while
     * it is true, so a save cannot be interrupted from the popup or by back.
     */
    var mIsSavingVideo: Boolean = false
    /**
     * Set by testSaveActImg from the save result and cleared when the popup is dismissed;
     * executeCmd SAVE shows a success toast instead of saving again while it is true.
     */
    var mIsSaveSuccess: Boolean = false

    /**
     * Download chooser, created once on the first SAVE in startSavePicOrVideo and reused
     * afterwards; its progress and tip methods are driven by the picture and video save paths.
     */
    var downloadPop: DownloadPopup? = null

    var shareToAction: ShareAction? = null

    var mActivity: TemplateActivity? = null

    private var isLoading: Boolean = false
    private var isLoaded: Boolean = false
    /**
     * True while a reload started by onResume is in flight; loadData then resets the adapter to
     * the view-model rows before adding the first page. The view-model observer and
     * onLoadMoreRequested set it back to false.
     */
    private var isResumeData: Boolean = false

    /**
     * Commands sent from the popup; not every handler covers every value, and unhandled ones fall
     * into an empty else branch.
     */
    enum class UserWorkCMD {
        SAVE,
        DELETE,
        CLOSE,
        SHARE_PIC,
        SHARE_VIDEO,
        RESTART;
    }

    private var mPgActTest: ProgressBar? = null

    /**
     * Rows from the view model; they always head the adapter's data, and the old-table rows are
     * added after them.
     */
    private val resourceRelationTemplateInfoList = mutableListOf<BeanResourceRelationTemplateInfo>()
    /**
     * Old-table rows loaded so far. Its size decides how many rows a reload asks for, so a reload
     * keeps the same amount of content visible.
     */
    private val userWorkInfoList = mutableListOf<UserWorkInfo>()

    private val bannerInfoViewModel: BannerInfoActViewModel by viewModels()

    /**
     * Last index the watermark test chain requests; the observer stops once the next index would
     * pass it.
     */
    private var maxTestTime: Int = 24

    /**
     * Holds the loadData subscriptions; cleared in onDestroy so pending query results no longer
     * reach the views.
     */
    private val disposable = CompositeDisposable()

    /**
     * Runs the command at once when both storage permissions are held; otherwise asks for them and
     * runs it only if the user grants both. A denial does nothing further.
     */
    private fun checkUserPermission(cmd: UserWorkCMD) {
        if (checkWritePermission()) {
            startSavePicOrVideo(cmd)
        } else {
            RxPermissions(this).request(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ).subscribe { aBoolean ->
                if (aBoolean) {
                    startSavePicOrVideo(cmd)
                }
            }
        }
    }


    private fun checkWritePermission(): Boolean {
        var result = true
        // Below API 23 storage permissions are granted at install, so the check passes. On newer
        // systems a missing permission returns false, and the caller requests it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //sd卡写入权限
            if (ContextCompat.checkSelfPermission(mActivity!!, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(mActivity!!, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
            ) {
                //申请SD卡权限
                result = false
            }
        }
        return result
    }

    private var mPopContentView: View? = null
    private var cardWidth: Int = 0
    private var mTvEndTime: TextView? = null

    private var mNewAdapter: NewUserWorkAdapter? = null

    //数据库中的数据
    private var greenOffset: Int = 0
    /**
     * Which source the picked item came from; the popup's delete, close, restart and save handlers
     * branch on it.
     */
    private var isNewData: Boolean = false
    /**
     * View-model row picked in the popup; reset to null at the start of each tap, so only one of
     * it and mCurrentUserWork is set after a tap.
     */
    private var curSelectResourceInfo : BeanResourceRelationTemplateInfo? = null

    /**
     * Scoped to the activity, so the same instance is shared with other fragments of that
     * activity.
     */
    private var viewModelUserWork: ViewModelUserWorkAboutComplete? = null

    /**
     * Created on the first scan with references to fileNameList and fileMimeList; later scans
     * refill those same lists before connecting again.
     */
    private var singleMediaScanner: MediaScanHelper? = null
    private val fileNameList = ArrayList<String>()
    private val fileMimeList = ArrayList<String>()


    private var mChallengeFinishPopup: PopupWindow? = null

    /**
     * Subscription of the current picture decode; disposed when the popup is dismissed so a late
     * result does not draw into a released view.
     */
    private var mPathDisposable: Disposable? = null

    /**
     * File name stem for exported files; set from the content snapshot code in initNewPathView and
     * used for the DCIM picture and legacy movie paths.
     */
    var mSvgName: String? = null

    /**
     * Watermark info returned by the view model; once set, requestActWaterMaskInfo does not ask
     * again, and null means saved pictures carry no activity watermark.
     */
    private var mActWaterMaskInfoBean: ActWaterMaskInfoBean? = null

    /**
     * Set by the popup's share button and cleared only after a share is actually started, so a
     * share that first has to save the file can still be told apart.
     */
    private var isShareImage: Boolean = false

    private var isShareVideo: Boolean = false

    /**
     * Set when the popup was built for the special activity package; the next tap then discards
     * the popup so it is inflated again with the normal layout.
     */
    private var releaseCreatePop: Boolean = false

    /**
     * Contents to open in the color screen once the background clear in deleteRelationResource
     * finishes; set by a restart of a row that has template info.
     */
    private var pendingColorContents: BeanResourceContentsDBM? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws if the fragment is attached to any other activity, so this fragment must
        // only be hosted by TemplateActivity.
        mActivity = context as TemplateActivity
    }

    override fun onResume() {
        super.onResume()
        if (mContext == null) {
            return
        }
        // Marks this reload so loadData rebuilds the adapter from the view-model rows before
        // adding the first old-table page.
        isResumeData = true
        val currentLoadSize = userWorkInfoList.size
        userWorkInfoList.clear()
        // Reloads at least one page, or every row already shown if more: with 35 rows shown and 35
        // above fieldSpacing, rows 0 to 34 are fetched again from offset 0.
        if (currentLoadSize > TemplateConfig.fieldSpacing) {
            loadData(false, 0, currentLoadSize)
        } else {
            loadData(false, 0, TemplateConfig.fieldSpacing)
        }
    }

    override fun getLayoutResID(): Int {
        return R.layout.fragment_user_work_complete
    }

    override fun initView() {
        // The check keeps a recreated view from registering the same subscriber twice; onDestroy
        // unregisters it.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        // Using the activity as the owner gives this fragment the same view model instance the
        // activity and its other fragments get.
        viewModelUserWork =
            ViewModelProvider(requireActivity())[ViewModelUserWorkAboutComplete::class.java]
        LogUtils.log("Complete==In", "viewModelUserWork = " + (viewModelUserWork?.hashCode() ?: 0))


        mDataLoadingPb = contentView.findViewById(R.id.frag_user_work_complete_data_loading_pb)


        user_work_rv.layoutManager = GridLayoutManager(mContext, TemplateConfig.columnCount)
        user_work_rv.setHasFixedSize(true)

        // The adapter outlives view recreation, so the empty view is attached only the first time;
        // later calls just reattach the existing adapter.
        if (mNewAdapter == null) {
            mNewAdapter = NewUserWorkAdapter()

            val secondFooterView = LayoutInflater.from(mContext).inflate(R.layout.common_empty_layout, user_work_rv, false)
            mNewAdapter!!.setEmptyView(secondFooterView)
        }
        user_work_rv.adapter = mNewAdapter
        mNewAdapter?.setOnItemClickListener { adapter, _, position ->
            showPopWindow(adapter, position)

        }

        // Adds the text footer once; updateNumber relies on the adapter count including this
        // footer.
        if (mNewAdapter?.footerLayoutCount == 0) {
            val footView = LayoutInflater.from(mContext).inflate(R.layout.user_work_write_text_show_layout, null, false)
            mNewAdapter?.addFooterView(footView)
        }
        // Scrolling to the end calls onLoadMoreRequested, which fetches the next old-table page.
        mNewAdapter?.setOnLoadMoreListener(this, user_work_rv)
    }

    private fun testSaveActImg(view: SharePathView?, s: String, actWaterMaskVOBean: ActWaterMaskInfoBean?) {
        // Renders the preview with the given watermark, saves it to DCIM under the given name, and
        // recycles the bitmap afterwards whether or not the save worked.
        view?.let {
            val bitmap = it.getTemplateBitmap(actWaterMaskVOBean)
            bitmap?.let {bitmap->
                mIsSaveSuccess = ImageFileUtils.saveBitmapToDcim(requireContext(), bitmap, s)
            }
            bitmap?.let { if (!it.isRecycled) it.recycle() }
        }

    }

    /**
     * 请求第 i 个测试用活动水印
     */
    private fun actWaterMaskTest(i: Int) {
        // Needs the popup's SharePathView and its canvas size; before the popup has been shown the
        // test request is skipped.
        val sharePathView = mSharePathView ?: return
        val canvasSize = sharePathView.canvasSize ?: return
        var measuredWidth = canvasSize.first
        var measuredHeight = canvasSize.second
        bannerInfoViewModel.requestActWaterMaskInfoTest(requireContext().cacheDir, measuredWidth, measuredHeight, i)
    }

    private fun requestActWaterMaskInfo() {
        var sharePathViewSize = mSharePathView?.canvasSize ?: return
        // Asks only when no watermark is cached and the preview has a canvas size; the answer
        // comes back through mActWaterMaskInfoBeanObserver.
        if (mActWaterMaskInfoBean == null)
            bannerInfoViewModel.requestActWaterMaskInfo(requireContext().cacheDir, sharePathViewSize.first, sharePathViewSize.second)
    }

    override fun initData() {
        if (mContext == null) {
            return
        }
        // Runs on each new view-model list: the adapter is reset to those rows and the old-table
        // rows are reloaded after them, so both parts stay in order.
        viewModelUserWork?.liveDataTemplateList?.observe(viewLifecycleOwner) { relationTemplateInfo ->
            isResumeData = false
            resourceRelationTemplateInfoList.clear()
            resourceRelationTemplateInfoList.addAll(relationTemplateInfo!!.filterNotNull())
            val newRelationTemplateInfo = ArrayList<Any>(resourceRelationTemplateInfoList)
            mNewAdapter?.setNewData(newRelationTemplateInfo)
            // Old-table rows were already shown, so the same count is fetched again from offset 0
            // after the new view-model rows.
            if (userWorkInfoList.size > 0) {
                val currentCount = userWorkInfoList.size
                userWorkInfoList.clear()
                //这里肯定是从0开始的重新加载
                loadData(false, 0, currentCount)
            } else {
                //新旧数据加起来达到20了，就不再加载了
                if (resourceRelationTemplateInfoList.size < 20) {
                    // Fills the first screen up to 20 items: with 7 view-model rows, 13 old-table
                    // rows are requested.
                    loadData(false, 0, 20 - resourceRelationTemplateInfoList.size)
                } else {
                    //第一次加载就结束
                    mDataLoadingPb!!.visibility = View.GONE
                    // With 20 or more view-model rows no old-table page is loaded now; finishing
                    // load-more lets scrolling fetch the rest.
                    mNewAdapter?.let {
                        it.loadMoreComplete()
                        updateNumber()
                    }
                }
            }
        }

        /**
         * 查询已完成的模板关联数据
         */
        if (mNewAdapter != null) {
            // Starts the query whose result arrives at the observer above; the number argument is
            // passed through to the view model as is.
            viewModelUserWork?.queryAllTemplateEditInfo(2, viewLifecycleOwner)
        }

        // The callback overrides nothing, so the listener runs with its default callbacks.
        val itemExposureCallback = object : RVItemExposureListener.ItemExposureCallback {
        }
        mExposureListener =
            RVItemExposureListener(user_work_rv!!, itemExposureCallback)

        //水印相关
        bannerInfoViewModel.mActWaterMaskInfoBeanObserver.observe(this) {
            // Cached for saveTemplatePic and SAVE commands; requestActWaterMaskInfo stops asking
            // once it is set.
            mActWaterMaskInfoBean = it
        }
        // Requests a watermark only if the popup's view already has a size, which after a first
        // popup it may.
        requestActWaterMaskInfo()
        // Seconds timestamp taken once, so every file of one test run shares the same suffix and
        // differs only by index.
        val s = System.currentTimeMillis()/1000
        bannerInfoViewModel.mActWaterMaskTestObserver.observe(this@UserWorkCompleteFragment){
            // The pair's first value is the index and the second the watermark for it; index 3
            // saves as ActName_3_ followed by the timestamp.
            testSaveActImg(mSharePathView, "ActName_${it.first}_${s}", it.second)
            val currentNumber = it.first + 1
            // Shows progress out of 24: after index 5, currentNumber is 6 and 6 times 100/24 gives
            // 25.
            mPgActTest?.progress = (currentNumber * (100f / 24)).toInt()
            // Each answer requests the next index until the next one would pass maxTestTime: after
            // index 24, 25 ends the chain.
            if (currentNumber <= maxTestTime) {
                actWaterMaskTest(currentNumber)
            } else {
                ToastUtils.showToast("活动水印生成测试结束")
            }
        }
    }

    /**
     * 生成带活动水印（如有）的图片并保存
     */
    private fun saveTemplatePic(isShare: Boolean = false) {
        // Picture export: render the preview with the cached watermark, save it into DCIM as
        // mSvgName, then either share it or report success.
        val sharePathView = mSharePathView ?: return
        val bitmap = sharePathView.getTemplateBitmap(mActWaterMaskInfoBean)
        val context = mContext ?: return
        bitmap?.let {
            //保存位图
            var isSuccess = ImageFileUtils.saveBitmapToDcim(context, bitmap, mSvgName)
            // On success the download popup shows full picture progress, and the media store is
            // told about the new file so galleries list it.
            if (isSuccess) {
                //成功就设置进度
                downloadPop?.setPicProgress(100)
                val dcimPath = ImageFileUtils.getDcimPath(getContext(), "${mSvgName}.jpg")
                val file = File(dcimPath)
                scanFile(file.absolutePath, "image/*")
                // When called for a share, the file now exists under the same DCIM name, so
                // SHARE_PIC shares it instead of saving again.
                if (isShare) {
                    startSavePicOrVideo(UserWorkCMD.SHARE_PIC)
                } else {
                    // A toast is shown only when the popup did not show its own tip.
                    val result = downloadPop?.showTip() ?: false
                    if (!result) {
                        val message = resources.getString(R.string.save_success)
                        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
                    }
                }
            } else {
                // A failed save clears the picture progress so the user can retry from the popup.
                downloadPop?.resetPicProgress()
                Toast.makeText(mActivity, resources.getString(R.string.failed_save), Toast.LENGTH_SHORT).show()
            }
        }
        // The bitmap is not needed after saving, so it is recycled here for both success and
        // failure.
        bitmap?.let { if (!it.isRecycled) it.recycle() }
    }

    @SuppressLint("CheckResult")
    private fun saveTemplateVideo(isShare: Boolean = false) {
        // Video export: the view encodes under mSvgName and reports progress, success and error
        // through this listener.
        val sharePathView = mSharePathView ?: return
        sharePathView.videoFileName = mSvgName
        sharePathView.image2Video(object : SharePathView.VideoListener {
            override fun onProgress(progress: Int) {
                LogUtils.log("Color", "保存进度： progress = $progress")
                downloadPop?.setVideoProgress(progress)
            }

            // The success work is moved to the main thread because it shows UI and may start a
            // share.
            override fun onSuccess() {
                EventUtils.trackEvent(mContext, "success_save", "type", "video")
                Observable.just("").observeOn(AndroidSchedulers.mainThread()).subscribe {
                    onTemplateVideoSaved(isShare)
                }
            }

            override fun onError() {
                // The flag is cleared before the error toast, so popup commands work again
                // straight away.
                mIsSavingVideo = false
                bannerInfoViewModel.addDisposable(
                    Observable.just("").observeOn(AndroidSchedulers.mainThread()).subscribe {
                        onTemplateVideoError()
                    }
                )
            }
        })
    }

    /**
     *  @SharePathView.VideoListener.onSuccess()
     *  @param isShare 判断是要分享，还是单纯的保存，有个弹窗
     */
    private fun onTemplateVideoSaved(isShare: Boolean) {
        // Clears the saving flag first, then either shares the new video or reports the save.
        mIsSavingVideo = false
        if (isShare) {
            startSavePicOrVideo(UserWorkCMD.SHARE_VIDEO)
            return
        }
        val context = this.context ?: return
        downloadPop?.setVideoProgress(100)
        // When the download popup shows its own tip, no toast is added.
        if (downloadPop?.showTip() == true) return
        requireActivity().runOnUiThread {
            Toast.makeText(
                context,
                context.getString(R.string.save_success),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * @SharePathView.VideoListener.onError()
     */
    private fun onTemplateVideoError() {
        // Returns quietly when the fragment is no longer attached, since there is no context for
        // the toast.
        val context = this.context ?: return
        requireActivity().runOnUiThread {
            Toast.makeText(
                context,
                context.getString(R.string.failed_save),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    private fun showChallengePopup(item: UserWorkInfo?) {
        mCurrentUserWork = item
        // Formats the finish time as minutes and seconds with marks: a time formatting to 03:25 is
        // shown as 03'25".
        val formatTimeStr = AppUtils.formatTime(item!!.challengeFinishTime, "mm:ss")
        var finishTime = formatTimeStr.replace(":", "\'")
        finishTime = "$finishTime\""
        // The challenge popup is built once. Only the time text and the picture are refreshed on
        // later calls.
        if (mChallengeFinishPopup == null) {
            val popupView: View = if (AppUtils.isTablet(mActivity)) {
                LayoutInflater.from(mActivity).inflate(R.layout.dialog_challenge_finish_pad, null)
            } else {
                LayoutInflater.from(mActivity).inflate(R.layout.dialog_challenge_finish, null)
            }
            mChallengeFinishPopup = PopupWindow(popupView, -1, -1)
            mChallengeFinishPopup!!.isClippingEnabled = false
            val challengeShareBtn = popupView.findViewById<LinearLayout>(R.id.dialog_challenge_finish_share)
            // Starts a new challenge for the same picture and closes the result popup.
            popupView.findViewById<TextView>(R.id.dialog_challenge_finish_challenge_next).setOnClickListener {
                AppUtils.recordEvent(mActivity, "usage_challenge")
                AppUtils.recordUserProperty(mActivity, "usage_challenge")
                EventUtils.trackEvent(mActivity,"usage_challenge")

                val intent = Intent(mActivity, ChallengePathActivity::class.java)
                intent.putExtra("svg_path", mCurrentUserWork!!.svgFileName)
                startActivity(intent)
                mChallengeFinishPopup?.dismiss()
            }
            popupView.findViewById<View>(R.id.dialog_challenge_finish_share_iv).setOnClickListener {
                // Saves a screenshot of the share area first; a false result stops the share.
                val checkPermissionSuccess = ImageFileUtils.saveViewScreenshot(activity, challengeShareBtn, mCurrentUserWork!!.svgFileName)
                if (!checkPermissionSuccess) return@setOnClickListener
                val challengeUrl = UserPropertyStore.getChallengeUrl(activity)
                AppUtils.share( mActivity!!, "fb", challengeUrl)
            }
            popupView.findViewById<View>(R.id.dialog_challenge_finish_cancel).setOnClickListener {
                // Closing this popup also returns the activity to its main fragment.
                mChallengeFinishPopup?.let {
                    it.dismiss()
                    mActivity?.showMainFragment()
                }
            }
            mTvEndTime = popupView.findViewById(R.id.dialog_challenge_finish_time)
            val typeface =
                Typeface.createFromAsset(mActivity!!.assets, "fonts/OleoScript-Bold.ttf")
            mTvEndTime?.text = finishTime
            mTvEndTime?.typeface = typeface
            popupView.findViewById<TextView>(R.id.dialog_challenge_finish_time_unit).typeface = typeface
            val paintPicIv = popupView.findViewById<ImageView>(R.id.dialog_challenge_finish_iv)
            paintPicIv.scaleType = ImageView.ScaleType.FIT_XY
            mChallengeFinishPopup!!.animationStyle = com.qq.control.R.style.anim_popupWindow
        }
        // The picture is refreshed on every call, since the popup is reused for different works.
        val paintPicIv = mChallengeFinishPopup!!.contentView.findViewById<ImageView>(R.id.dialog_challenge_finish_iv)
        val paintPicPath = mActivity!!.filesDir.absolutePath + "/" + item.svgFileName + "paint"
        val file = File(paintPicPath)
        if (file.exists()) {
            // Loads the saved paint image from filesDir as a 234 by 234 picture with rounded
            // corners; with no such file the view is cleared so the last work's picture is not
            // shown.
            val options: RequestOptions = RequestOptions.bitmapTransform(RoundedCorners(16)).override(234, 234)
            Glide.with(mActivity!!).load(file).apply(options).into(paintPicIv)
        } else {
            Glide.with(mActivity!!).clear(paintPicIv)
        }
        mTvEndTime?.text = finishTime
        mChallengeFinishPopup!!.showAtLocation(mActivity!!.window.decorView, Gravity.NO_GRAVITY, 0, 0)
    }

    private fun updateNumber() {
        // Passes the adapter's item count minus one to the parent library fragment; that count
        // takes in the footer added in initView as well as the data rows.
        val rf = parentFragment
        if (rf is UserLibraryFragment) {
            rf.updateCompleteNumber(mNewAdapter!!.itemCount - 1)
        }
    }

    /**
     * 每个item 点击都会弹框
     * 根据 item 的类型，去判断是新数据还是旧数据
     */
    @SuppressLint("SetTextI18n")
    private fun showPopWindow(adapter: BaseQuickAdapter<*, *>, position: Int) {
        if (mContext == null) {
            return
        }
        // Clears both selections so only the source of this tap is set afterwards.
        mCurrentUserWork = null
        this.curSelectResourceInfo = null


        //区分是新旧数据，userWorkInfo 是一个旧表，如果是旧表存在的就是旧数据
        if (adapter.getItem(position) is UserWorkInfo) {

            // Old-table row: tracked with its event arguments and kept in mCurrentUserWork.
            val item = adapter.getItem(position) as UserWorkInfo? ?: return
            isNewData = false
            val userWorkArgs = EventUtils.buildUserWorkArgs(item, true)
            EventUtils.trackEvent(mContext, "tap_user_pic",*userWorkArgs)

            mHaveSaveVideo = false
            mCurrentUserWork = item
            mCurPosition = position
        } else if (adapter.getItem(position) is BeanResourceRelationTemplateInfo) {
            // View-model row: tracked and kept in curSelectResourceInfo, which drives the new-data
            // branches below.
            val item = adapter.getItem(position) as BeanResourceRelationTemplateInfo? ?: return
            isNewData = true

            EventUtils.trackEvent(mContext, "tap_user_pic","status","true")

            this.curSelectResourceInfo = item
            mCurPosition = position

            mHaveSaveVideo = false
        }


        // 活动包资源，已绘制完成。显示邀请界面
        if(curSelectResourceInfo?.beanTemplateInfo?.packageId == "1570389597484601346" || releaseCreatePop ){
            // Dropping the popup and its content view makes the code below inflate both again, so
            // the special package and the normal layout never share one popup.
            if (mPopUpWindow != null) {
                mPopUpWindow!!.dismiss()
                mPopContentView = null
                mPopUpWindow = null
                releaseCreatePop = false
            }
        }

        if (mPopContentView == null) {
            // The card width leaves a margin on each side: tablets subtract 464 pixels from the
            // screen width, phones subtract 92 dp converted to pixels.
            if (AppUtils.isTablet(mActivity)) {
                cardWidth = AppUtils.getScreenWidth(mActivity) - 464
                mPopContentView = LayoutInflater.from(activity).inflate(R.layout.dialog_manage_user_work_layout, null)
            } else {
                cardWidth = AppUtils.getScreenWidth(mActivity) - AppUtils.dp2px(mActivity, 92f)
                mPopContentView = View.inflate(mActivity, R.layout.dialog_manage_user_work_layout, null)
            }
        }
        // The popup and all its listeners are built once and reused; the listeners read the
        // selection fields at click time, so they act on whatever item was tapped last.
        if (mPopUpWindow == null) {
            val popupView = mPopContentView!!

            mPopUpWindow = PopupWindow(mPopContentView, -1, -1)
            mPopUpWindow!!.animationStyle = com.qq.control.R.style.anim_popupWindow
            val param: ViewGroup.LayoutParams = popupView.findViewById<ConstraintLayout>(R.id.dialog_manage_user_work_contain).layoutParams
            LogUtils.log("UserWork", "param ")
            if (param is LinearLayout.LayoutParams) {
                LogUtils.log("UserWork", "param LinearLayout")
                param.gravity = Gravity.CENTER
            } else if (param is RelativeLayout.LayoutParams) {
                LogUtils.log("UserWork", "param RelativeLayout")

            } else if (param is FrameLayout.LayoutParams) {
                LogUtils.log("UserWork", "param FrameLayout")
            }

            val activityCreationsLayout = popupView.findViewById<ConstraintLayout>(R.id.dialog_manage_user_work_creations_finish)
            val pop_manage_normal_viewstub = popupView.findViewById<ViewStub>(R.id.dialog_manage_normal_work_viewstub)
            // The activity layout is used only while the stored finish time is still ahead and the
            // picked row belongs to that one package id.
            val isInCountDown = AppInfoPrefs.activityFinishTime > System.currentTimeMillis()
            val isAdActivityPackage  = isInCountDown && curSelectResourceInfo?.beanTemplateInfo?.packageId == "1570389597484601346"

            if(isAdActivityPackage){
                popupView.findViewById<View>(R.id.dialog_manage_user_work_activity_finish).visibility = View.VISIBLE
                releaseCreatePop = true
                activityCreationsLayout.visibility = View.GONE
                // A ViewStub can be inflated once; it is found here because this popup was just
                // inflated fresh.
                if(pop_manage_normal_viewstub != null){
                    val pop_manage_normal = pop_manage_normal_viewstub.inflate()
                    mSavePaintProgressView = pop_manage_normal.findViewById(R.id.frag_user_work_complete_sav)
                    mLlUwBottom = pop_manage_normal.findViewById(R.id.dialog_manage_normal_work_layout_crop_contain)
                    val shareLinkBtn = pop_manage_normal.findViewById<AppCompatTextView>(R.id.dialog_manage_normal_work_link)
                    val shareImgBtn = pop_manage_normal.findViewById<AppCompatTextView>(R.id.dialog_manage_normal_work_img)

                    val shareSaveBtn = pop_manage_normal.findViewById<ImageView>(R.id.dialog_manage_normal_work_save)
                    val copyTv = popupView.findViewById<TextView>(R.id.decorate_copy_id)
                    val productIdTv = popupView.findViewById<TextView>(R.id.decorate_copy_id_tv)
                    productIdTv.text = getString(R.string.paint_product_id, AppInfoPrefs.saveCurPaintProductId)
                    // Copies a share link built from the saved product id and the app package into
                    // the clipboard.
                    copyTv.setOnClickListener {
                        EventUtils.trackEvent(mActivity,"copy_id")
                        val clipboard = mActivity!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        clipboard.setText(getString(R.string.share_country_link, AppInfoPrefs.saveCurPaintProductId, "com.color.by.number.paint.ly.pixel.art"))
                        ToastUtils.showToast("Copy successfully!")
                    }
                    // Sets the share flag before calling, since shareImage returns at once when
                    // the flag is false.
                    shareLinkBtn.setOnClickListener {
                        isShareImage = true
                        shareImage()
                    }
                    shareImgBtn.setOnClickListener {
                        isShareVideo = true
                        shareVideo()
                    }
                    shareSaveBtn.setOnClickListener {
                        // Saving from the activity layout always takes the view-model path, since
                        // only view-model rows can have this package.
                        executeCmdNew(UserWorkCMD.SAVE, curSelectResourceInfo, mCurPosition)
                    }
                }

            }else{
                // Normal layout: the progress view and bottom bar come from the creations part of
                // the popup instead of the stub.
                popupView.findViewById<View>(R.id.dialog_manage_user_work_activity_finish).visibility = View.GONE
                activityCreationsLayout.visibility = View.VISIBLE
                mSavePaintProgressView = popupView.findViewById(R.id.frag_user_work_complete_sav2)
                mLlUwBottom = popupView.findViewById(R.id.dialog_manage_user_work_layout_contain)
            }

            mRlRestart = popupView.findViewById(R.id.dialog_manage_user_work_layout_restart_rl)
            mDeleteRl = popupView.findViewById(R.id.dialog_manage_user_work_layout_delete_rl)

            mSharePathView = popupView.findViewById(R.id.dialog_manage_user_work_layout_svg_view)
            mAdLogo = popupView.findViewById(R.id.frag_user_work_complete_logo)

            val closeIv = popupView.findViewById<ImageView>(R.id.dialog_manage_user_work_close)
            val blockShareBtn = popupView.findViewById<TextView>(R.id.dialog_manage_user_work_layout_block_share)
            val videoShareBtn = popupView.findViewById<TextView>(R.id.dialog_manage_user_work_layout_video_share)
            val restartIv = popupView.findViewById<ImageView>(R.id.dialog_manage_user_work_layout_restart_iv)
            val restartCancel = popupView.findViewById<TextView>(R.id.dialog_manage_user_work_layout_restart_cancel)
            val restartConfirm = popupView.findViewById<TextView>(R.id.dialog_manage_user_work_layout_restart_confirm)
            val deleteIv = popupView.findViewById<ImageView>(R.id.dialog_manage_user_work_layout_delete_iv)
            val saveBtn = popupView.findViewById<ImageView>(R.id.dialog_manage_user_work_layout_save)
            val deleteCancel = popupView.findViewById<TextView>(R.id.dialog_manage_user_work_layout_delete_cancel)
            val deleteConfirm = popupView.findViewById<TextView>(R.id.dialog_manage_user_work_layout_delete_confirm)
            // Delete asks for confirmation first; the confirm button hides the overlay and routes
            // to the handler for the picked item's source.
            deleteCancel.setOnClickListener { mDeleteRl?.visibility = View.GONE }
            deleteConfirm.setOnClickListener {
                mDeleteRl?.visibility = View.GONE
                if (isNewData) {
                    executeCmdNew(UserWorkCMD.DELETE, curSelectResourceInfo, mCurPosition)
                } else {
                    executeCmd(UserWorkCMD.DELETE, mCurrentUserWork, mCurPosition)
                }
            }
            // Close stops any running video save before dismissing the popup.
            closeIv.setOnClickListener {
                if (isNewData) {
                    executeCmdNew(UserWorkCMD.CLOSE, curSelectResourceInfo, mCurPosition)
                } else {
                    executeCmd(UserWorkCMD.CLOSE, mCurrentUserWork, mCurPosition)
                }
            }
            // Both share buttons check storage permission before startSavePicOrVideo looks for or
            // writes files.
            blockShareBtn.setOnClickListener {
                checkUserPermission(UserWorkCMD.SHARE_PIC)
            }
            videoShareBtn.setOnClickListener {
                checkUserPermission(UserWorkCMD.SHARE_VIDEO)
            }
            restartIv.setOnClickListener {
                //挑战点击重新涂色为跳转到挑战页面
                if (isNewData) {
                    mRlRestart?.visibility = View.VISIBLE
                } else {
                    // Old challenge works skip the restart confirmation and start a new challenge
                    // at once.
                    val categoryName = mCurrentUserWork!!.categoryName
                    if ("challenge" == categoryName) {
                        AppUtils.recordEvent(mActivity, "usage_challenge")
                        AppUtils.recordUserProperty(mActivity, "usage_challenge")
                        EventUtils.trackEvent(mActivity,"usage_challenge")

                        val intent = Intent(mActivity, ChallengePathActivity::class.java)
                        intent.putExtra("svg_path", mCurrentUserWork!!.svgFileName)
                        startActivity(intent)
                        mChallengeFinishPopup?.dismiss()
                    } else {
                        mRlRestart?.visibility = View.VISIBLE
                    }
                }
            }

            //重新涂色取消的点击，隐藏restart
            restartCancel.setOnClickListener {
                mRlRestart?.visibility = View.GONE
            }

            restartConfirm.setOnClickListener {
                if (isNewData) {
                    executeCmdNew(UserWorkCMD.RESTART, curSelectResourceInfo, mCurPosition)
                } else {
                    executeCmd(UserWorkCMD.RESTART, mCurrentUserWork, mCurPosition)
                }
            }

            // An empty click listener makes the overlay clickable, so taps on it are consumed
            // instead of reaching the buttons beneath.
            mDeleteRl?.setOnClickListener {

            }

            deleteIv.setOnClickListener {
                mDeleteRl?.visibility = View.VISIBLE
            }

            // View-model rows go through the permission check to the download popup; old-table
            // rows go straight to executeCmd.
            saveBtn.setOnClickListener {
                if (isNewData) {
                    checkUserPermission(UserWorkCMD.SAVE)
                } else {
                    executeCmd(UserWorkCMD.SAVE, mCurrentUserWork, mCurPosition)
                }
            }

            mRlRestart?.setOnClickListener {

            }

            // On dismiss the save flag, decode, progress view, animation and preview content are
            // all reset so the next item starts clean; the bottom bar is faded back in.
            mPopUpWindow!!.setOnDismissListener {
                mIsSaveSuccess = false
                mPathDisposable?.dispose()
                mSavePaintProgressView?.let {
                    it.reset()
                    it.visibility = View.INVISIBLE
                    saveLayoutUpAndDownAnimation(mLlUwBottom, true)
                }
                mSharePathView?.stopShareAnimation()
                mSharePathView?.release()
            }
        } else {
            // A reused popup still holds the last item's picture, so the view is released before
            // the new item is loaded.
            mSharePathView!!.release()
        }

        // Subscribers with status 1 do not see the logo on the preview.
        if (AppInfoPrefs.subStatus == 1) {
            mAdLogo!!.visibility = View.GONE
        } else {
            mAdLogo!!.visibility = View.VISIBLE
        }
        // Each source has its own loader: view-model rows by snapshot code, old-table rows by svg
        // file name.
        if (isNewData) {
            initNewPathView(mSharePathView, curSelectResourceInfo)
        } else {
            initPathView(mSharePathView, mCurrentUserWork)
        }

        // Shown full screen over the activity's decor view.
        mPopUpWindow!!.showAtLocation(mActivity!!.window.decorView, Gravity.CENTER, 0, 0)
    }

    private fun saveLayoutUpAndDownAnimation(view: View?, isShow: Boolean) {
        val alpha: PropertyValuesHolder
        val translation: PropertyValuesHolder
        // Fades the view in while it slides up 100 pixels into place, or the reverse when hiding,
        // over 450 ms.
        if (isShow) {
            alpha = PropertyValuesHolder.ofFloat("alpha", 0f, 1f)
            translation = PropertyValuesHolder.ofFloat("translationY", 100f, 0f)
        } else {
            alpha = PropertyValuesHolder.ofFloat("alpha", 1f, 0f)
            translation = PropertyValuesHolder.ofFloat("translationY", 0f, 100f)
        }
        val animator = ObjectAnimator.ofPropertyValuesHolder(view, alpha, translation)
        animator.duration = 450
        animator.start()
    }

    private fun executeCmd(cmd: UserWorkCMD, item: UserWorkInfo?, position: Int) {
        // Ignored while a save runs or when no old-table item is selected.
        if (mIsSavingVideo) {
            return
        }
        if (mCurrentUserWork == null) {
            return
        }
        when (cmd) {
            UserWorkCMD.RESTART -> {
                // Restart deletes the user work and its files, resets the template's paint state,
                // removes the row and then opens the paint screen.
                mRlRestart!!.visibility = View.GONE
                //重新涂色这部分，目前是直接将模板涂色数据删掉，重新涂色
                val applicationContext = mActivity ?: return
                GreenDaoUtils.deleteUserWork(mCurrentUserWork, applicationContext.filesDir.absolutePath)
                val templateInfo = GreenDaoUtils.queryTemplateByName(mCurrentUserWork!!.svgFileName)
                if (templateInfo != null) {
                    templateInfo.isSubscriptionUsed = 0
                    templateInfo.paintProgress = 0f
                    templateInfo.isPainted = 0
                    GreenDaoUtils.updateTemplateInfo(templateInfo)
                }
                // The popup is dismissed before the row is removed and the paint screen starts.
                mPopUpWindow!!.dismiss()
                mActivity!!.refreshTemplate(item!!.svgFileName)
                mNewAdapter?.remove(position)

                startPaintActivity(item)
            }

            UserWorkCMD.SAVE -> {
                requestActWaterMaskInfo()
                // A success from an earlier save in this popup is reported again instead of saving
                // twice.
                if (mIsSaveSuccess) {
                    val message = resources.getString(R.string.save_success)
                    Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show()
                } else {
                    // Without permission the request is kept in the view model's disposables and
                    // the save starts only after both are granted.
                    if (checkWritePermission()) {
                        mIsSavingVideo = true
                        saveImgAndVideo(mLlUwBottom, mSharePathView, mSavePaintProgressView, item!!.svgFileName)
                    } else {
                        val rxPermissions = RxPermissions(this)

                        bannerInfoViewModel.addDisposable(
                            rxPermissions.request(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE
                            )
                                .subscribe { aBoolean ->
                                    if (aBoolean) {
                                        mIsSavingVideo = true
                                        saveImgAndVideo(mLlUwBottom, mSharePathView, mSavePaintProgressView, item!!.svgFileName)
                                    }
                                }
                        )
                    }
                }
            }

            UserWorkCMD.DELETE -> {
                deleteUserWork(item, position)
            }

            // Same close behavior as for view-model rows.
            UserWorkCMD.CLOSE -> {
                mSharePathView?.closeSaveVideo()
                mPopUpWindow?.dismiss()
            }
            else -> {
            }
        }
    }

    /**
     * 重新涂色
     */
    private fun executeCmdNew(cmd: UserWorkCMD, info: BeanResourceRelationTemplateInfo?, position: Int) {
        // Ignored while a save runs or when no view-model row is given.
        if (mIsSavingVideo) {
            return
        }
        if (info == null) {
            return
        }
        when (cmd) {
            // The popup is dismissed before the paint data is cleared, and the color screen opens
            // with the same contents once the clearing is done.
            UserWorkCMD.RESTART -> {
                mRlRestart!!.visibility = View.GONE
                val applicationContext = mActivity ?: return
                mPopUpWindow!!.dismiss()
                // A row without template info has no paint data to clear, so the color screen
                // opens now; otherwise it opens after deleteRelationResource's background clear
                // finishes.
                if (info.beanTemplateInfo == null) {
                    //跳转到颜色界面
                    startActivityForColor(info.beanResourceContents)
                } else {
                    pendingColorContents = info.beanResourceContents
                }
                deleteRelationResource(info)
            }

            UserWorkCMD.DELETE -> {
                deleteRelationResource(info)
            }

            // Save goes through the permission check to the download popup.
            UserWorkCMD.SAVE -> checkUserPermission(cmd)

            UserWorkCMD.CLOSE -> {
                mSharePathView?.closeSaveVideo()
                mPopUpWindow?.dismiss()
            }
            else -> {
            }
        }
    }


    /**
     * Delete the painted data inside
     */
    private fun deleteRelationResource(info: BeanResourceRelationTemplateInfo) {
        // Rows without template info have nothing to clear.
        if (info.beanTemplateInfo == null) return
        if (activity is TemplateActivity) {
            (requireActivity() as TemplateActivity).updateCurPackageIdAndCurFragment(
                info.beanResourceContents!!.businessPackageId, null
            )
        }
        // The database update and file deletion run on a plain background thread; the popup is
        // dismissed right away without waiting for them.
        Thread {
            //模板绘画数据的删除
            info.beanTemplateInfo!!.let {
                it.isPainted = 0
                it.paintPathJson = null
                it.paintProgress = 0f
                it.isApplyToAllMaterial = 0

                it.blockAboutCustomColor = null
                it.blockAboutMaterialNameList = null
                it.colorListAboutCustomColor = null
                it.colorListAboutMaterialNameList = null
                it.colorListAboutOriginalColor = null

                // The fresh update time is written along with the cleared paint fields.
                it.updateTime = System.currentTimeMillis()
                DBUserManager.instance().daoTemplate().updateTemplate(it)
            }

            //背景中的删除
            info.beanResourceContents!!.contentSnapshot?.let { contentSnapshot ->
                val templateNum = contentSnapshot.code
                // The saved paint preview for this snapshot code is removed so the item no longer
                // shows painted.
                val paintPicPath = mContext.filesDir.absolutePath + "/" + templateNum + "paint"
                val file = File(paintPicPath)
                if (file.exists()) {
                    file.delete()
                }
            }

            // Taken and cleared once, then the color screen is opened on the UI thread, after the
            // clearing above.
            val pending = pendingColorContents
            if (pending != null) {
                pendingColorContents = null
                mActivity?.runOnUiThread { startActivityForColor(pending) }
            }
        }.start()

        // Dismissed on the calling thread, while the background clear may still be running.
        mPopUpWindow!!.dismiss()
    }

    private fun initPathView(view: SharePathView?, info: UserWorkInfo?) {
        var isTextureColor = false
        // Old-table names starting with "t" are treated as texture works, both here and in
        // startPaintActivity.
        if (info!!.svgFileName.startsWith("t")) {
            isTextureColor = true
        }
        view!!.setIsColorTexture(isTextureColor, mActivity, info.svgFileName)
        view.setUserSubscription(AppInfoPrefs.subStatus == 1)
        view.post { }
        // The stream is opened and decoded on an io thread and the result is set on the main
        // thread; a null stream throws inside map and goes to onError.
        Observable.just(info.svgFileName)
            .map { svgName -> PathSvgStreamLoader(info, this, isTextureColor)(svgName)!! }
            .map { inputStream -> PathSvgDecoder(inputStream) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<SvgEntity> {
                override fun onSubscribe(d: Disposable) {
                    // Kept so the dismiss listener can cancel this decode.
                    mPathDisposable = d
                }

                override fun onNext(svgEntity: SvgEntity) {
                    view.setSvgEntity(svgEntity)
                    view.showShareAnimation()
                    view.invalidate()
                }

                // Errors are dropped, so a failed load leaves the preview empty.
                override fun onError(e: Throwable) {}
                override fun onComplete() {}
            })
    }

    private fun initNewPathView(view: SharePathView?, info: BeanResourceRelationTemplateInfo?) {
       // Nothing loads when the snapshot has no code; otherwise the code becomes mSvgName, the
       // export file name.
       val contentSnapshot  = info!!.beanResourceContents!!.contentSnapshot
        contentSnapshot?.code?.let {
            mSvgName = contentSnapshot.code
            // Resources packed as a zip are loaded as texture works.
            val isLoadPathColorTexture = contentSnapshot.resource!!.endsWith(".zip")
            LogUtils.log("Complete", "mSvgName = $mSvgName  isTextureColor =$isLoadPathColorTexture")
            view!!.setIsColorTexture(isLoadPathColorTexture, mActivity, mSvgName)
            view.setUserSubscription(AppInfoPrefs.subStatus == 1)
            // Passes the template info so the view can use the row's stored colors.
            view.setNewTemplateInfo(info.beanTemplateInfo)
            view.post { }
            Observable.just(mSvgName)
                .map { svgName -> NewPathSvgStreamLoader(isLoadPathColorTexture, this)(svgName)!! }
                .map { inputStream -> PathSvgDecoder(inputStream) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<SvgEntity> {
                    override fun onSubscribe(d: Disposable) {
                        mPathDisposable = d
                    }

                    override fun onNext(svgEntity: SvgEntity) {
                        view.setSvgEntity(svgEntity)
                        view.showShareAnimation()
                        view.invalidate()
                    }

                    override fun onError(e: Throwable) {}
                    override fun onComplete() {}
                })
        }

    }

    private fun deleteUserWork(item: UserWorkInfo?, position: Int) {
        // Runs only while the activity and popup exist, since both are used below.
        if(mActivity == null || mPopUpWindow == null){
            return;
        }
        val applicationContext = mActivity
        GreenDaoUtils.deleteUserWork(mCurrentUserWork, applicationContext!!.filesDir.absolutePath)
        val templateInfo = GreenDaoUtils.queryTemplateByName(mCurrentUserWork!!.svgFileName)
        if (templateInfo != null) {
            templateInfo.isSubscriptionUsed = 0
            templateInfo.paintProgress = 0f
            templateInfo.isPainted = 0
            GreenDaoUtils.updateTemplateInfo(templateInfo)
        }

        mPopUpWindow!!.dismiss()


        mActivity!!.refreshTemplate(item!!.svgFileName)
        mNewAdapter?.remove(position)
        // When the row came from the loaded old-table list, the offset drops by one so the next
        // page starts right after the last loaded row: 20 loaded, one deleted, the next page
        // starts at 19.
        if (userWorkInfoList.remove(mCurrentUserWork)) greenOffset--
    }

    private fun saveImgAndVideo(
        llButton: View?, svgView: SharePathView?, progressView: SavePaintProgressView?, templateNumber: String
    ) {
        // Looks for both a movie and a picture for this template number; only when both exist does
        // it report success and scan them.
        val savePath = ImageFileUtils.getMoviesPath(requireActivity(), "$templateNumber.mp4")
        val videoFile = File(savePath)
        val savePicPath = ImageFileUtils.getPicturesPath(requireActivity(), "$templateNumber.jpg")
        val picFile = File(savePicPath)

        if (videoFile.exists() && picFile.exists()) {
            Toast.makeText(mActivity, getString(R.string.save_success), Toast.LENGTH_SHORT).show()
            scanFile(picFile.absolutePath, "image/jpeg", videoFile.absolutePath, "video/mp4")
        }
        // Cleared in every case: otherwise a save with a file missing would leave every later command ignored.
        mIsSavingVideo = false
    }

    private fun saveShareVideo(svgView: SharePathView?, progressView: SavePaintProgressView?, fileName: String) {

        // Encodes the preview to a video under fileName, with progress and success moved to the
        // main thread.
        if (svgView != null) {
            LogUtils.log("Complete","svgFileName = $fileName")
            svgView.videoFileName = fileName
            svgView.image2Video(object : SharePathView.VideoListener {
                @SuppressLint("CheckResult")
                override fun onSuccess() {
                    // Success work touches views and starts a share, so it runs on the main
                    // thread.
                    Observable.just("").observeOn(AndroidSchedulers.mainThread()).subscribe{
                        onShareVideoSaved(fileName)
                    }
                }

                @SuppressLint("CheckResult")
                override fun onProgress(progress: Int) {
                    LogUtils.log("Color","保存进度： progress = $progress")
                    if (progressView != null) {
                        // Progress callbacks are moved to the main thread before the progress view
                        // is updated.
                        Observable.just("").observeOn(AndroidSchedulers.mainThread()).subscribe{
                            updateSaveProgress(progressView,progress)
                        }
                    }

                }

                override fun onError() {
                    // Clears the saving flag so popup commands work again after a failed encode.
                    mIsSavingVideo = false

                }
            })
        }
    }

    private fun onShareVideoSaved(svgFileName: String) {

        // Shares only after both the movie and the picture exist; the flag is cleared before the
        // share starts.
        val savePath = ImageFileUtils.getMoviesPath(requireActivity(),  "$svgFileName.mp4")
        val videoFile = File(savePath)
        val savePicPath = ImageFileUtils.getPicturesPath(requireActivity(),  "$svgFileName.jpg")
        val picFile = File(savePicPath)
        if (videoFile.exists() && picFile.exists()) {
            Toast.makeText(mActivity, R.string.save_success, Toast.LENGTH_SHORT).show()
            scanFile(picFile.absolutePath, "image/jpeg", videoFile.absolutePath, "video/mp4")
            mIsSavingVideo = false
            startSavePicOrVideo(UserWorkCMD.SHARE_VIDEO)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun updateSaveProgress(progressView: SavePaintProgressView?,progress: Int){
        progressView?.setProgress(progress)
    }

    @SuppressLint("ObsoleteSdkInt")
    fun startSavePicOrVideo(cmd: UserWorkCMD) {
        // Export entry point; file paths come from mSvgName, so they follow the item last loaded
        // through initNewPathView.
        if (shareToAction == null) {
            shareToAction = ShareAction()
        }
        // The picture path is in DCIM and the video path is the legacy movies path, matching what
        // shareImage and shareVideo look for.
        var pathLegacy = ImageFileUtils.getMoviesPathLegacy(mContext,mSvgName + ".mp4")
        var videoFile = File(pathLegacy)
        var picPath = ImageFileUtils.getDcimPath(mContext, mSvgName + ".jpg")
        val picFile = File(picPath)

        when (cmd) {
            UserWorkCMD.SAVE -> {
                requestActWaterMaskInfo()
                // The listener's callbacks start the picture or video save; the popup is shown
                // with whether each file already exists.
                if (downloadPop == null) {
                    val popupListener = object : DownloadPopup.PopupListener {
                        override fun loadPic() {
                            saveTemplatePic()
                            EventUtils.trackEvent(mContext, "success_save", "type", "image")
                        }

                        override fun loadVideo() {
                            saveTemplateVideo()
                        }
                    }
                    downloadPop = DownloadPopup(mContext, popupListener)
                }

                val view = mActivity?.window?.decorView
                if (mActivity == null || view == null) return
                // Returns when there is no window to anchor the popup.
                downloadPop?.show(view, picFile.exists(), videoFile.exists())
            }
            UserWorkCMD.SHARE_PIC -> {
                // An existing picture is shared at once; a missing one is saved first, and the
                // save calls back here with SHARE_PIC.
                if (picFile.exists()) {
                    shareToAction?.share(mActivity, getString(R.string.app_name), getString(R.string.app_name), picFile.absolutePath, "image")
                    EventUtils.trackEvent(mContext, "enter_sharing", "location", "image")
                } else {
                    //说明没有保存过
                    saveTemplatePic(true)
                }
            }

            UserWorkCMD.SHARE_VIDEO -> {
                if (videoFile.exists()) {
                    shareToAction?.share(mActivity, getString(R.string.app_name), getString(R.string.app_name), videoFile.absolutePath, "video")
                    EventUtils.trackEvent(mContext, "enter_sharing", "location", "video")
                } else {
                    // A missing video is encoded first; onTemplateVideoSaved then calls back here
                    // with SHARE_VIDEO.
                    saveTemplateVideo(true)
                }
            }
            else -> {
            }
        }
    }

    fun scanFile(vararg file: String) {
        // Arguments come in path and MIME pairs: four values give two files; an odd count returns
        // without scanning.
        fileNameList.clear()
        fileMimeList.clear()
        val activity = mActivity ?: return
        if (file.size % 2 != 0) {
            return
        }
        for (i in 0 until (file.size / 2)) {
            fileNameList.add(file[i * 2])
            fileMimeList.add(file[i * 2 + 1])
        }

        // The helper holds these list objects, so refilling them above is what changes what a
        // later connect scans.
        if (singleMediaScanner == null) {
            singleMediaScanner = MediaScanHelper(activity, fileNameList, fileMimeList)
        }
        singleMediaScanner?.connect()
    }

    fun shareImage() {
        // Runs only after the share button set the flag.
        if (!isShareImage) return
        if (shareToAction == null) {
             shareToAction = ShareAction()
         }
         val file = File(ImageFileUtils.getDcimPath(mActivity, "$mSvgName.jpg"))
         LogUtils.log("Color" ,"photo file exists" + file.exists() + "file absolutePath = " +  file.absolutePath)
        if (file.exists()) {
            val imagePath = file.absolutePath
           shareToAction!!
               .share(mActivity, getString(R.string.app_name), getString(R.string.app_name), imagePath, "image")
            EventUtils.trackEvent(mContext, "enter_sharing", "location", "image")
            // Cleared only after sharing; when the file is missing, the flag stays set while the
            // save below runs.
            isShareImage = false
        } else {
            // 说明没有保存过
            mCurrentUserWork?.let {
                // Starts a save for whichever selection is set, old-table first.
                executeCmd(UserWorkCMD.SAVE, it, mCurPosition)
            }
            curSelectResourceInfo?.let {
                executeCmdNew(UserWorkCMD.SAVE, it, mCurPosition)
            }
        }


    }

     fun shareVideo() {
        // Mirrors shareImage for the legacy movies file.
        if (!isShareVideo) return
        if (shareToAction == null) {
            shareToAction = ShareAction()
        }
        val file = File( ImageFileUtils.getMoviesPathLegacy(mActivity, "$mSvgName.mp4"))
         Log.e("xxx" ,"photo file exists" + file.exists() + "file absolutePath = "+ file.absolutePath)
        if (file.exists()) {
            val imagePath = file.absolutePath
            shareToAction!!
                .share(mActivity, getString(R.string.app_name), getString(R.string.app_name), imagePath, "video")
            EventUtils.trackEvent(mContext, "enter_sharing", "location","video")
            isShareVideo = false
        }  else {
             // 说明没有保存过
             mCurrentUserWork?.let {
                 executeCmd(UserWorkCMD.SAVE, it, mCurPosition)
             }
             curSelectResourceInfo?.let {
                 executeCmdNew(UserWorkCMD.SAVE, it, mCurPosition)
             }
         }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops pending queries, unregisters from EventBus and closes every popup this fragment
        // opened.
        disposable.clear()
        EventBus.getDefault().unregister(this)

        downloadPop?.dismiss()
        mPopUpWindow?.dismiss()
        mChallengeFinishPopup?.dismiss()
    }

    fun onKeyDown(): Boolean {
        // Back handling, one layer per press: a running save swallows it, then the delete overlay,
        // the restart overlay and the popup close in that order; false lets the caller handle it.
        if (mIsSavingVideo) {
            return true
        }
        if (mDeleteRl != null && mDeleteRl!!.visibility == View.VISIBLE) {
            mDeleteRl!!.visibility = View.GONE
            return true
        }

        if (mRlRestart != null && mRlRestart!!.visibility == View.VISIBLE) {
            mRlRestart!!.visibility = View.GONE
            return true
        }

        if (mPopUpWindow != null && mPopUpWindow!!.isShowing) {
            mPopUpWindow!!.dismiss()
            return true
        }
        return false
    }

    override fun onLoadMoreRequested() {
        // Continues from greenOffset, and isPaintCol true lets the load run whatever isLoaded
        // holds.
        if (mNewAdapter == null) return
        isResumeData = false
        loadData(true, greenOffset, TemplateConfig.fieldSpacing)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent<*>?) {
        // Event code 1000 clears isLoaded, so the next load without isPaintCol runs again.
        if (event != null && event.code == 1000) {
            isLoaded = false
        }
    }

    /**
     * 从旧表中分页加载用户作品
     *
     * @param isPaintCol  为 true 时即使已加载过也重新加载
     */
    private fun loadData(isPaintCol: Boolean, greenOffset: Int, greenLimit: Int) {
        // Runs when forced by isPaintCol or when isLoaded is false; otherwise returns without
        // touching the spinner.
        if (isPaintCol || !isLoaded) {
            mDataLoadingPb!!.visibility = View.VISIBLE
        } else {
            return
        }
        isLoading = true
        // Reads one page of finished old-table works on an io thread; the result is applied on the
        // main thread.
        val queryDataSingle = Single.create { emitter: SingleEmitter<List<UserWorkInfo>> ->
            val dataList = GreenDaoUtils.queryUserWork(greenOffset, greenLimit,1)
            emitter.onSuccess(dataList)
        }
        disposable.add(
            queryDataSingle.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { list ->
                        if ((isResumeData || greenOffset == 0) && mNewAdapter != null ) { // a first page follows the room rows anew: onResume's and the observer's show once
                            userWorkInfoList.clear()
                            val newInfo = ArrayList<Any>(resourceRelationTemplateInfoList)
                            mNewAdapter!!.setNewData(newInfo)
                        }
                        // The first page sets the offset and later pages add to it: a first page
                        // of 12 gives 12, then a page of 5 gives 17.
                        if (greenOffset == 0) {
                            this@UserWorkCompleteFragment.greenOffset = list.size
                        } else {
                            this@UserWorkCompleteFragment.greenOffset += list.size
                        }
                        userWorkInfoList.addAll(list)
                        if (mNewAdapter != null) {
                            mNewAdapter!!.addData(list)
                            // An empty page ends load-more, so no further pages are requested by
                            // scrolling.
                            if (list.isEmpty()) {
                                mNewAdapter!!.loadMoreEnd(true)
                            } else {
                                mNewAdapter!!.loadMoreComplete()
                            }
                            updateNumber()
                        }
                        isLoading = false
                        mDataLoadingPb!!.visibility = View.GONE
                    }
                ) { t ->
                    isLoading = false
                    // Errors only stop the spinner; the list keeps what it already had.
                    mDataLoadingPb!!.visibility = View.GONE
                })
    }

    private fun startActivityForColor(dbm: BeanResourceContentsDBM?) {
        // Opens the color screen through the activity, marked free when the contents' pay type is
        // FREE.
        if (activity is TemplateActivity) {
            (requireActivity() as TemplateActivity).startColorActivity(
                dbm!!, "my", "again_pic", (dbm.payType == PayTypeCodes.FREE))
        }
    }

    private fun startPaintActivity(item: UserWorkInfo?) {

        // Challenge works show the result popup instead of opening a paint screen.
        if ("challenge" == item!!.categoryName) {
            showChallengePopup(item)
            return
        }

        //纹理或者是活动涂色都是跳转这里
        if (getString(R.string.texture).equals(item.typeName, ignoreCase = true) || "Texture" == item.categoryName || item.svgFileName.startsWith("t")) {
            // A work counts as texture when its type name matches the texture string ignoring
            // case, its category is "Texture", or its name starts with "t".
            TexturePathActivity.launch(mActivity, item.svgFileName, false)
        } else {
            PathActivity.launch(mActivity, item.svgFileName)
        }
    }

    companion object {

        /**
         * Creates a fragment with no arguments; its data arrives from the view model and the
         * database once its view is created.
         */
        fun newInstance() = UserWorkCompleteFragment()
    }
}
