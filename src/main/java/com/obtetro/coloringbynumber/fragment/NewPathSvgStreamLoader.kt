/*
 * Opens the SVG named by the fragment's mSvgName, using its activity's private files and then its
 * bundled assets. The path argument is not read. In texture mode it tries two file layouts.
 * Otherwise it opens the file through openFileInput. Only a thrown exception leads to the asset
 * attempt.
 */
package com.obtetro.coloringbynumber.fragment

import java.io.File
import java.io.FileInputStream
import java.io.InputStream

class NewPathSvgStreamLoader(
    private val isTextureColor: Boolean,
    private val fragment: UserWorkCompleteFragment
) : (String) -> InputStream? {
    override fun invoke(path: String): InputStream? {
        try {
            if (isTextureColor) {
                // With a null mSvgName this branch is skipped and the method returns null. For
                // name "cat" it tries filesDir/cat/cat.svg, then filesDir/cat.svg.
                fragment.mSvgName?.let { name ->
                    val dirSvgPath =
                        "${fragment.mActivity!!.filesDir}/${name}/${name}.svg"
                    if (File(dirSvgPath).exists()) {
                        return FileInputStream(
                            "${fragment.mActivity!!.filesDir}/${name}/${name}.svg"
                        )
                    }

                    if (File("${fragment.mActivity!!.filesDir}/${name}.svg").exists()) {
                        return FileInputStream("${fragment.mActivity!!.filesDir}/${name}.svg")
                    }
                }
            } else {
                // A missing file makes openFileInput throw, which routes to the asset fallback
                // below.
                return fragment.mSvgName?.let {
                    fragment.mActivity!!.openFileInput(
                        "$it.svg"
                    )
                }
            }
        } catch (ignored: Exception) {
            // fall back to the bundled asset
            try {
                // A null mActivity also lands here through the !! above, and then throws again,
                // ending at null.
                return fragment.mActivity!!.assets.open("${fragment.mSvgName}.svg")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return null
    }
}
