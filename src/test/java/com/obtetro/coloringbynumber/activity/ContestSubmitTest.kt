/*
 * Runs the contest-picture flow end to end under Robolectric with native graphics. It writes a
 * one-rectangle SVG template into filesDir, seeds the matching resource and template-info rows,
 * and launches the texture editor from a plain host activity with isActivityPic set. It then taps
 * the picture's only block at its on-screen position. The local helper idleUntil alternates real
 * sleeps with main-looper idling, first until the canvas has a matrix and then until the save
 * message has text. Finally it checks that the message shows the product number kept in
 * AppInfoPrefs, and that the server's newest product for that number names the resource and its
 * stored JPG.
 */
package com.obtetro.coloringbynumber.activity

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.TextView
import com.appsflyer.AppsFlyerLib
import com.color.by.number.paint.ly.pixel.art.R
import com.obtetro.coloringbynumber.EmptyDatabases
import com.obtetro.coloringbynumber.bean.BeanContentSnapshotDBM
import com.obtetro.coloringbynumber.bean.BeanResourceContentsDBM
import com.obtetro.coloringbynumber.bean.BeanTemplateInfoDBM
import com.obtetro.coloringbynumber.net.LocalServerProcess
import com.obtetro.coloringbynumber.net.ServerManager
import com.obtetro.coloringbynumber.room.DBDataManager
import com.obtetro.coloringbynumber.room.DBUserManager
import com.obtetro.coloringbynumber.spf.AppInfoPrefs
import com.obtetro.coloringbynumber.view.PathViewPro
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import svg.SvgPath
import java.io.File
import java.time.Duration

/** The contest picture (is_activity_pic) is submitted when its last block is painted; its number is kept and shown. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ContestSubmitTest {
    /**
     * JUnit applies this rule around each test method, so the database inserts below start from
     * whatever state the rule sets up.
     */
    @get:Rule val emptyDatabases = EmptyDatabases()
    /**
     * As a class rule it is created once and shared by every test in the class; ServerManager
     * calls and the upload go to it.
     */
    companion object { @ClassRule @JvmField val server = LocalServerProcess() }
    @Test
    fun paintingTheLastBlockSubmitsThePictureAndShowsItsNumber() {
        // Stops AppsFlyer for the application before any activity is built, so the editor starts
        // with the SDK stopped.
        val app = RuntimeEnvironment.getApplication().also { AppsFlyerLib.getInstance().stop(true, it) }
        // The directory and file are named after the snapshot code tc1 set below. A 100x50 viewBox
        // with a single 50x50 rect gives exactly one block, which the single() call further down
        // depends on.
        File(app.filesDir, "tc1").apply { mkdirs() }.resolve("tc1.svg").writeText("""<svg xmlns="http://www.w3.org/2000/svg" viewBox="0 0 100 50"><rect width="50" height="50" fill="#f00"/></svg>""")
        runBlocking {
            // The resource id rc1 and package pc1 must match the template-info row inserted next,
            // and its code must match the directory written above.
            DBDataManager.getInstance().daoResource().insertResourceContents(listOf(BeanResourceContentsDBM(id = "rc1", businessPackageId = "pc1",
                deleted = 0, status = "1", contentSnapshot = BeanContentSnapshotDBM(code = "tc1", resource = "http://127.0.0.1:1/tc1.zip"))))
            DBUserManager.getInstance().templateInfoDao().insert(BeanTemplateInfoDBM("0", "rc1", "pc1", 0, 0, 1)) // svg done
        }
        // A bare Activity serves as host, so the intent that launch() starts can be read back from
        // its shadow.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        TextureColoringActivity.launch(host, "http://127.0.0.1:1/tc1.zip", "rc1", "", isActivityPic = true) // as ActivityWinAwards does
        // The editor is built from the exact intent the host started, so it receives the extras
        // that launch() put in, isActivityPic included.
        val editor = Robolectric.buildActivity(TextureColoringActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val canvas = editor.findViewById<PathViewPro>(R.id.path_view)
        // currentMatrix is private, so it is read through reflection. The test takes a non-null
        // value to mean the picture is laid out and can be touched.
        val matrixField = PathViewPro::class.java.getDeclaredField("currentMatrix").apply { isAccessible = true }
        // A single deadline covers both waits. If it passes, idleUntil simply returns and the
        // assertions that follow report the failure.
        val deadline = System.currentTimeMillis() + 40_000 // the template is read and the upload sent in real time
        // Each round sleeps 30 ms of real time so background threads can progress, then advances
        // the main looper by 100 ms.
        fun idleUntil(done: () -> Boolean) { while (!done() && System.currentTimeMillis() < deadline) { Thread.sleep(30); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) } }
        idleUntil { matrixField.get(canvas) != null }
        val block = canvas.svgEntity.blocks.single() as SvgPath // the user taps the picture's one block
        // The block's centre is in SVG units, (25, 25) for the 0..50 rect. mapPoints turns it into
        // view pixels through the current matrix so the touch lands on the block.
        val point = floatArrayOf(block.bounds.centerX(), block.bounds.centerY()).also { (matrixField.get(canvas) as android.graphics.Matrix).mapPoints(it) }
        val time = SystemClock.uptimeMillis()
        // A DOWN and an UP at the same point, 50 ms apart, form a tap. The trailing 0 is the meta
        // state.
        canvas.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, point[0], point[1], 0))
        canvas.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, point[0], point[1], 0))
        // Text in share_save_msg is the signal that painting the last block has finished the
        // submit.
        idleUntil { editor.findViewById<TextView>(R.id.share_save_msg)?.text?.isNotEmpty() == true }
        // The !! fails the test if the submit stored no product number.
        val no = AppInfoPrefs.saveCurPaintProductId!!
        assertEquals(app.getString(R.string.paint_product_id, no), editor.findViewById<TextView>(R.id.share_save_msg).text.toString())
        // single() requires the server to hold exactly one work under that number.
        val work = runBlocking { ServerManager.newestProduct(no) }!!.list.single()
        assertEquals(listOf("rc1", "1-etag_tc1.jpg"), listOf(work.resourceId, work.thumbnail!!.substringAfterLast("/uploads/"))) // the JPG it stored
    }
}
