package com.obtetro.coloringbynumber.bean

import android.graphics.Bitmap
import android.graphics.RectF

/**
 * One watermark style of an act's config (read by Gson): type 1 is the hidden style, position
 * picks where it sits. bitmap and dstRect are filled in before the canvas draws it.
 */
data class ActWaterMaskInfoBean(
    val id: String = "",
    val url: String = "",
    val type: Int = 0,
    val position: Int = 0,
) {
    @Transient
    var bitmap: Bitmap? = null

    @Transient
    var dstRect: RectF? = null
}
