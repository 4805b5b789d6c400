package com.obtetro.coloringbynumber.fragment.itemUtils

import android.graphics.Rect
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * RecyclerView Item曝光监听
 *
 */
class RVItemExposureListener(
    private val mRecyclerView: RecyclerView,
    private val listener: ItemExposureCallback?,
    exposedRepeat: Boolean = false
) {

    companion object

    /**
     * 曝光报表统计回调
     *
     */
    interface ItemExposureCallback {
        fun onExposed(recyclerView: RecyclerView, position: Int) {}
    }

    /**
     * Stays idle until the first scroll-state change arrives.
     */
    private var scrollState = RecyclerView.SCROLL_STATE_IDLE

    //用于保存曝光item的position
    private val exposedPositions = mutableListOf<Int>()

    //用于判断哪些position是需要统计的
    private val pendingPositions = mutableListOf<Int>()

    private val visibleRect = Rect()

    init {
        // Runs before the scroll listener is attached, so any configuration is in place before the
        // first scroll callback.
        configure(exposedRepeat)

        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Keeps the latest scroll state so other code can tell scrolling from idle.
                scrollState = newState
                if (newState == RecyclerView.SCROLL_STATE_IDLE) configure(true)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // A layout or a scroll by code comes while idle: the items it shows are reported at once.
                if (scrollState == RecyclerView.SCROLL_STATE_IDLE) configure(true)
            }
        })
    }

    /**
     * true: the list is on screen, so each item at least half visible and not yet reported is reported now.
     * false: the list left the screen, so its items are reported again when it shows them next.
     */
    fun configure(exposedRepeat: Boolean) {
        if (!exposedRepeat) return exposedPositions.clear()
        pendingPositions.clear()
        // Only rows of the data count: not a BaseQuickAdapter's empty view, load-more row or footer.
        val items = (mRecyclerView.adapter as? BaseQuickAdapter<*, *>)?.data?.size ?: Int.MAX_VALUE
        for (i in 0 until mRecyclerView.childCount) {
            val child = mRecyclerView.getChildAt(i)
            val position = mRecyclerView.getChildAdapterPosition(child)
            if (position in 0 until items && position !in exposedPositions && child.getLocalVisibleRect(visibleRect)
                && visibleRect.width() * visibleRect.height() * 2 >= child.width * child.height) pendingPositions.add(position)
        }
        exposedPositions.addAll(pendingPositions)
        pendingPositions.forEach { listener?.onExposed(mRecyclerView, it) }
    }

}
