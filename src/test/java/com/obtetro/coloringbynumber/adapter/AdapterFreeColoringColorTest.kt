/*
 * Binds AdapterFreeColoringColor into a RecyclerView and reads the bound rows back. The checks
 * cover swatch colours, the selected ring, the footer row, item clicks, rebinding after new data,
 * and paging through the load-more listener. Each test builds its own adapter but uses the
 * activity and recycler created for that test instance. show makes the recycler the activity's
 * content view and attaches the adapter; settle drains the main looper so layout and posted work
 * finish before the assertions read the children.
 */
package com.obtetro.coloringbynumber.adapter

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.color.by.number.paint.ly.pixel.art.R
import com.obtetro.coloringbynumber.bean.BeanFreeColoringColor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The free-colouring palette adapter bound in a RecyclerView, through the BaseQuickAdapter members the
 * app uses: its swatches and a footer show as rows, a tap reports the tapped swatch, and the last row
 * asks for more until loadMoreEnd.
 */
@RunWith(RobolectricTestRunner::class)
class AdapterFreeColoringColorTest {

    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * A vertical LinearLayoutManager gives one child per row, so while every row fits on screen
     * the child index equals the adapter position.
     */
    private val recycler = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }

    /**
     * Red is the only swatch built with true, and it is the row whose selection ring the first
     * test expects to be visible.
     */
    private fun palette() = mutableListOf(
        BeanFreeColoringColor(Color.RED, true), BeanFreeColoringColor(Color.GREEN), BeanFreeColoringColor(Color.BLUE)
    )

    private fun show(adapter: AdapterFreeColoringColor) {
        activity.setContentView(recycler, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        recycler.adapter = adapter
        settle()
    }

    /**
     * Four idle passes give work posted during one pass, such as a load-more callback or the
     * layout it causes, further passes in which to run.
     */
    private fun settle() = repeat(4) { shadowOf(Looper.getMainLooper()).idle() }

    private fun swatchColor(row: View) =
        (row.findViewById<View>(R.id.iv_free_coloring_color).background as ColorDrawable).color

    private fun ringVisibility(row: View) = row.findViewById<View>(R.id.siv_free_coloring_color_selected).visibility

    @Test
    fun swatchesAndFooterShowAsRowsAndATapReportsItsSwatch() {
        val adapter = AdapterFreeColoringColor(activity, palette())
        val footer = TextView(activity).apply { text = "footer" }
        adapter.addFooterView(footer)
        var tapped: BeanFreeColoringColor? = null
        // The listener gets the adapter and the position, so it looks the bean up in the adapter's
        // data.
        adapter.setOnItemClickListener { a, _, position -> tapped = a.data[position] as BeanFreeColoringColor }
        show(adapter)

        // Three swatches plus the footer make four children.
        assertEquals(4, recycler.childCount)
        assertEquals(listOf(Color.RED, Color.GREEN, Color.BLUE), (0..2).map { swatchColor(recycler.getChildAt(it)) })
        assertEquals(View.VISIBLE, ringVisibility(recycler.getChildAt(0)))
        assertEquals(View.GONE, ringVisibility(recycler.getChildAt(1)))
        // The footer is not a child itself but sits inside the fourth row, so its parent is child
        // 3.
        assertSame(recycler.getChildAt(3), footer.parent)

        recycler.getChildAt(2).performClick()
        assertSame(adapter.data[2], tapped)
        assertEquals(Color.BLUE, tapped!!.color)
    }

    @Test
    fun aWhiteSwatchBoundToARowThatShowedAnotherColourShowsWhite() {
        val adapter = AdapterFreeColoringColor(activity, palette())
        show(adapter)
        // Row 0 has already been bound red, so replacing the data rebinds that same row to white;
        // a background left from the earlier binding would fail this check.
        adapter.setNewData(mutableListOf(BeanFreeColoringColor(Color.WHITE)))
        settle()
        assertEquals(Color.WHITE, swatchColor(recycler.getChildAt(0)))
    }

    @Test
    fun lastRowAsksForTheNextPageUntilLoadMoreEnd() {
        val adapter = AdapterFreeColoringColor(activity, palette())
        val pages = ArrayDeque(listOf(listOf(BeanFreeColoringColor(Color.BLACK), BeanFreeColoringColor(Color.YELLOW))))
        var requests = 0
        show(adapter)
        // Each request takes the next queued page; once the queue is empty the request calls
        // loadMoreEnd instead.
        adapter.setOnLoadMoreListener({
            requests++
            val page = pages.removeFirstOrNull()
            if (page != null) {
                adapter.addData(page)
                adapter.loadMoreComplete()
            } else {
                adapter.loadMoreEnd()
            }
        }, recycler)
        // Rebinding after the listener is set lets the last row be bound again with a listener in
        // place.
        adapter.notifyDataSetChanged()
        settle()

        // Trace: the first request appends black and yellow (3 + 2 = 5 items) and completes, the
        // new last row brings a second request, the queue is empty, so loadMoreEnd is called.
        assertEquals(2, requests)
        assertEquals(5, adapter.data.size)
        // Yellow is the fifth item, so it sits at child index 4.
        assertEquals(Color.YELLOW, swatchColor(recycler.getChildAt(4)))

        // After loadMoreEnd, binding the last row again must not ask for another page, so the
        // count stays at two.
        adapter.notifyDataSetChanged()
        settle()
        assertEquals(2, requests)
    }
}
