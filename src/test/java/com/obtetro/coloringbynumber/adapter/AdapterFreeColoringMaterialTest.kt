/*
 * Builds AdapterFreeColoringMaterial over four materials: free, VIP, reward not yet watched and
 * reward watched. The VIP one is selected. badges binds them in a fresh RecyclerView each call and
 * returns each row's pay-badge visibility in row order. The test sets the global
 * AppInfoPrefs.subStatus before each call, first 0 and then 1, and compares both results with
 * fixed lists.
 */
package com.obtetro.coloringbynumber.adapter

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.color.by.number.paint.ly.pixel.art.R
import com.obtetro.coloringbynumber.bean.BeanResourceContentsDBM
import com.obtetro.coloringbynumber.bean.BeanTemplateInfoDBM
import com.obtetro.coloringbynumber.beanrelation.BeanResourceRelationTemplateInfo
import com.obtetro.coloringbynumber.spf.AppInfoPrefs
import constants.PayTypeCodes
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The free-colouring material picker's pay badges: a VIP material is marked until the user subscribes,
 * a reward material until its video was watched (isRewardStatus 2); the selected material is marked.
 */
@RunWith(RobolectricTestRunner::class)
class AdapterFreeColoringMaterialTest {

    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * Only the resource's id, text and pay code and the template's reward status are set; every
     * other field keeps its default.
     */
    private fun material(name: String, payType: String, rewardStatus: Int = 0) = BeanResourceRelationTemplateInfo(
        BeanResourceContentsDBM(id = name, defaultText = name, payTypeCode = payType),
        BeanTemplateInfoDBM(isRewardStatus = rewardStatus)
    )

    private fun badges(): List<Int> {
        val recycler = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        val adapter = AdapterFreeColoringMaterial(activity, mutableListOf(
            material("None", PayTypeCodes.FREE), material("wood", PayTypeCodes.VIP),
            material("silk", PayTypeCodes.REWARD), material("gold", PayTypeCodes.REWARD, rewardStatus = 2)))
        // Selection is matched by name, so "wood", the second row, is the one whose selected
        // marker must show.
        adapter.selectedName = "wood"
        activity.setContentView(recycler, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        recycler.adapter = adapter
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, recycler.getChildAt(1).findViewById<View>(R.id.view_free_coloring_material_selected).visibility)
        assertEquals(View.GONE, recycler.getChildAt(2).findViewById<View>(R.id.view_free_coloring_material_selected).visibility)
        // The returned list follows the rows: None, wood, silk, gold.
        return (0..3).map { recycler.getChildAt(it).findViewById<View>(R.id.iv_free_coloring_material_pay).visibility }
    }

    @Test
    fun payBadgesFollowSubscriptionAndWatchedRewards() {
        AppInfoPrefs.subStatus = 0
        assertEquals(listOf(View.GONE, View.VISIBLE, View.VISIBLE, View.GONE), badges())

        AppInfoPrefs.subStatus = 1
        // With subStatus 1 the VIP badge becomes INVISIBLE rather than GONE, and the unwatched
        // reward's badge is hidden as well.
        assertEquals(listOf(View.GONE, View.INVISIBLE, View.GONE, View.GONE), badges())
    }
}
