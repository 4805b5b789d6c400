/*
 * Builds a debug screen for testers. Its buttons report device info, clear stored timestamps and
 * purchase records, and copy text to the clipboard. initLayout sets the layout and initView wires
 * the listeners. initData observes two view models and turns their updates into toasts or into the
 * description text. The search button sends the typed text to DebugViewModel.requestList, and the
 * text that comes back through mDesObserver fills tvDes, where a long press copies it.
 */
package com.obtetro.coloringbynumber.activity

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import com.color.by.number.paint.ly.pixel.art.R
import com.google.android.material.appbar.MaterialToolbar
import com.obtetro.coloringbynumber.App
import com.obtetro.coloringbynumber.bean.BeanResourceContentsDBM
import com.obtetro.coloringbynumber.spf.AppInfoPrefs
import com.obtetro.coloringbynumber.tools.LanguageUtils
import com.obtetro.coloringbynumber.tools.TimeZoneUtils
import com.obtetro.coloringbynumber.viewModel.DebugViewModel
import com.obtetro.coloringbynumber.viewModel.GoodsBoughtViewModel
import com.obtetro.coloringbynumber.viewModel.UserDeviceInfoViewModel
import billing.BillingManager

/**
 * <pre>
 *     desc   : 调试界面
 * </pre>
 */
class DebugActivity : BaseActivity() {
    companion object {
        /**
         * Message code that mHandler2 reacts to; messages with any other what value are ignored.
         */
        private const val CMD_SEND_MSG = 3
    }
    private val mUserDeviceInfoViewModel by viewModels<UserDeviceInfoViewModel>()

    private val goodsBoughtViewModel by viewModels<GoodsBoughtViewModel>()

    private val debugViewModel by viewModels<DebugViewModel>()

    /**
     * Lazy because an activity cannot fetch system services before onCreate, while a plain
     * property initializer would run during construction.
     */
    private val clipboardManager by lazy {
        getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
    }

    /**
     * Bound to the main looper, so sendMsg runs on the UI thread; it returns true for every
     * message, so all messages count as handled.
     */
    private val mHandler2 = Handler(Looper.getMainLooper()) {
        if (it.what == CMD_SEND_MSG) {
            sendMsg()
        }
        true
    }

    override fun initLayout() {
        setContentView(R.layout.activity_debug)
    }

    @SuppressLint("SetTextI18n", "ClickableViewAccessibility")
    override fun initView() {
        findViewById<MaterialToolbar>(R.id.toolbar)
            .setNavigationOnClickListener {
                finish()
            }

        findViewById<AppCompatTextView>(R.id.tvDeviceId).text = "DeviceId: ${App.deviceId}"
        // A long press copies the bare id, without the "DeviceId: " label shown in the view.
        findViewById<AppCompatTextView>(R.id.tvDeviceId).setOnLongClickListener {
            clipboardManager.setPrimaryClip(
                ClipData.newPlainText("", App.deviceId)
            )
            Toast.makeText(this, "复制成功", Toast.LENGTH_SHORT).show()
            // Returning true consumes the long press so no click fires after it.
            true
        }

        // 上报用户信息
        findViewById<AppCompatButton>(R.id.btnReport).setOnClickListener {
            // Sends the id, language, time zone offset as text and brand plus model joined by a
            // space, e.g. "Google Pixel 7"; the server's reply message arrives through
            // mHttpStatueMsgBeanObserver in initData.
            mUserDeviceInfoViewModel.requestSaveUserDeviceInfo(
                App.deviceId,
                LanguageUtils.getCurrentLanguage(),
                TimeZoneUtils.getTimeZoneOffset().toString(),
                Build.BRAND + " " + Build.MODEL
            )
        }

        // 清除本地判定长按播放动画的时间戳
        findViewById<AppCompatButton>(R.id.btnClearAnim).setOnClickListener {
            // Zeroing the stored timestamp resets the long-press preview check; the toast asks the
            // tester to kill and reopen the app.
            AppInfoPrefs.longPressPreviewTime = 0
            Toast.makeText(this@DebugActivity, "已清除,请杀死APP后重新打开", Toast.LENGTH_SHORT).show()
        }

        findViewById<AppCompatButton>(R.id.btnRemoveAdv).setOnClickListener {
            BillingManager.clearRemoveAdsMembership()
            Toast.makeText(
                this@DebugActivity,
                "删除去广告会员完成，请等待5s杀死APP后重新打开",
                Toast.LENGTH_LONG
            ).show()
        }

        findViewById<AppCompatButton>(R.id.btnClearPreview).setOnClickListener {
            // Each of these three buttons clears the bought record of one product id through
            // GoodsBoughtViewModel.
            goodsBoughtViewModel.clearBoughtProduct("com.paint.ly.colorbynumber.showpic")
            Toast.makeText(this@DebugActivity, "已清空", Toast.LENGTH_SHORT).show()
        }
        findViewById<AppCompatButton>(R.id.btnClearHint).setOnClickListener {
            goodsBoughtViewModel.clearBoughtProduct("com.paint.ly.colorbynumber.hint")
            Toast.makeText(this@DebugActivity, "已清空", Toast.LENGTH_SHORT).show()
        }
        findViewById<AppCompatButton>(R.id.btnClearRemove).setOnClickListener {
            goodsBoughtViewModel.clearBoughtProduct("com.paint.ly.colorbynumber.remove.ads")
            Toast.makeText(this@DebugActivity, "已清空", Toast.LENGTH_SHORT).show()
        }
        findViewById<AppCompatButton>(R.id.btnClearBoughtPackage).setOnClickListener {
            // The toast asks the tester to refresh the screen, since nothing here reloads it.
            goodsBoughtViewModel.clearBoughtPackage()
            Toast.makeText(this@DebugActivity, "已取消已购合集包，请主动刷新界面", Toast.LENGTH_SHORT).show()
        }

        findViewById<AppCompatButton>(R.id.btnLoadImg)
            .setOnClickListener {
                sendMsg()
            }
        findViewById<AppCompatButton>(R.id.btnSearch)
            .setOnClickListener {
                val filename = findViewById<AppCompatEditText>(R.id.etInputCategory).text
                // text is nullable, so only null is skipped; an empty field still sends "" to
                // requestList.
                if (filename != null) {
                    debugViewModel.requestList(filename.toString())
                }
            }
        findViewById<AppCompatTextView>(R.id.tvDes)
            .setOnLongClickListener {
                // Looks the view up again and copies only when its text is non-null; the lambda
                // still returns true.
                findViewById<AppCompatTextView>(R.id.tvDes)?.text?.let {
                    clipboardManager.setPrimaryClip(
                        ClipData.newPlainText("", it.toString())
                    )
                    Toast.makeText(this@DebugActivity, "复制成功", Toast.LENGTH_SHORT).show()
                }
                true
            }
    }

    /**
     * Picks the coloring screen from the id suffix: "x.zip" opens TextureColoringActivity and
     * "x.svg" opens ColoringActivity. It returns early when the snapshot resource is null or
     * empty. Both screens get empty strings for the last two arguments.
     */
    private fun startColoring(selector:BeanResourceContentsDBM){
        val id = selector.id
        val resource = selector.contentSnapshot?.resource
        if (resource == null || resource.isEmpty()) {
            return
        }
        when {
            id.endsWith(".zip") -> {
                // zip资源用纹理填色页打开
                TextureColoringActivity.launch(
                    this, resource, id, "", ""
                )
            }
            else -> {
                ColoringActivity.startColoring(
                    this, resource, id, "", ""
                )
            }
        }
    }

    override fun handleAppMessage(msg: Message) {

    }

    private fun sendMsg() {}

    override fun initData() {

        mUserDeviceInfoViewModel
            .mHttpStatueMsgBeanObserver
            .observe(this) {
                // A toast appears only when the reply carries a non-null msg.
                it.msg?.run {
                    Toast.makeText(this@DebugActivity, this, Toast.LENGTH_SHORT).show()
                }
            }

        debugViewModel
            .mDesObserver.observe(this){
                // Each new description replaces tvDes, which the long press above copies.
                findViewById<AppCompatTextView>(R.id.tvDes)?.text = it
            }
    }
}
