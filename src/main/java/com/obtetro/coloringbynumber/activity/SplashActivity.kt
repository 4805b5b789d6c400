/*
 * Shows the animated splash screen and decides where the launch goes next. On the first networked
 * open it records analytics events and user properties once. It then either opens StartActivity
 * right away, when AppInfoPrefs.versionUpdate is set, or waits 2000 ms on the base handler and
 * forwards the four launch extras to TemplateActivity. initLayout, initView and initData are
 * BaseActivity hooks. initView also zeroes the cached list timestamps in AppInfoPrefs whenever the
 * stored version differs from 177.
 */
package com.obtetro.coloringbynumber.activity

import android.content.Intent
import android.os.Message
import com.color.by.number.paint.ly.pixel.art.R
import com.obtetro.coloringbynumber.spf.AppInfoPrefs
import com.obtetro.coloringbynumber.tools.AppUtils
import com.obtetro.coloringbynumber.tools.EventUtils
import com.obtetro.coloringbynumber.tools.LogUtils
import com.obtetro.coloringbynumber.tools.TraceLog
import com.obtetro.coloringbynumber.tools.UserPropertyStore
import com.qq.control.QQSDKInit
import pl.droidsonroids.gif.GifDrawable
import pl.droidsonroids.gif.GifImageView
import java.text.SimpleDateFormat
import java.util.Locale

class SplashActivity : BaseActivity() {


    /**
     * Each launch extra is read from the intent on first access and may be null; all four go
     * unchanged to TemplateActivity.start.
     */
    private val type: String? by lazy {
        intent.getStringExtra("type")
    }
    private val newHotTabType: String? by lazy {
        intent.getStringExtra("newHotTabType")
    }
    private val defaultText: String? by lazy {
        intent.getStringExtra("defaultText")
    }
    private val extraMap: String? by lazy {
        intent.getStringExtra("extraMap")
    }

    /**
     * Runs from the delayed handler post in initData, and finish() takes the splash off the back
     * stack so pressing back on the template screen does not return here.
     */
    private fun startImgActivity() {
        LogUtils.log("Splash", "type = $type")
        TemplateActivity.start(this, type, newHotTabType, defaultText, extraMap)
        finish()
    }

    override fun handleAppMessage(msg: Message) {

    }

    override fun initData() {
        // 设置first网络
        if (UserPropertyStore.isFirstNetworkOpen(this)) {
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            EventUtils.trackEvent(this, "first_open_app")
            EventUtils.setUserProperties(this, "first_open", sdf.format(System.currentTimeMillis()))
            EventUtils.setUserProperties(this, "install_version", "3.7.7")
            UserPropertyStore.setFirstNetworkOpen(this, false)
            // Network state is sampled only inside the first-open block, so exactly one of these
            // two events is sent while that flag is set.
            if (AppUtils.isNetworkConnected(this)) {
                EventUtils.trackEvent(this, "first_network_success")
            } else {
                EventUtils.trackEvent(this, "first_network_failed")
            }
            AppInfoPrefs.userCreativeTime = System.currentTimeMillis()
            AppInfoPrefs.firstShowInterstitialVideo = 3
        }

        EventUtils.trackEvent(this, "test_open_app")
        EventUtils.setUserProperties(this, "AndroidID", AppUtils.getAndroidId(this))

        // StartActivity clears versionUpdate when its start text is tapped, so this branch is
        // taken until then; otherwise the splash stays for 2 s before handing off.
        if (AppInfoPrefs.versionUpdate) {
            val intent = Intent(this,StartActivity::class.java)
            startActivity(intent)
            finish()
        } else {
            mHandler.postDelayed({ startImgActivity() }, 2000)
        }
    }

    override fun initLayout() {
        setContentView(R.layout.activity_splash)
    }

    override fun initView() {
        QQSDKInit.instance().init(this)
        QQSDKInit.instance().initAttribution()
        // A failure loading any of the four GIF assets is logged and swallowed, so the version
        // check below still runs.
        try {
            var gifImageView = findViewById<GifImageView>(R.id.gfIvCenter)
            gifImageView.setImageDrawable(GifDrawable(assets, "splash_center.gif"))

            var gifImageViewLeftTop = findViewById<GifImageView>(R.id.gfIvLeftTop)
            gifImageViewLeftTop.setImageDrawable(GifDrawable(assets, "splash_left_top.gif"))

            var gifImageViewLeftBottom = findViewById<GifImageView>(R.id.gfIvLeftBottom)
            gifImageViewLeftBottom.setImageDrawable(GifDrawable(assets, "splash_left_bottom.gif"))

            var gifImageViewRightBottom = findViewById<GifImageView>(R.id.gfIvRightBottom)
            gifImageViewRightBottom.setImageDrawable(GifDrawable(assets, "splash_right_bottom.gif"))

            TraceLog.logDebug(TAG,"初始化")
        } catch (ioException: java.lang.Exception) {
            TraceLog.logError(TAG,"error = ${ioException.message}")
        }

        // When the stored version is not 177, it is set to 177 and the four list timestamps are
        // set to 0, so this reset runs once until the constant changes.
        if(177 != AppInfoPrefs.version) {
            AppInfoPrefs.version = 177
            AppInfoPrefs.timeStampBusinessList = 0
            AppInfoPrefs.timeStampCategoryList = 0
            AppInfoPrefs.timeStampExtensionCategoryList = 0
            AppInfoPrefs.timeStampLanguageList = 0
            AppInfoPrefs.isShowFavoritesLabel = true
        }

    }


}
