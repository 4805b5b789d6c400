/*
 * Checks that GlideUtils builds a request that loads a PNG file into an ImageView with the app's
 * defaults, and that the house ad view ends up showing a loaded bitmap. Before each test,
 * TemplateConfig.initSizes sets the template size that images are scaled down to. Each test writes
 * a plain PNG with ImageIO and then pumps the main looper until the view holds a BitmapDrawable.
 * Glide is torn down after each test, so its singleton does not carry state into the next one.
 */
package com.obtetro.coloringbynumber

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.color.by.number.paint.ly.pixel.art.R
import com.obtetro.coloringbynumber.galdenix.GaldeNixCustomView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class GlideUtilsTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    // As App.onCreate does before any picture is loaded.
    @Before
    fun setUp() = TemplateConfig.initSizes(context)

    /**
     * Glide is a process-wide singleton, so tearing it down makes the next test build a fresh one
     * with the context it sets up.
     */
    @After
    fun tearDown() = Glide.tearDown()

    // The template is square, so its shorter side is what an image is sized down to.
    private fun templateSize() = TemplateConfig.templateHeight

    /**
     * Writes an all-black RGB image of the given size; every call reuses the same file name and
     * overwrites the previous file.
     */
    private fun pngFile(width: Int, height: Int): File {
        val file = File(context.filesDir, "template.png")
        ImageIO.write(BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file)
        return file
    }

    private fun loadedBitmap(imageView: ImageView): Bitmap? {
        // Glide decodes off the main thread and posts the result, so this polls up to 500 times
        // with 10 ms sleeps (about 5 s of real time), idling the looper each round; it returns
        // null if no bitmap ever arrives.
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            (imageView.drawable as? BitmapDrawable)?.let { return it.bitmap }
            Thread.sleep(10)
        }
        return null
    }

    /** RGB_565, sized down to the template size and not cropped or fitted: GlidePaintly's defaults. */
    private fun assertPaintlyDefaults(bitmap: Bitmap?, width: Int, height: Int) {
        assertEquals(Bitmap.Config.RGB_565, bitmap?.config)
        // A missing bitmap already fails the config check above, so the !! is not reached with
        // null.
        assertEquals(width to height, bitmap!!.width to bitmap.height)
    }

    @Test
    fun withContextLoadsAFileIntoAnImageViewWithThePaintlyDefaults() {
        val builder = GlideUtils.withContext(context).load(pngFile(600, 400))
        // The disk cache strategy is checked on the builder itself, before any load runs.
        assertEquals(DiskCacheStrategy.RESOURCE, builder.diskCacheStrategy)

        val imageView = ImageView(context)
        builder.into(imageView)
        // A 600x400 source keeps its 3:2 ratio while its shorter side becomes the template size;
        // with a template size of 300 the bitmap is 450x300 (integer division truncates for odd
        // sizes).
        assertPaintlyDefaults(loadedBitmap(imageView), templateSize() * 3 / 2, templateSize())
    }

    @Test
    fun theHouseAdViewShowsItsCreative() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The view receives its ad unit id, p1, through the adUnitId attribute, as it would from a
        // layout.
        val attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.adUnitId, "p1").build()
        val view = GaldeNixCustomView(host, attrs)
        host.setContentView(view)
        view.loadAd()
        assertNotNull(loadedBitmap(view))
    }
}
