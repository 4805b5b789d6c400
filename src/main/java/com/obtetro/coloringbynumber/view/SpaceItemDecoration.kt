package com.obtetro.coloringbynumber.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Gap between the cards of a horizontal list (the fixed topics on the Discover tab): every card but the last
 * gets [spaceDp] on its right.
 */
class SpaceItemDecoration(private val spaceDp: Float = 10f) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val last = (parent.adapter?.itemCount ?: 0) - 1
        if (position != RecyclerView.NO_POSITION && position < last) {
            outRect.right = (spaceDp * view.resources.displayMetrics.density).toInt()
        }
    }
}
