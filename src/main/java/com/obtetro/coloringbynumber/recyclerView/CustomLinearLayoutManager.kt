/*
 * Lays out items like LinearLayoutManager but smooth-scrolls through a CustomLinearSmoothScroller
 * that is built on each smoothScrollToPosition call. That scroller is given the speed fixed at
 * construction and uses it as milliseconds per pixel, so larger values scroll slower.
 */
package com.obtetro.coloringbynumber.recyclerView

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class CustomLinearLayoutManager : LinearLayoutManager {
    /**
     * 移动到指定的item上方的移动速度，通过 setSpeedSlow() 设置
     */
    private var moveSpeedPerInch = 25

    /**
     * 平滑滚动的速度，传给 CustomLinearSmoothScroller
     */
    val speed: Float

    constructor(context: Context, orientation: Int, reverseLayout: Boolean, speed: Float) : super(
        context,
        orientation,
        reverseLayout
    ) {
        this.speed = speed
    }

    override fun smoothScrollToPosition(
        recyclerView: RecyclerView,
        state: RecyclerView.State,
        position: Int
    ) {
        // 使用自定义的 LinearSmoothScroller 按设定速度滚动到目标位置
        val context = recyclerView.context
        val linearSmoothScroller = CustomLinearSmoothScroller(context, speed).apply {
            targetPosition = position
        }
        // startSmoothScroll stops any smooth scroll still running before this one begins.
        startSmoothScroll(linearSmoothScroller)
    }

    /**
     * 设置 移动到指定的 view 的速度，值为 25 * slow
     *
     * @param slow Int，倍数
     */
    fun setSpeedSlow(slow: Int) {
        // Example: slow = 2 stores 50, and slow = 0 stores 0.
        moveSpeedPerInch = 25 * slow
    }

    /**
     * Horizontal scrolling is never allowed, whatever orientation was passed to the constructor.
     */
    override fun canScrollHorizontally(): Boolean {
        return false
    }

}
