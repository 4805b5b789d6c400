/*
 * Ignores the output text and always sets the progress view to progressRate plus one.
 */
package com.obtetro.coloringbynumber.fragment

import com.obtetro.coloringbynumber.view.SavePaintProgressView

class ShareVideoProgressCallback(
    private val savePaintProgressView: SavePaintProgressView,
    private val progressRate: Int
) : (String) -> Unit {
    override fun invoke(output: String) {
        savePaintProgressView.setProgress(1 + progressRate)
    }
}
