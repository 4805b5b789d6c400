/*
 * Offsets each grid cell so items sit evenly spaced. The column is the adapter position modulo
 * spanCount, and the row is the position divided by spanCount. Horizontal gaps come from rowSpace,
 * with half on each side of a shared edge and leftRightSpace on the outer edges. Vertical gaps
 * come from columnSpace in the same way, with firstTopSpace above the first row.
 */
package com.obtetro.coloringbynumber.recyclerView

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/*
 * RecyclerView Grid 设置 GridSpaceItemDecoration
 * Grid Item Space
 */
class GridSpaceItemDecoration(private val spanCount: Int, // 列数
                              private val rowSpace: Int,
                              private val columnSpace: Int,
                              private val leftRightSpace: Int,
                              private val firstTopSpace: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val layoutManager = parent.layoutManager
        if (layoutManager !is GridLayoutManager) {
            // The spacing math assumes a grid, so any other layout manager throws here during
            // layout.
            throw IllegalArgumentException("layoutManager is not GridLayoutManager")
        }

        val itemPosition = parent.getChildAdapterPosition(view)
        // Example: with spanCount 3, position 4 gives row 1 and column 1, a middle cell with half
        // gaps on both sides.
        val row = itemPosition / spanCount
        val column = itemPosition % spanCount

        when (column) {
            // With spanCount 1 every item lands here, so the right edge gets rowSpace / 2 instead
            // of leftRightSpace.
            0 -> {
                // 第一列
                outRect.left = leftRightSpace
                // Odd values lose a pixel: rowSpace 5 gives 2 per side, so the gap is 4.
                outRect.right = rowSpace / 2
                outRect.top = if (row == 0) {
                    firstTopSpace
                } else {
                    columnSpace / 2
                }
                outRect.bottom = columnSpace / 2
            }

            spanCount - 1 -> {
                // 最后一列
                outRect.left = rowSpace / 2
                outRect.right = leftRightSpace
                outRect.top = if (row == 0) {
                    firstTopSpace
                } else {
                    columnSpace / 2
                }
                outRect.bottom = columnSpace / 2
            }

            else -> {
                //  中间列
                outRect.left = rowSpace / 2
                outRect.right = rowSpace / 2
                outRect.top = if (row == 0) {
                    firstTopSpace
                } else {
                    columnSpace / 2
                }
                outRect.bottom = columnSpace / 2
            }
        }

    }
}
