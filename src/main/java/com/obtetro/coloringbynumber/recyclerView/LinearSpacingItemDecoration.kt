/*
 * Spaces items with left and right offsets only, whatever the orientation. The first item gets
 * firstItemOffset on its leading side, each later item gets itemOffset there, and the last item
 * also gets lastItemOffset on its trailing side. With reverseLayout the leading side is the right.
 */
package com.obtetro.coloringbynumber.recyclerView

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * LinearLayout: Item之间的空格
 */
class LinearSpacingItemDecoration constructor(
    private val firstItemOffset: Int,
    private val itemOffset: Int,
    private val lastItemOffset: Int = firstItemOffset
) :
    RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // The default implementation zeroes outRect, so any side not set below stays 0.
        super.getItemOffsets(outRect, view, parent, state)
        val layoutManager = parent.layoutManager
        val reverseLayout = when (layoutManager) {
            is LinearLayoutManager -> {
                layoutManager.reverseLayout
            }
            else -> {
                // Layout managers other than LinearLayoutManager are treated as not reversed.
                false
            }
        }
        val childAdapterPosition = parent.getChildAdapterPosition(view)
        if (!reverseLayout) {
            when (childAdapterPosition) {
                // Position 0 is matched first, so a lone item never receives lastItemOffset.
                0 -> {
                    // Left
                    outRect.left = firstItemOffset
                }
                -1, parent.adapter!!.itemCount - 1 -> {
                    // Right
                    outRect.left = itemOffset
                    outRect.right = lastItemOffset
                }
                else -> {
                    outRect.left = itemOffset
                }
            }
        } else {
            when (childAdapterPosition) {
                0 -> {
                    outRect.right = firstItemOffset
                }
                -1, parent.adapter!!.itemCount - 1 -> {
                    outRect.right = itemOffset
                    outRect.left = lastItemOffset
                }
                else -> {
                    outRect.right = itemOffset
                }
            }
        }
    }
}
