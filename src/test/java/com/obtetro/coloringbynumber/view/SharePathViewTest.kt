/*
 * Exports a 100 by 100 SVG that is one green rectangle through SharePathView, once for a
 * non-subscriber and once for a subscriber, and compares pixels of the two bitmaps. The free
 * export is 1024 pixels wide. Its pixel at (1010, 1010) is not green, while the paid export's is
 * green there, and the free export's centre stays green. Native graphics mode makes Robolectric
 * really draw, so getPixel reads painted colours.
 */
package com.obtetro.coloringbynumber.view

import android.app.Activity
import android.graphics.Color
import com.obtetro.coloringbynumber.fragment.PathSvgDecoder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SharePathViewTest {
    private val context = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun exportFinishedWork(subscribed: Boolean): android.graphics.Bitmap {
        val view = SharePathView(context)
        view.setSvgEntity(PathSvgDecoder("""<svg viewBox="0 0 100 100"><rect width="100" height="100" fill="#00ff00"/></svg>""".byteInputStream()))
        view.setUserSubscription(subscribed)
        return view.getTemplateBitmap(null)
    }

    @Test
    fun finishedWorkIsWatermarkedUnlessSubscribed() {
        val free = exportFinishedWork(false)
        val paid = exportFinishedWork(true)
        assertEquals(1024, free.width)
        assertEquals(Color.GREEN, paid.getPixel(1010, 1010))
        assertEquals(Color.GREEN, free.getPixel(500, 500))
        assertNotEquals(Color.GREEN, free.getPixel(1010, 1010))
    }
}
