/*
 * Resolves the SVG input stream for a saved user work. It records the work's svgFileName into the
 * fragment's mSvgName, which other fragment callbacks read later. A stream is returned only when
 * GreenDaoUtils finds a template with that name. Texture mode tries the nested file, then the flat
 * file. Other modes open the file through openFileInput. Exceptions inside the try fall back to
 * the bundled asset.
 */
package com.obtetro.coloringbynumber.fragment

import com.obtetro.coloringbynumber.database.GreenDaoUtils
import com.obtetro.coloringbynumber.database.UserWorkInfo
import java.io.File
import java.io.FileInputStream
import java.io.InputStream

class PathSvgStreamLoader(
    private val userWork: UserWorkInfo,
    private val fragment: UserWorkCompleteFragment,
    private val isTextureColor: Boolean,
) : (String) -> InputStream? {
    override fun invoke(path: String): InputStream? {
        // This query runs outside the try, so its exceptions reach the caller.
        val template = GreenDaoUtils.queryTemplateByName(userWork.svgFileName)
        // The assignment happens before any lookup, so it sticks even when null is returned.
        fragment.mSvgName = userWork.svgFileName
        try {
            if (isTextureColor) {
                // A null template, or neither texture file existing, returns null without trying
                // the asset.
                if (template != null) {
                    val dirSvgPath = "${fragment.mActivity!!.filesDir}/${fragment.mSvgName}/${fragment.mSvgName}.svg"

                    if (File(dirSvgPath).exists()) {
                        return FileInputStream("${fragment.mActivity!!.filesDir}/${fragment.mSvgName}/${fragment.mSvgName}.svg")
                    }
                    if (File("${fragment.mActivity!!.filesDir}/${fragment.mSvgName}.svg").exists()) {
                        return FileInputStream("${fragment.mActivity!!.filesDir}/${fragment.mSvgName}.svg")
                    }
                }
            } else {
                if (template != null) {
                    return fragment.mActivity!!.openFileInput("${fragment.mSvgName}.svg")
                }
            }
        } catch (ignored: Exception) {
            // fall back to the bundled asset
            try {
                return fragment.mActivity!!.assets.open("${fragment.mSvgName}.svg")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return null
    }
}
