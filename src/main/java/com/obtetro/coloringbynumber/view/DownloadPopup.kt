/*
 * Full-screen popup offering two downloads, a picture and a video, each shown as a square progress
 * bar with a text button. show() displays it and marks each bar as full or empty. A click on a bar
 * or its button calls PopupListener.loadPic or loadVideo only once, guarded by the two full flags.
 * The caller then reports progress through setPicProgress and setVideoProgress while the popup is
 * showing. Tapping the background dismisses it; showTip reveals a tip that a main-thread Handler
 * hides after two seconds, and dismissing cancels any pending hide.
 */
package com.obtetro.coloringbynumber.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.obtetro.coloringbynumber.R
import com.obtetro.coloringbynumber.TemplateConfig
import com.obtetro.coloringbynumber.tools.AppUtils

/**
 * 下载控件
 */
class DownloadPopup(
    private val context: Context,
    private val eventListener: PopupListener
) : PopupWindow(), View.OnClickListener {

    companion object {
        /**
         * What code of the delayed message that hides the tip; onHandlerMessage acts on no other
         * code.
         */
        private const val MSG_WHAT_HIDE_TIP = 3
    }

    /**
     * Set when a bar is shown full or a download has been requested; while it is true, clicks on
     * that item do nothing, and only resetPicProgress clears it.
     */
    private var picProgressIsFull = false
    private var videoProgressIsFull = false
    private lateinit var downloadBackground: ConstraintLayout
    private lateinit var downloadPic: AppCompatTextView
    private lateinit var downloadVideo: AppCompatTextView
    private lateinit var downloadPicProgressBar: ProgressBar
    private lateinit var downloadVideoProgressBar: ProgressBar
    private var mTvTipDownload: AppCompatTextView? = null
    /**
     * Bound to the main looper so the delayed hide changes views on the UI thread; it is declared
     * before init, so it already exists when initView sets the dismiss listener.
     */
    private val mHandler = Handler(Looper.getMainLooper()) { msg -> onHandlerMessage(msg) }

    fun resetPicProgress() {
        picProgressIsFull = false
        downloadPicProgressBar.progress = 0
    }

    fun resetVideoProgress() {
        videoProgressIsFull = false
        downloadVideoProgressBar.progress = 0
    }

    init {
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT

        // Inflated without a parent, so the popup's own full-screen width and height, set above,
        // decide the content size.
        contentView = LayoutInflater.from(context).inflate(R.layout.view_download_popup, null)
        initView()
    }

    private fun initView() {
        downloadBackground = contentView.findViewById(R.id.download_background)
        downloadPic = contentView.findViewById(R.id.download_pic)
        downloadVideo = contentView.findViewById(R.id.download_video)
        downloadPicProgressBar = contentView.findViewById(R.id.download_pic_progress_bar)
        downloadVideoProgressBar = contentView.findViewById(R.id.download_video_progress_bar)
        mTvTipDownload = contentView.findViewById(R.id.tv_tip_download)
        // Two square bars share the screen width minus 76dp; with a 1080 px screen and dp2px
        // returning 228, each bar is (1080 - 228) / 2 = 426 px on both sides.
        val progressBarSize =
            (TemplateConfig.screenWidth - AppUtils.dp2px(context, 76f)) / 2
        downloadPicProgressBar.layoutParams = downloadPicProgressBar.layoutParams.apply {
            width = progressBarSize
            height = progressBarSize
        }
        downloadVideoProgressBar.layoutParams = downloadVideoProgressBar.layoutParams.apply {
            width = progressBarSize
            height = progressBarSize
        }
        downloadBackground.setOnClickListener(this)
        downloadPic.setOnClickListener(this)
        downloadVideo.setOnClickListener(this)
        downloadPicProgressBar.setOnClickListener(this)
        downloadVideoProgressBar.setOnClickListener(this)
        // Removes a pending hide so it cannot fire after the popup is gone.
        setOnDismissListener { mHandler.removeMessages(MSG_WHAT_HIDE_TIP) }
    }

    private fun initProgress(isDownloadPic: Boolean, isDownloadVideo: Boolean) {
        if (isDownloadPic) {
            picProgressIsFull = true
            // The two-argument setProgress exists only from API 24; on older platforms the call
            // throws, and the plain property setter is used instead, without animation.
            try {
                downloadPicProgressBar.setProgress(100, false)
            } catch (e: Throwable) {
                downloadPicProgressBar.progress = 100
            }
        } else {
            resetPicProgress()
        }

        if (isDownloadVideo) {
            videoProgressIsFull = true
            try {
                downloadVideoProgressBar.setProgress(100, false)
            } catch (e: Throwable) {
                downloadVideoProgressBar.progress = 100
            }
        } else {
            resetVideoProgress()
        }
    }

    private fun onHandlerMessage(msg: Message): Boolean {
        if (msg.what == MSG_WHAT_HIDE_TIP) {
            mTvTipDownload?.visibility = View.GONE
        }
        // Returning false for other codes lets the Handler pass them on to its default handling.
        return msg.what == MSG_WHAT_HIDE_TIP
    }

    // 根据调用类型来区分，图片进度条与视频进度条

    fun setPicProgress(progress: Int, anim: Boolean = true) {
        // Updates that arrive before show() or after dismissal are dropped, not queued.
        if (!this.isShowing) {
            //popup还没准备好
            return
        }
        try {
            downloadPicProgressBar.setProgress(progress, anim)
        } catch (e: Throwable) {
            downloadPicProgressBar.progress = progress
        }
    }

    fun setVideoProgress(progress: Int, anim: Boolean = true) {
        if (!this.isShowing) {
            //popup还没准备好
            return
        }
        try {
            downloadVideoProgressBar.setProgress(progress, anim)
        } catch (e: Throwable) {
            downloadVideoProgressBar.progress = progress
        }
    }

    fun show(anchor: View, isDownloadPic: Boolean, isDownloadVideo: Boolean) {
        // Placed at the bottom of the anchor's window, which the full-screen size fills entirely;
        // the bars are then set from the caller's already-downloaded state.
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0)
        initProgress(isDownloadPic, isDownloadVideo)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            // 返回
            R.id.download_background -> {
                this.dismiss()
            }

            // 下载按钮点击
            R.id.download_pic_progress_bar, R.id.download_pic -> {
                downloadPicClick()
            }
            // 下载按钮点击
            R.id.download_video_progress_bar, R.id.download_video -> {
                downloadVideoClick()
            }
        }
    }

    private fun downloadPicClick() {
        // The flag is set before the listener runs, so a second tap during a download does not
        // start another load; it stays set until resetPicProgress.
        if (picProgressIsFull) {
            return
        } else {
            picProgressIsFull = true
        }
        eventListener.loadPic()
    }

    private fun downloadVideoClick() {
        if (videoProgressIsFull) {
            return
        } else {
            videoProgressIsFull = true
        }
        eventListener.loadVideo()
    }

    fun showTip(): Boolean {
        mTvTipDownload?.visibility = View.VISIBLE
        // Restarting the timer keeps the tip visible for two seconds after the latest call.
        if (mHandler.hasMessages(MSG_WHAT_HIDE_TIP)) {
            mHandler.removeMessages(MSG_WHAT_HIDE_TIP)
        }
        mHandler.sendEmptyMessageDelayed(MSG_WHAT_HIDE_TIP, 2000L)
        // Reports whether the popup is showing, since the tip is only seen while it is.
        return isShowing
    }

    interface PopupListener {
        fun loadPic()
        fun loadVideo()
    }
}
