/*
 * A NestedScrollView that takes vertical drags for itself and leaves mostly horizontal drags to
 * its children.
 */
package com.obtetro.coloringbynumber.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.core.widget.NestedScrollView
import kotlin.math.abs

class ConflictScrollView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :NestedScrollView(context, attrs, defStyleAttr) {

    private var actionDownX = 0f
    private var actionDownY = 0f

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        val moveX = ev.x
        val moveY = ev.y
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                actionDownX = ev.x
                actionDownY = ev.y
            }

            // Gaps are measured from the down point. A move from (100,100) to (130,110) gives
            // |gapX| 30 against |gapY| 10, so the child keeps the gesture.
            MotionEvent.ACTION_MOVE -> {
                val gapX = actionDownX - moveX
                val gapY = actionDownY - moveY

                // 纵向滑动时拦截，横向滑动交给子View处理
                return abs(gapX) < abs(gapY)
            }
        }
        // ACTION_DOWN falls through to here, so the parent still sees it, and other actions reset
        // the anchor.
        actionDownY = moveY
        actionDownX = moveX
        return super.onInterceptTouchEvent(ev)
    }
}
