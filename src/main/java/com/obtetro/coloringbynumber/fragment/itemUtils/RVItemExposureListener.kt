package com.obtetro.coloringbynumber.fragment.itemUtils

import android.graphics.Rect
import androidx.recyclerview.widget.RecyclerView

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

    init {
        // Runs before the scroll listener is attached, so any configuration is in place before the
        // first scroll callback.
        configure(exposedRepeat)

        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Keeps the latest scroll state so other code can tell scrolling from idle.
                scrollState = newState
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
            }
        })
    }

    fun configure(exposedRepeat: Boolean) {

    }

    private val visibleRect = Rect()

}
