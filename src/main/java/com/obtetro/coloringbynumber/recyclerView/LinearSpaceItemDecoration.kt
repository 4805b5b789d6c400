/*
 * Adds spacing along one axis, chosen by the orientation argument rather than read from the layout
 * manager. The first item gets firstSpace before it, and every other item gets space / 2 on both
 * sides. Neighbours therefore end up space apart, and the last item keeps a trailing half.
 */
package com.obtetro.coloringbynumber.recyclerView

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class LinearSpaceItemDecoration(private val orientation: Int, private val space: Int, private val firstSpace: Int) :
    RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val layoutManager = parent.layoutManager
        if (layoutManager !is LinearLayoutManager) {
            // Only LinearLayoutManager and its subclasses are accepted; anything else throws
            // during layout.
            throw IllegalArgumentException("layoutManager is not LinearLayoutManager")
        } else {
            val position = parent.getChildAdapterPosition(view)
            when (orientation) {
                LinearLayoutManager.HORIZONTAL -> {
                    if (position == 0) {
                        outRect.left = firstSpace
                        outRect.right = space / 2
                    } else {
                        outRect.left = space / 2
                        outRect.right = space / 2
                    }
                }
                LinearLayoutManager.VERTICAL -> {
                    if (position == 0) {
                        outRect.top = firstSpace
                        outRect.bottom = space / 2
                    } else {
                        outRect.top = space / 2
                        outRect.bottom = space / 2
                    }
                }
                else -> {
                }
            }
        }
    }

}
