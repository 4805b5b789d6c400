/*
 * Hosts the coloring screen for texture templates, reusing all of ColoringActivity's behavior and
 * adding export, texture and share handling on top. After the base setup runs, the activity binds
 * itself as export controller and registers itself as TextureListener on the PathViewPro. Share
 * taps all go through onSharePicture, which branches on the last tapped ripple view and uses
 * mIsSaveSuccess to decide whether the album copy must be written first. Callers open the screen
 * through launch or start, which put the template path, ids and origin flags into the intent
 * extras.
 */
package com.obtetro.coloringbynumber.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import com.color.by.number.paint.ly.pixel.art.R
import com.obtetro.coloringbynumber.appEnum.EditEvent
import com.obtetro.coloringbynumber.tools.AppUtils
import com.obtetro.coloringbynumber.tools.EventUtils
import com.obtetro.coloringbynumber.tools.ImageFileUtils
import com.obtetro.coloringbynumber.tools.ShareAction
import com.obtetro.coloringbynumber.view.PathViewPro
import listener.TextureListener
import me.grantland.widget.AutofitTextView
import java.io.File

class TextureColoringActivity: ColoringActivity(), TextureListener {


    /**
     * The base setup must finish first, so the views and state it creates exist before the export
     * controller is bound.
     */
    override fun initView() {
        super.initView()
        bindExportController(this)
    }

    /**
     * The adapter's shader is cleared while the activity is still intact, before the base teardown
     * runs.
     */
    override fun onDestroy() {
        mSvgColorAdapter?.clearShader()
        super.onDestroy()
    }
    /**
     * Writes the template to the album first and only then posts message 135 to the shared
     * handler, so whatever handles 135 runs after the save call has returned.
     */
    fun onInitMp4() {
        saveTemplateToAlbum()
        mHandler.sendEmptyMessage(135)

    }

    /**
     * Turns on texture rendering in the path view and passes this activity as its TextureListener.
     */
    override fun onInitTextureView() {
        findViewById<PathViewPro>(R.id.path_view).setTexturePic(true, this)
    }

    /**
     * Resets the in-save flag and creates the share helper lazily, then acts on whichever ripple
     * view was tapped; with no ripple view it returns and does nothing.
     */
    override fun onSharePicture() {
        mIsInSave = false
        if (shareToAction == null) shareToAction = ShareAction()

        when (mRippleView?.id ?: return) {
            R.id.save_album_rv -> {
                if(findViewById<AutofitTextView>(R.id.share_save_msg) != null){
                    findViewById<AutofitTextView>(R.id.share_save_msg).visibility = View.VISIBLE
                }
                if(findViewById<ImageView>(R.id.save_album_iv) != null){
                    findViewById<ImageView>(R.id.save_album_iv).clearAnimation()
                    // Message 141 is posted with a four-second delay, and only when the album icon
                    // exists in the layout.
                    mHandler.sendEmptyMessageDelayed(141,4000)
                }
                AppUtils.logEvent(this,"use_save")
                AppUtils.recordEvent(this,"use_save")
                EventUtils.trackEvent(this,"tap_save")
                // The flag is set before the save runs, so the activity-share branch and the
                // image-share branch later skip their own save.
                mIsSaveSuccess = true
                saveTemplateToAlbum()
                trackEditEvent(EditEvent.TAP_SAVE)
            }
            R.id.share_ly_activity -> {
                if(findViewById<AutofitTextView>(R.id.share_save_msg_activity) != null){
                    findViewById<AutofitTextView>(R.id.share_save_msg_activity).visibility = View.VISIBLE
                }
                if(findViewById<ImageView>(R.id.save_album_iv_activity) != null){
                    findViewById<ImageView>(R.id.save_album_iv_activity)?.clearAnimation()
                    findViewById<ImageView>(R.id.save_album_iv_activity)?.visibility = View.GONE
                }
                // This branch saves only if neither the album button nor the video branch has set
                // the flag yet.
                if(!mIsSaveSuccess){
                    saveTemplateToAlbum()
                }
            }
            R.id.share_image_rv -> {
                if(findViewById<AutofitTextView>(R.id.share_image_iv) != null){
                    findViewById<AutofitTextView>(R.id.share_image_iv).clearAnimation()
                }

                // The JPEG path is built from mSvgName. The file is saved when it was never saved
                // or is missing, and it is checked again afterwards, so the share sheet opens only
                // if the JPEG exists at that point.
                val file = File(ImageFileUtils.getPicturesPath(this@TextureColoringActivity, "$mSvgName.jpg"))
                if(!mIsSaveSuccess || !file.exists()){
                    saveTemplateToAlbum()
                }
                if (file.exists()) {
                    val jpgPath = file.absolutePath
                    shareToAction!!.share(applicationContext, getString(R.string.share_to), getString(R.string.share_to), jpgPath, "image")

                }


                // Both events are logged even when no file was shared.
                trackEditEvent(EditEvent.ENTER_SHARING_IMAGE)
                trackEditEvent(EditEvent.TAP_SHARE)

            }
            R.id.share_video_rv -> {
                if(findViewById<AutofitTextView>(R.id.share_video_iv) != null){
                    findViewById<AutofitTextView>(R.id.share_video_iv)?.clearAnimation()
                }
                // Setting the flag here makes later activity-share taps, and image-share taps while
                // the JPEG exists, skip saveTemplateToAlbum().
                mIsSaveSuccess = true
                val file = File(ImageFileUtils.getMoviesPath(this@TextureColoringActivity, "$mSvgName.mp4"))
                // This branch never saves anything itself, so if no MP4 with this name is in the
                // movies folder, no share sheet opens and only the events are logged.
                if (file.exists()) {
                    val mp4Path = file.absolutePath

                    shareToAction!!.share(
                        applicationContext,
                        getString(R.string.share_to),
                        getString(R.string.share_to),
                        mp4Path,
                        "video"
                    )

                }
                trackEditEvent(EditEvent.ENTER_SHARING_VIDEO)
                trackEditEvent(EditEvent.TAP_SHARE)
            }
        }
    }

    companion object {
        /**
         * myOrigin defaults to "enter_pic", and advPosition defaults to whatever myOrigin holds.
         * For example, launch(ctx, path, id, null) sends "enter_pic" under both my_origin and
         * KEY_INTENT_ADV_POSITION.
         */
        fun launch(context: Context,
                   svgPath: String,
                   dataId: String,
                   svgOrigin: String?,
                   myOrigin: String? = "enter_pic",
                   isActivityPic: Boolean = false,
                   rewardAgain: Boolean = false,
                   advPosition: String? = myOrigin
        ) {
            context.startActivity(Intent(context, TextureColoringActivity::class.java)
                .putExtra("svg_path", svgPath)
                .putExtra("svg_data_id", dataId)
                .putExtra("svg_origin", svgOrigin)
                .putExtra("is_activity_pic", isActivityPic)
                .putExtra("my_origin", myOrigin)
                .putExtra("reward_again", rewardAgain)
                .putExtra("KEY_INTENT_ADV_POSITION", advPosition)
            )
            (context as? Activity)?.run {
                // Turns off the enter animation, and only when the caller is an Activity; an
                // application context starts the screen with the default transition.
                overridePendingTransition(0, 0)
            }
        }


        /**
         * Gives Java callers a static entry point. It takes every argument explicitly, because
         * Kotlin default parameters are not visible from Java.
         */
        @JvmStatic
        fun start(
            context: Context,
            svgPath: String,
            dataId: String,
            svgOrigin: String?,
            myOrigin: String?,
            isActivityPic: Boolean,
            rewardAgain: Boolean,
            advPosition: String?
        ) {
            launch(context, svgPath, dataId, svgOrigin, myOrigin, isActivityPic, rewardAgain, advPosition)
        }
    }
}
