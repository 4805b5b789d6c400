/*
 * Base screen for the app. On each create it runs layout, view and data setup in order, and loads
 * the stored app and user records off the main thread before data setup unless a subclass opts
 * out. It also connects to the Play store with itself as purchase listener. Purchase callbacks
 * save the subscription and ad-removal flags and post them to app-wide live values, and onPause
 * writes the database records back on an IO coroutine. Ad helpers show interstitial and rewarded
 * videos through the ad SDK, logging trigger, open and impression events with position and picture
 * id.
 */
package com.obtetro.coloringbynumber.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.android.billingclient.api.Purchase
import com.obtetro.coloringbynumber.R
import com.obtetro.coloringbynumber.App
import com.obtetro.coloringbynumber.bean.AdInfoBean
import com.obtetro.coloringbynumber.database.GreenDaoUtils
import com.obtetro.coloringbynumber.database.PaintlyInfo
import com.obtetro.coloringbynumber.database.UserPropertyBean
import com.obtetro.coloringbynumber.iap.PurchaseUtil
import com.obtetro.coloringbynumber.spf.AppInfoPrefs
import com.obtetro.coloringbynumber.tools.AnalyticsUtils
import com.obtetro.coloringbynumber.tools.TraceLog
import com.qq.control.QQSDKAds
import com.qq.control.adsInterface.InterstitialAdStateListener
import com.qq.control.adsInterface.RewardVideoStateListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class BaseActivity : AppCompatActivity(), PurchaseUtil.PurchaseUpdateListener {

    /**
     * Taken from the runtime subclass, so each screen logs under its own name; Kotlin gives null
     * here for anonymous classes.
     */
    protected val TAG = this::class.simpleName

    /**
     * Filled by queryDbInfo before initData, and only when needGreenDaoData returns true;
     * otherwise both beans stay null.
     */
    @JvmField var mUserPropertyBean: UserPropertyBean? = null
    @JvmField var mPaintLyInfo: PaintlyInfo? = null

    /**
     * Starts null; both ad callbacks hand it as it is to the eCPM tracking calls.
     */
    protected var mAdInfoBean: AdInfoBean? = null

    /**
     * Bound to the main looper, so handleAppMessage runs on the UI thread whichever thread sends
     * the message.
     */
    @JvmField var mHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            handleAppMessage(msg)
        }
    }

    abstract fun initLayout()
    abstract fun initView()
    abstract fun initData()
    abstract fun handleAppMessage(msg: Message)

    /**
     * A subclass that returns false gets initData run at once with both database beans still null.
     */
    open fun needGreenDaoData(): Boolean {
        return true
    }

    /**
     * Passing null to removeCallbacksAndMessages drops every pending message and posted runnable;
     * null handlers are skipped.
     */
    private fun releaseHandler(vararg handlers: Handler?) {
        for (handler in handlers) {
            handler?.removeCallbacksAndMessages(null)
        }
    }

    override fun finish() {
        super.finish()
        // Applied after both finish and startActivity, so every screen change uses the same
        // fade-in and exit animation.
        overridePendingTransition(com.qq.control.R.anim.alpha_in, R.anim.exit)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initLayout()
        initView()
        // initLayout and initView run synchronously, but initData runs in this coroutine after the
        // query suspends, so it comes after onCreate returns; views must not read the beans during
        // initView.
        lifecycleScope.launch(Dispatchers.Main) {
            if (needGreenDaoData()) {
                queryDbInfo()
            }
            initData()
        }

        //登录连接谷歌商店
        PurchaseUtil.connectGoogle(this@BaseActivity, this@BaseActivity)

    }

    override fun onDestroy() {
        releaseHandler(mHandler)
        super.onDestroy()
    }

    /** The last owned-purchase query's list: an update holding only these is the list of all owned ones. */
    private var ownedPurchases: List<Purchase> = emptyList()

    override fun onInventoryQueryFinish(ownedPurchaseList: MutableList<Purchase>) {
        // Kept for the containsAll check in onPurchaseUpdate.
        ownedPurchases = ownedPurchaseList
    }

    /**
     * The store's purchases: a week, month or year subscription makes a member, the no-ads item removes ads.
     * A single new purchase never takes membership or ad removal back; only the list of all owned ones takes membership back.
     */
    override fun onPurchaseUpdate(purchaseList: List<Purchase>) {
        val subStatus = PurchaseUtil.checkSubStatus(purchaseList.toMutableList())
        // Example: owned list [A, B] and update [A, B] with no subscription gives a non-1 status
        // that is saved, so membership ends; update [C] with C not owned and no subscription is
        // skipped. An empty update always passes containsAll, so its status is written.
        if (subStatus == 1 || ownedPurchases.containsAll(purchaseList)) {
            AppInfoPrefs.subStatus = subStatus
            App.getInstance().subStatus.postValue(subStatus == 1)
        }
        // Only ever set to true here; this code never clears it.
        if (PurchaseUtil.checkRemoveAdv(purchaseList)) {
            AppInfoPrefs.removeAdv = true
            App.getInstance().removeAdv.postValue(true)
        }
    }

    override fun onGoogleConnectErrorListener(responseCode: Int) {
        super.onGoogleConnectErrorListener(responseCode)
        lifecycleScope.launch(Dispatchers.Main) {
        }
    }

    override fun onPause() {
        super.onPause()
        // lifecycleScope is cancelled on destroy, so a write batch not yet started by then does
        // not run.
        lifecycleScope.launch(Dispatchers.IO) {
            GreenDaoUtils.updateAppInfoBean()
            GreenDaoUtils.updateUserPropertyBean()
            GreenDaoUtils.updateSpecialEventBean()
        }
    }

    override fun onPurchaseItemFailed(
        responseCode: Int,
        msg: String
    ) {
        super.onPurchaseItemFailed(responseCode, msg)

        // Posted through a Main coroutine so the toast is shown on the UI thread, whatever thread
        // the callback arrives on.
        lifecycleScope.launch(Dispatchers.Main) {
            Toast.makeText(this@BaseActivity, msg, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * 查询数据库信息
     */
    suspend fun queryDbInfo() {
        // Both queries run on IO, and the caller resumes on its own dispatcher with both fields
        // set.
        withContext(Dispatchers.IO){
            mPaintLyInfo = GreenDaoUtils.queryAppInfoBean()
            mUserPropertyBean = GreenDaoUtils.queryUserPropertyBean()
        }
    }

    /**
     * 恢复购买
     */
    fun restorePurchase() {
        // Runs in lifecycleScope, so it is cancelled if the activity is destroyed first.
        lifecycleScope.launch {
            PurchaseUtil.restorePurchase()
        }
    }

    /**
     * 播放插屏广告
     */
    fun showInterstitialAds(
        location: String,
        picId: String,
        onClosed: (() -> Unit)? = null
    ) {
        TraceLog.logDebug("Ads", "播放插屏广告")
        // With no ad ready, error code 302 is logged and onClosed never runs, so callers must not
        // wait on it.
        if (QQSDKAds.instance().hasInterstitial(this)) {
            AnalyticsUtils.logThinkingData("interstitial_trigger", "position", location,"pic_id",picId)
            QQSDKAds.instance()
                .showInterstitial(this, null, InterstitialAdCallback(location, picId, onClosed, this))
        } else {
            AnalyticsUtils.logThinkingData("interstitial_trigger", "position", location, "error_code", 302,"pic_id",picId)
        }
    }

    /**
     * 播放激励广告
     */
    fun showRewardAds(
        location: String,
        picId: String,
        adsHide: Boolean = true,
        completeFun: () -> Unit
    ) {
        TraceLog.logDebug("Ads", "播放激励广告  AdsHide = false")
        AnalyticsUtils.logThinkingData("reward_trigger", "position", location, "pic_id",picId)
        // completeFun runs only from the callback's onComplete; a missing ad logs 302 and shows a
        // toast instead.
        if (QQSDKAds.instance().hasRewardVideo(this)) {
            QQSDKAds.instance()
                .showRewardVideo(this@BaseActivity, null, RewardVideoCallback(location, picId, completeFun, this))
        } else {
            AnalyticsUtils.logThinkingData("reward_error", "error_code", 302, "pic_id",picId)
            if (adsHide) {
                Toast.makeText(this, R.string.fail_to_load_ad, Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(this@BaseActivity, R.string.fail_to_load_ad, Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun startActivity(intent: Intent) {
        super.startActivity(intent)
        overridePendingTransition(com.qq.control.R.anim.alpha_in, R.anim.exit)
    }

    /**
     * 开始购买
     */
    fun startSub(type: String, location: String? = null, sku: String? = null) {

        lifecycleScope.launch {
            // type, sku and location pass straight through, nulls included, with this activity as
            // the purchase host.
            PurchaseUtil.startPurchase(type, sku, location, this@BaseActivity)
        }
    }

    /**
     * Nested, not inner, so it holds the activity only through its explicit field. onClosed runs
     * on close, before the impression and eCPM logs.
     */
    class InterstitialAdCallback(
        private val position: String,
        private val picId: String,
        private val onClosed: (() -> Unit)?,
        private val activity: BaseActivity
    ) : InterstitialAdStateListener {
        override fun onPlayFailed(error: String?) {
        }

        override fun onClose() {
            onClosed?.invoke()
            AnalyticsUtils.logThinkingData("interstitial_impression", "position", position,"pic_id",picId)
            AnalyticsUtils.trackInterstitialEcpm(activity.mAdInfoBean)
        }

        override fun onOpen() {
            AnalyticsUtils.logThinkingData("interstitial_open", "position",position,"pic_id",picId)
        }

        override fun onClick() {
        }

    }

    /**
     * The reward is granted only through onComplete; onUserRewarded and onClose do nothing, so a
     * video closed early never calls completeFun.
     */
    class RewardVideoCallback(
        private val position: String,
        private val picId: String,
        private val completeFun: () -> Unit,
        private val activity: BaseActivity
    ) : RewardVideoStateListener {

        override fun onComplete() {
            completeFun.invoke()
            AnalyticsUtils.logThinkingData("reward_impression", "position", position, "pic_id", picId)
            AnalyticsUtils.trackRewardEcpm(activity.mAdInfoBean)
        }

        override fun onOpen() {
            AnalyticsUtils.logThinkingData("reward_open", "position", position, "pic_id", picId)
        }

        override fun onPlayFailed(error: String?) {

        }

        override fun onUserRewarded() {
        }

        override fun onClick() {
        }

        override fun onClose() {
        }

    }
}
