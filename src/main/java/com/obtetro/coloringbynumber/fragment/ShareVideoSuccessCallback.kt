/*
 * Handles a finished share-video export. It returns early without a context. It then registers the
 * picture and movie files for curSvgName with the media scanner. After that it clears
 * mIsSavingVideo and starts image sharing, then video sharing.
 */
package com.obtetro.coloringbynumber.fragment

import com.obtetro.coloringbynumber.tools.ImageFileUtils
import java.io.File

class ShareVideoSuccessCallback(
    private val fragment: UserWorkCompleteFragment,
    private val curSvgName: String
) : (String) -> Unit {
    override fun invoke(output: String) {
        val mContext = fragment.mContext ?: return
        val file = File(ImageFileUtils.getPicturesPath(mContext, "${curSvgName}.jpg"))
        val outFile = File(ImageFileUtils.getMoviesPath(mContext, "${curSvgName}.mp4"))

        fragment.scanFile(
            file.absolutePath,
            "image/jpeg",
            outFile.absolutePath,
            "video/mp4"
        )

        fragment.mIsSavingVideo = false
        fragment.shareImage()
        fragment.shareVideo()
    }
}
