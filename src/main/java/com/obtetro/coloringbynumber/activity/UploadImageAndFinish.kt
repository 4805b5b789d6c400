/*
 * Saves the finished coloring as a JPEG, uploads it, registers the uploaded URL with the
 * template's resource id and then shows the finish state. It works on the ColoringActivity fields
 * mSvgName, mIsSaveSuccess and uploading, and on the loading view. Each failure shows "Submission
 * Failed", clears uploading and hides the loading view.
 */
package com.obtetro.coloringbynumber.activity

import android.view.View
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import com.color.by.number.paint.ly.pixel.art.R
import com.obtetro.coloringbynumber.net.ServerManager
import com.obtetro.coloringbynumber.spf.AppInfoPrefs
import com.obtetro.coloringbynumber.tools.EventUtils
import com.obtetro.coloringbynumber.tools.ImageFileUtils
import com.obtetro.coloringbynumber.tools.LogUtils
import java.io.File

suspend fun ColoringActivity.uploadImageAndFinish() {
    // The prefix is written back to mSvgName (once, however often this runs). The deleted file,
    // the saved file name and the upload all use the prefixed name.
    this.mSvgName = "etag_${this.mSvgName?.removePrefix("etag_")}"
    // Deletes any earlier JPEG with the same name before saving a new one.
    val file = File(ImageFileUtils.getPicturesPath(this, "${mSvgName}.jpg"))
    if (file.exists()) {
        file.delete()
    }
    this.saveTemplateToAlbum()

    // Reads the flag just after saveTemplateToAlbum, so this check depends on that call setting
    // it.
    if (!this.mIsSaveSuccess) {
        Toast.makeText(this@uploadImageAndFinish, "Submission Failed", Toast.LENGTH_LONG).show()
        this.uploading = false
        this.findViewById<ConstraintLayout>(R.id.loading_view).visibility = View.GONE
        return
    }

    val fileName = "${mSvgName}.jpg"
    val urlPhoto = ImageFileUtils.getPicturesPath(this, fileName)
    // A null result means the upload failed.
    val simpleUrl = ServerManager.uploadFile(File(urlPhoto), fileName)
    LogUtils.log("Net", "url = ${simpleUrl}")
    if (simpleUrl == null) {
        Toast.makeText(this@uploadImageAndFinish, "Submission Failed", Toast.LENGTH_LONG).show()
        this.uploading = false
        this.findViewById<ConstraintLayout>(R.id.loading_view).visibility = View.GONE
        return
    }

    EventUtils.trackEvent(this, "join_succeed")


    val paintSimpleBean = ServerManager.uploadResource(
        simpleUrl, templateRelation?.beanResourceContents?.id ?: ""
    )

    if (paintSimpleBean != null) {
        this.findViewById<ConstraintLayout>(R.id.loading_view).visibility = View.GONE
        AppInfoPrefs.saveCurPaintProductId = paintSimpleBean.no
        // Resetting the flag means a later run acts only on its own save result.
        this.mIsSaveSuccess = false
        this.uploading = false
        showFinishFlag(1000, paintSimpleBean)
        return
    }
    Toast.makeText(this@uploadImageAndFinish, "Submission Failed", Toast.LENGTH_LONG).show()
    this.uploading = false
    this.findViewById<ConstraintLayout>(R.id.loading_view).visibility = View.GONE
}
