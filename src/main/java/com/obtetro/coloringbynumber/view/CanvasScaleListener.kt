package com.obtetro.coloringbynumber.view

/**
 * Scale is reported per axis, as separate X and Y factors.
 */
interface CanvasScaleListener {

    /**
     * 画布缩放回调
     * @param isExternal 是否是外部应用缩放倍数，true-外部应用， false-内部应用
     */
    fun onCanvasScaleChange(currentScaleX: Float, currentScaleY: Float, isExternal: Boolean)
}
