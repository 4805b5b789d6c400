/*
 * Scrolls at a fixed speed in milliseconds per pixel, ignoring screen density, and stops with the
 * target aligned to the start.
 */
package com.obtetro.coloringbynumber.recyclerView

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearSmoothScroller

class CustomLinearSmoothScroller(context: Context, val speed: Float) : LinearSmoothScroller(context) {
    override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics?): Float {
        return speed
    }

    override fun getVerticalSnapPreference(): Int {
        return SNAP_TO_START
    }
}
