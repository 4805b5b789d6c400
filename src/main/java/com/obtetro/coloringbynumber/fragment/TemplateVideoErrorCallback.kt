/*
 * On a template video error with a context present, it resets the download popup's video progress
 * and shows a short retry hint.
 */
package com.obtetro.coloringbynumber.fragment

import android.widget.Toast
import com.obtetro.coloringbynumber.R

class TemplateVideoErrorCallback(
    private val fragment: UserWorkCompleteFragment
) : (String) -> Unit {
    override fun invoke(error: String) {
        val mContext = fragment.mContext ?: return
        fragment.downloadPop?.resetVideoProgress()
        Toast.makeText(
            mContext,
            fragment.getString(R.string.hint_progress_bar_video_loading_again),
            Toast.LENGTH_SHORT
        ).show()
    }
}
