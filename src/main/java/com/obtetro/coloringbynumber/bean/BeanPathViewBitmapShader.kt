package com.obtetro.coloringbynumber.bean

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.PorterDuff

/**
 * A material image loaded for the canvas: the bitmap (recycled and cleared on release), its
 * repeating shader, the material name and the blend mode it is drawn with.
 */
class BeanPathViewBitmapShader(
    var bitmap: Bitmap?,
    val bitmapShader: BitmapShader?,
    val name: String,
    val mode: PorterDuff.Mode?,
    val sourceShader: BitmapShader?,
    val isPreview: Boolean,
)
