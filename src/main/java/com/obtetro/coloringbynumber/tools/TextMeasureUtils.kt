package com.obtetro.coloringbynumber.tools

import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint

object TextMeasureUtils {

/**
 * Returns the text's advance width paired with a height taken from the font metrics' top-to-bottom
 * span. That height depends on the size and typeface, not on which glyphs the text contains.
 */
fun measureText(text: String, textSize: Float, typeFace: Typeface = Typeface.DEFAULT): Pair<Float, Float> {
    val paint = TextPaint()
    paint.textSize = textSize
    paint.typeface = typeFace
    val rectWidth: Float = paint.measureText(text)
    val textMetrics: Paint.FontMetrics = paint.fontMetrics
    return rectWidth to textMetrics.bottom - textMetrics.top
}
}
