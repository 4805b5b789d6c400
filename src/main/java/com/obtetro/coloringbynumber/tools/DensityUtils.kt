package com.obtetro.coloringbynumber.tools

import android.content.res.Resources
import android.util.TypedValue

/**
 * dp and sp to pixels on the device display (Resources.getSystem()), so no Context is needed.
 * The Int forms round to the nearest pixel.
 */
object DensityUtils {

    private fun px(unit: Int, value: Float): Float =
        TypedValue.applyDimension(unit, value, Resources.getSystem().displayMetrics)

    @JvmStatic
    fun dpToPx(dp: Float): Float = px(TypedValue.COMPLEX_UNIT_DIP, dp)

    @JvmStatic
    fun dp2pxF(dp: Float): Float = dpToPx(dp)

    @JvmStatic
    fun dpToPxInt(dp: Float): Int = (dpToPx(dp) + 0.5f).toInt()

    @JvmStatic
    fun dp2px(dp: Float): Int = dpToPxInt(dp)

    @JvmStatic
    fun dp2pxInt(dp: Float): Int = dpToPxInt(dp)

    @JvmStatic
    fun dp(dp: Float): Int = dpToPxInt(dp)

    @JvmStatic
    fun spToPx(sp: Float): Float = px(TypedValue.COMPLEX_UNIT_SP, sp)

    @JvmStatic
    fun sp2px(sp: Float): Float = spToPx(sp)

    @JvmStatic
    fun sp(sp: Float): Float = spToPx(sp)
}

// The same conversions as top-level and Float extension forms, as the Kotlin callers write them.
fun dpToPx(dp: Float): Float = DensityUtils.dpToPx(dp)

fun dpToPxInt(dp: Float): Int = DensityUtils.dpToPxInt(dp)

@JvmName("floatDpToPx")
fun Float.dpToPx(): Float = DensityUtils.dpToPx(this)

@JvmName("floatDpToPxInt")
fun Float.dpToPxInt(): Int = DensityUtils.dpToPxInt(this)

fun Float.dp2px(): Int = DensityUtils.dp2px(this)

fun Float.spToPx(): Float = DensityUtils.spToPx(this)
