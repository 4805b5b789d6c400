/*
 * Compares how a plain RecyclerView and CustomRecyclerView answer onInterceptTouchEvent for the
 * same drag, with both scrolling horizontally. The drag is a down at (100, 100) followed by a move
 * 200 pixels sideways and 10 down.
 */
package com.obtetro.coloringbynumber.component

import android.os.SystemClock
import android.view.MotionEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CustomRecyclerViewTest {

    /**
     * The down starts the gesture, and only the move's answer is returned, because that is where a
     * scrolling parent decides whether to take the drag.
     */
    private fun drag(view: RecyclerView, dx: Float, dy: Float): Boolean {
        view.layoutManager = LinearLayoutManager(view.context, RecyclerView.HORIZONTAL, false)
        val t = SystemClock.uptimeMillis()
        view.onInterceptTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100f, 100f, 0))
        return view.onInterceptTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100f + dx, 100f + dy, 0))
    }

    @Test
    fun mostlyHorizontalDragIsLeftToTheChildren() {
        val context = RuntimeEnvironment.getApplication()
        // A plain RecyclerView scrolling horizontally takes this drag ...
        assertTrue(drag(RecyclerView(context), 200f, 10f))
        // ... the custom one leaves it to its children.
        assertFalse(drag(CustomRecyclerView(context), 200f, 10f))
    }
}
