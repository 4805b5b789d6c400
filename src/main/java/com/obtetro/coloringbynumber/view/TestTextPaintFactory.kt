/*
 * Each call builds a new red TextPaint whose text size is 16sp converted to pixels.
 */
package com.obtetro.coloringbynumber.view

import android.graphics.Color
import android.text.TextPaint
import com.obtetro.coloringbynumber.tools.DensityUtils

val TestTextPaintFactory: () -> TextPaint = { TextPaint().apply {
    textSize = DensityUtils.spToPx(16f)
    color = Color.RED
} }
