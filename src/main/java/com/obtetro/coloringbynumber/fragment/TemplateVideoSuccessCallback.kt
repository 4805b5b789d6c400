/*
 * Handles a finished template video. It scans the legacy movies-path mp4 for mSvgName. Then it
 * either starts the share-video command or reports that the video was kept. The toast appears only
 * when downloadPop is null or its showTip returns false. This avoids stacking a toast on a shown
 * tip.
 */
package com.obtetro.coloringbynumber.fragment

import android.widget.Toast
import com.obtetro.coloringbynumber.R
import com.obtetro.coloringbynumber.tools.ImageFileUtils
import java.io.File

class TemplateVideoSuccessCallback(
    private val fragment: UserWorkCompleteFragment,
    private val isShareVideo: Boolean
) : (String) -> Unit {
    override fun invoke(output: String) {
        val mContext = fragment.mContext ?: return
        val outFile =
            File(ImageFileUtils.getMoviesPathLegacy(mContext, "${fragment.mSvgName}.mp4"))
        fragment.scanFile(
            outFile.absolutePath,
            "video/mp4",
        )

        if (isShareVideo) {
            fragment.startSavePicOrVideo(UserWorkCompleteFragment.UserWorkCMD.SHARE_VIDEO)
        } else {
            val hasTip = fragment.downloadPop?.showTip() ?: false
            if (!hasTip) {
                Toast.makeText(
                    mContext,
                    fragment.getString(R.string.keep_video_detail),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }
}
