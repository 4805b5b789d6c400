package com.obtetro.coloringbynumber.view

import android.graphics.Color
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.color.by.number.paint.ly.pixel.art.R
import com.obtetro.coloringbynumber.waitFor
import com.obtetro.coloringbynumber.activity.ColoringActivity
import com.obtetro.coloringbynumber.bean.BeanResourceContentsDBM
import com.obtetro.coloringbynumber.bean.BeanTemplateInfoDBM
import com.obtetro.coloringbynumber.beanrelation.BeanResourceRelationTemplateInfo
import com.obtetro.coloringbynumber.fragment.PathSvgDecoder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import svg.SvgEntity
import svg.SvgPath

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PathViewProTest {
    private val host = Robolectric.buildActivity(ColoringActivity::class.java).setup().get()

    /** The editor's order: entity, saved work, video name, layout (SVG 100×50 → bitmap 200×100 → view ×2). */
    private fun open(relation: BeanResourceRelationTemplateInfo, template: String): Pair<PathViewPro, SvgEntity> {
        val entity = PathSvgDecoder(template.byteInputStream())
        val view = PathViewPro(host)
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 400, 200)
        view.setSvgEntity(entity)
        view.setNewImageInfo(relation)
        view.setVideoFileName("t1")
        view.initView(0.5f, 2f, 0f, 0f, 400f, 200f, false)
        return view to entity
    }

    private fun tap(view: View, x: Float, y: Float) {
        val time = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
    }

    private fun painted(entity: SvgEntity) = entity.blocks.map { it as SvgPath }.filter { it.isPainted }.map { it.dbId }

    @Test
    fun layeredBlocksPaintAsDrawnAndALineGroupStrokeDrawsOutlines() {
        val (view, entity) = open(BeanResourceRelationTemplateInfo(BeanResourceContentsDBM(id = "r2"), BeanTemplateInfoDBM()), LAYERED)
        assertEquals(3, entity.blocks.size) // the green under the door shows nowhere: no block, no number
        view.setSelectPathId(3)
        tap(view, 120f, 160f) // the door, SVG (30,40)
        view.setSelectPathId(2)
        tap(view, 120f, 160f) // the wall shows nowhere under the door
        assertEquals(listOf(2), painted(entity))
        val picture = view.exportBitmap(true, null)
        assertEquals(Color.RED, picture.getPixel(307, 409))
        assertEquals(Color.WHITE, picture.getPixel(153, 204)) // inside the wall's outline: no solid black
    }

    @Test
    fun aPictureLoadedAfterResetViewHidesTheLoadingViewAgain() {
        val loading = host.findViewById<View>(R.id.loading_view)
        loading.visibility = View.VISIBLE
        val (view, _) = open(BeanResourceRelationTemplateInfo(BeanResourceContentsDBM(id = "r2"), BeanTemplateInfoDBM()), LAYERED)
        waitFor { loading.visibility == View.GONE }
        assertEquals(View.GONE, loading.visibility)
        loading.visibility = View.VISIBLE
        view.resetView()
        view.setSvgEntity(PathSvgDecoder(LAYERED.byteInputStream()))
        view.initView(0.5f, 2f, 0f, 0f, 400f, 200f, false)
        waitFor { loading.visibility == View.GONE }
        assertEquals(View.GONE, loading.visibility)
    }

    private companion object {
        const val LAYERED = """<svg xmlns="http://www.w3.org/2000/svg" viewBox="0 0 100 50">
  <rect width="100" height="50" fill="#87CEEB"/><rect x="10" y="10" width="50" height="40" fill="#808080"/>
  <rect x="25" y="30" width="10" height="20" fill="#0f0"/><rect x="25" y="30" width="10" height="20" fill="#f00"/>
  <g id="line" fill="none" stroke="#000" stroke-width="1"><rect x="10" y="10" width="50" height="40"/></g>
</svg>"""
    }
}
