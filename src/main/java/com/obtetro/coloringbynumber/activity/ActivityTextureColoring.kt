package com.obtetro.coloringbynumber.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.color.by.number.paint.ly.pixel.art.R
import com.obtetro.coloringbynumber.adapter.ColorListAdapter
import com.obtetro.coloringbynumber.appInterface.ExportController
import com.obtetro.coloringbynumber.tools.AppUtils
import com.obtetro.coloringbynumber.tools.EventUtils
import com.obtetro.coloringbynumber.tools.FileUtils
import com.obtetro.coloringbynumber.tools.ShareHelper
import com.obtetro.coloringbynumber.view.PathViewPro
import java.io.File
import me.grantland.widget.AutofitTextView

class ActivityTextureColoring : ActivityColoring(), ExportController {

    override fun enablePathView() {
        findViewById<PathViewPro>(R.id.path_view).setTexturePicFlag(true, this)
    }

    override fun initViews() {
        super.initViews()
        setExportController(this)
    }

    override fun handleShareAction() {
        setSharing(false)

        // Created once and reused; the share branches below rely on it being non-null.
        if(shareHelper == null){
            shareHelper = ShareHelper()
        }

        shareLayout?.let {
            when(it.id) {
                R.id.share_layout_save -> {
                    findViewById<AutofitTextView>(R.id.share_save_msg)?.visibility = View.VISIBLE

                    findViewById<ImageView>(R.id.save_album_iv)?.let {
                        it.clearAnimation()
                        // Runs only when save_album_iv exists: the handler gets message 141 four
                        // seconds later.
                        handler.sendEmptyMessageDelayed(141, 4000)
                    }
                    AppUtils.trackAction(this, "use_save")
                    AppUtils.logAction(this, "use_save")

                    EventUtils.logEvent(this@ActivityTextureColoring, "tap_save")

                    // Shares are enabled before the save starts.
                    setShareEnabled(true)

                    saveImage()
                }
                R.id.share_layout_image -> {
                    findViewById<TextView>(R.id.share_image_iv)?.clearAnimation()

                    // Sharing reads the saved jpg, so an unsaved picture is saved first.
                    if(!isImageSaved()) {
                        saveImage()
                    }
                    val shareImgFile = File(FileUtils.getImageFilePath(this, "$templateId.jpg"))
                    // If the file is still absent, nothing is shared and the user gets no
                    // feedback.
                    if(shareImgFile.exists()) {
                        val path = shareImgFile.absolutePath
                        shareHelper!!.share(applicationContext, getString(2131886562), getString(2131886562), path, "image")
                    }
                }
                R.id.share_layout_video -> {
                    findViewById<TextView>(R.id.share_video_iv)?.clearAnimation()

                    setShareEnabled(true)

                    // The video is not produced here; the share goes ahead only if the mp4 already
                    // exists.
                    val shareVideoFile = File(FileUtils.getVideoFilePath(this, "$templateId.mp4"))
                    if(shareVideoFile.exists()) {
                        val path = shareVideoFile.absolutePath
                        shareHelper!!.share(applicationContext, getString(2131886562), getString(2131886562), path, "video")
                    }
                }
            }
        }
    }

    companion object {
        fun start(context: Context, svgPath:String, dataId:String, origin:String?) {
            context.startActivity(Intent(context, ActivityTextureColoring::class.java).putExtra("svg_path", svgPath).putExtra("svg_data_id", dataId).putExtra("svg_origin", origin))
            // overridePendingTransition exists only on Activity; other contexts keep the default
            // transition.
            if(context is Activity) {
                context.overridePendingTransition(0, 0)
            }
        }
    }

    override fun onDestroy() {
        // The adapter is released before the base class tears the activity down.
        colorListAdapter?.release()
        super.onDestroy()
    }
}
