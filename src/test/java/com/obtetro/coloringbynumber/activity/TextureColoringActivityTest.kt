/*
 * Checks that a picture whose resource URL ends in .zip opens in TextureColoringActivity, and that
 * the editor reads the template already unpacked in filesDir. It writes a two-rectangle SVG and a
 * gray PNG under t3, then inserts the resource and template-info rows that refer to it. The hub's
 * startColorActivity produces the intent, which must target the texture editor. The editor is
 * built from that intent and polled until its palette adapter has items; two fill colours should
 * give two entries.
 */
package com.obtetro.coloringbynumber.activity

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import com.appsflyer.AppsFlyerLib
import com.obtetro.coloringbynumber.EmptyDatabases
import com.obtetro.coloringbynumber.bean.BeanContentSnapshotDBM
import com.obtetro.coloringbynumber.bean.BeanResourceContentsDBM
import com.obtetro.coloringbynumber.bean.BeanTemplateInfoDBM
import com.obtetro.coloringbynumber.room.DBDataManager
import com.obtetro.coloringbynumber.room.DBUserManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * A texture picture (its model is a .zip) tapped in the hub opens TextureColoringActivity, which reads the
 * unpacked template (filesDir/<code>/<code>.svg with its texture image) and shows its palette.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TextureColoringActivityTest {
    /**
     * The rule wraps the test so the inserts below go into the databases it prepares.
     */
    @get:Rule
    val emptyDatabases = EmptyDatabases()

    @Test
    fun zipPictureOpensTheTextureEditorOnItsTemplate() {
        val app = RuntimeEnvironment.getApplication()
        AppsFlyerLib.getInstance().stop(true, app)
        // The directory name must equal the snapshot code t3.
        val dir = File(app.filesDir, "t3").apply { mkdirs() }
        // Two adjacent 50x50 rects with different fills, red and green, are what should produce
        // two palette entries.
        File(dir, "t3.svg").writeText("""<svg xmlns="http://www.w3.org/2000/svg" viewBox="0 0 100 50">
            <rect x="0" y="0" width="50" height="50" fill="#ff0000"/><rect x="50" y="0" width="50" height="50" fill="#00ff00"/></svg>""")
        // A 100x50 gray bitmap, the same size as the viewBox, is saved as t3.png beside the SVG,
        // at PNG quality 100.
        File(dir, "t3.png").outputStream().use {
            Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GRAY) }.compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        val resource = BeanResourceContentsDBM(id = "r3", businessPackageId = "p3", deleted = 0, status = "1",
            contentSnapshot = BeanContentSnapshotDBM(code = "t3", resource = "http://127.0.0.1:1/t3.zip"))
        runBlocking {
            DBDataManager.getInstance().daoResource().insertResourceContents(listOf(resource))
            // Uses the same resource and package ids as the resource row, so the template info
            // belongs to it.
            DBUserManager.getInstance().templateInfoDao().insert(BeanTemplateInfoDBM("0", "r3", "p3", 0, 0, 1))
        }
        val hub = Robolectric.buildActivity(TemplateActivity::class.java).setup().get()
        // Passes the resource itself. The .zip ending of its URL is what the test expects to
        // select the texture editor.
        hub.startColorActivity(resource, "discover")
        val intent = shadowOf(hub).nextStartedActivity
        assertEquals(TextureColoringActivity::class.java.name, intent.component!!.className)

        val editor = Robolectric.buildActivity(TextureColoringActivity::class.java, intent).setup().get()
        val deadline = System.currentTimeMillis() + 20_000
        // Polls for up to 20 s of real time while the adapter is null or empty. If time runs out,
        // the !! or the count assertion fails.
        while ((editor.mSvgColorAdapter?.itemCount ?: 0) == 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(30)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        assertEquals(2, editor.mSvgColorAdapter!!.itemCount)
    }
}
