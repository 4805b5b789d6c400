/*
 * Drives AdapterSvgColor with two numbered colours shown in a RecyclerView. setClickPathId(2)
 * marks number 2 as the colour being painted, so only its row shows the check. A tap on the first
 * row's circle reports number 1 through the click callback. Setting number 2 as dismissed and
 * rebinding its row runs a fade whose end reports position 1 and number 2.
 */
package com.obtetro.coloringbynumber.adapter

import android.app.Activity
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.color.by.number.paint.ly.pixel.art.R
import listener.SvgColorAnimationListener
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import svg.SvgEntity.SvgColorInfo
import java.time.Duration

/**
 * The editor's number palette: the colour being painted carries the check, a tap on a colour reports
 * its number, and a used-up colour fades out and then names its position and number.
 */
@RunWith(RobolectricTestRunner::class)
class AdapterSvgColorTest {

    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val recycler = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }

    /**
     * idleFor moves the looper clock forward a second, so delayed animation frames run as well as
     * work that is due now.
     */
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    @Test
    fun selectedNumberIsCheckedTapsReportNumbersAndAUsedUpColourLeaves() {
        val colours = arrayListOf(SvgColorInfo(1, Color.RED, null), SvgColorInfo(2, Color.BLUE, null))
        val adapter = AdapterSvgColor(colours, activity)
        adapter.setClickPathId(2)
        // -1 matches neither colour's number, so no row starts fading on the first bind.
        adapter.setDismissPathId(-1)
        val tapped = mutableListOf<Int>()
        adapter.setISvgColorClick { tapped += it }
        var finished: Pair<Int, Int>? = null
        adapter.setISvgColorAnimationListener(object : SvgColorAnimationListener {
            override fun onAnimationStart() {}
            override fun onAnimationEnd(changePosition: Int, pathId: Int) { finished = changePosition to pathId }
        })
        activity.setContentView(recycler, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        recycler.adapter = adapter
        settle()

        val checks = (0..1).map { recycler.getChildAt(it).findViewById<View>(R.id.item_color_check).visibility }
        assertEquals(listOf(View.GONE, View.VISIBLE), checks)

        recycler.getChildAt(0).findViewById<View>(R.id.item_color_circle).performClick()
        assertEquals(listOf(1), tapped)

        adapter.setDismissPathId(2)
        // Only row 1 is rebound, so the fade runs for number 2 at position 1, the pair the
        // listener is expected to receive.
        adapter.notifyItemChanged(1)
        settle()
        assertEquals(1 to 2, finished)
    }
}
