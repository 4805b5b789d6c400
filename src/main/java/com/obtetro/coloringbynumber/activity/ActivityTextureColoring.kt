/*
 * Coloring screen that turns on texture drawing in the path view and handles the save and share
 * panel. onSharePicture branches on the tapped ripple view. Save writes the picture to the album
 * and logs events. Image share saves first when no save is recorded or the jpg is missing, then
 * shares it. Video share sends an mp4 only if one already exists. start launches the screen with
 * the svg extras and no transition, and onDestroy clears the color adapter's shader.
 */
package com.obtetro.coloringbynumber.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.color.by.number.paint.ly.pixel.art.R
import com.obtetro.coloringbynumber.tools.AppUtils
import com.obtetro.coloringbynumber.tools.EventUtils
import com.obtetro.coloringbynumber.tools.ImageFileUtils
import com.obtetro.coloringbynumber.tools.ShareAction
import com.obtetro.coloringbynumber.view.PathViewPro
import java.io.File
import listener.TextureListener
import me.grantland.widget.AutofitTextView

class ActivityTextureColoring : ColoringActivity(), TextureListener {

    override fun onInitTextureView() {
        // true switches texture mode on, and this activity is passed as the TextureListener.
        findViewById<PathViewPro>(R.id.path_view).setTexturePic(true, this)
    }

    override fun initView() {
        super.initView()
        // Runs after the base setup in super.initView.
        bindExportController(this)
    }

    override fun onSharePicture() {
        // Cleared at the start of every save or share action.
        mIsInSave = false

        if(shareToAction == null){
            // Created once and reused by later shares.
            shareToAction = ShareAction()
        }

        // Nothing happens when mRippleView is null or its id matches none of the three branches.
        mRippleView?.let {
            when(it.id) {
                R.id.save_album_rv -> {
                    findViewById<AutofitTextView>(R.id.share_save_msg)?.visibility = View.VISIBLE

                    findViewById<ImageView>(R.id.save_album_iv)?.let {
                        it.clearAnimation()
                        // The save icon's animation stops and mHandler gets message 141 after 4000
                        // ms.
                        mHandler.sendEmptyMessageDelayed(141, 4000)
                    }
                    AppUtils.logEvent(this, "use_save")
                    AppUtils.recordEvent(this, "use_save")

                    EventUtils.trackEvent(this@ActivityTextureColoring, "tap_save")

                    // Set before saveTemplateToAlbum, so a later image share skips saving again as
                    // long as the jpg exists.
                    mIsSaveSuccess = true

                    saveTemplateToAlbum()
                }
                R.id.share_image_rv -> {
                    findViewById<TextView>(R.id.share_image_iv)?.clearAnimation()

                    // mSvgName "cat" gives cat.jpg under the pictures path.
                    val shareImgFile = File(ImageFileUtils.getPicturesPath(this, "$mSvgName.jpg"))
                    if(!mIsSaveSuccess || !shareImgFile.exists()) {
                        saveTemplateToAlbum()
                    }
                    // Checked again because the save above may have just created the file; if it
                    // is still missing, nothing is shared.
                    if(shareImgFile.exists()) {
                        val path = shareImgFile.absolutePath
                        // The same string resource is passed for both text arguments.
                        shareToAction!!.share(applicationContext, getString(2131886562), getString(2131886562), path, "image")
                    }
                }
                R.id.share_video_rv -> {
                    findViewById<TextView>(R.id.share_video_iv)?.clearAnimation()

                    // Marks a save here too, so a later image share that finds the jpg will not
                    // save again.
                    mIsSaveSuccess = true

                    val shareVideoFile = File(ImageFileUtils.getMoviesPath(this, "$mSvgName.mp4"))
                    // This branch never creates the mp4; it only shares one already present.
                    if(shareVideoFile.exists()) {
                        val path = shareVideoFile.absolutePath
                        shareToAction!!.share(applicationContext, getString(2131886562), getString(2131886562), path, "video")
                    }
                }
            }
        }
    }

    companion object {
        fun start(context: Context, svgPath:String, dataId:String, origin:String?) {
            context.startActivity(Intent(context, ActivityTextureColoring::class.java).putExtra("svg_path", svgPath).putExtra("svg_data_id", dataId).putExtra("svg_origin", origin))
            if(context is Activity) {
                // Zero animations remove the transition, and only when the context is an Activity.
                context.overridePendingTransition(0, 0)
            }
        }
    }

    override fun onDestroy() {
        // The shader is cleared before the base class tears down.
        mSvgColorAdapter?.clearShader()
        super.onDestroy()
    }
}
