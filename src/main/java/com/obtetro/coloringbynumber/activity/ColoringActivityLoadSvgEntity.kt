/*
 * Opens the SVG source for the coloring screen and parses it into a new SvgEntity, leaving the
 * opened stream in the caller-supplied ref.
 */
package com.obtetro.coloringbynumber.activity

import com.obtetro.coloringbynumber.tools.ColorParser
import com.obtetro.coloringbynumber.tools.LogUtils
import svg.SvgEntity
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import kotlin.jvm.internal.Ref

fun ColoringActivity.loadSvgEntity(code: String, input: Ref.ObjectRef<InputStream?>): SvgEntity? {
        return try {
            // With a texture listener, filesDir/<mSvgName>/<mSvgName>.svg is used when that file
            // exists and templateRelation is set; otherwise the app-private mSvgName.svg is
            // opened.
            if (mTextureListener != null) {
                if (File(StringBuilder().apply {
                        append(filesDir.absolutePath)
                        append("/")
                        append(mSvgName)
                        append("/")
                        append(mSvgName)
                        append(".svg")
                    }.toString()).exists() && templateRelation != null) {
                    input.element = FileInputStream(StringBuilder().apply {
                        append(filesDir.absolutePath)
                        append("/")
                        append(mSvgName)
                        append("/")
                        append(mSvgName)
                        append(".svg")
                    }.toString())
                }
                if (input.element == null) {
                    input.element = openFileInput("$mSvgName.svg")
                }
            } else {
                // Without a texture listener, the file name comes from code rather than mSvgName.
                input.element = openFileInput("$code.svg")
            }
            val svgEntity = SvgEntity()
            ColorParser.parse(svgEntity, input.element, true)
            svgEntity
        } catch (e: Throwable) {
            LogUtils.log("Coloring", "throw ${e.message}")
            null
        }
    }
