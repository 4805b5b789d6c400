/*
 * Runs the painting screens end to end against a local server started for each test on a free
 * port. Each test stores a template row whose content URL points at that server and starts
 * PathActivity, ChallengePathActivity or TexturePathActivity the way the app does. It polls until
 * the SVG's blocks are parsed, then paints by tapping points mapped through the view's private
 * matrix. Assertions read greenDAO rows, files under the app's folders, started intents, and
 * private fields read by reflection. The server address property is put back after each test.
 */
package com.obtetro.coloringbynumber.fragment

import com.obtetro.coloringbynumber.activity.PathActivity
import com.obtetro.coloringbynumber.activity.TexturePathActivity
import com.obtetro.coloringbynumber.activity.ChallengePathActivity
import com.obtetro.coloringbynumber.activity.TemplateActivity

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.obtetro.coloringbynumber.EmptyDatabases
import com.obtetro.coloringbynumber.tapRipple
import com.obtetro.coloringbynumber.database.GreenDaoUtils
import com.obtetro.coloringbynumber.database.TemplateInfo
import com.obtetro.coloringbynumber.database.UserWorkInfo
import com.obtetro.coloringbynumber.net.ApiUrls
import com.obtetro.coloringbynumber.net.LocalServerProcess
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import com.obtetro.coloringbynumber.tools.ImageFileUtils
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

/** The legacy editor: a greenDAO template opens (download, parse), a tap paints, leaving saves, My Works lists it. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LegacyEditorTest {
    @get:Rule
    val emptyDatabases = EmptyDatabases()
    /**
     * Read before the server starts, so stop can restore the property exactly as it was, including
     * clearing it when it was unset.
     */
    private val setting = System.getProperty(ApiUrls.SERVER_PROPERTY)
    /**
     * Port 0 lets the system choose a free port; URLs are built from boundPort.
     */
    private val server = LocalServerProcess(0).start()

    /** The app fixes its server address on first use, so later tests keep the setting they started with. */
    @After
    fun stop() {
        server.stop()
        if (setting == null) System.clearProperty(ApiUrls.SERVER_PROPERTY) else System.setProperty(ApiUrls.SERVER_PROPERTY, setting)
    }

    @Before
    fun forgetFileProviderRoots() = // cached per JVM, while the host's folders are new each test
        (androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()

    /**
     * Polls for up to 15 seconds of wall time: each round sleeps so background threads progress,
     * then runs 100 ms of main-looper time. It returns quietly on timeout, so a test that needs
     * the condition asserts it again afterward.
     */
    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            Thread.sleep(30)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
    }

    /**
     * A down and an up 50 ms apart at the same point, sent through dispatchTouchEvent so the
     * view's own touch handling sees a tap.
     */
    private fun tap(view: View, x: Float, y: Float) {
        val time = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
    }

    /** The picture's centre on screen: the editor fits it under its own margins (PathActivity.calculatePicPosition). */
    private fun centreOf(view: com.obtetro.coloringbynumber.view.PathViewPro): FloatArray {
        // currentMatrix is private and is read by reflection; it maps picture coordinates to view
        // coordinates.
        val matrix = com.obtetro.coloringbynumber.view.PathViewPro::class.java.getDeclaredField("currentMatrix").apply { isAccessible = true }.get(view) as android.graphics.Matrix
        // Both coordinates use bitmapWidth, treating the picture as square: a width of 400 maps
        // the point (200, 200).
        return floatArrayOf(view.bitmapWidth / 2f, view.bitmapWidth / 2f).also { matrix.mapPoints(it) }
    }

    @Test
    fun libraryPictureIsPaintedSavedAndListedInMyWorks() {
        val app = RuntimeEnvironment.getApplication()
        GreenDaoUtils.init(app)
        // The row's content URL is the SVG on this test's server, so opening the picture downloads
        // it from there.
        GreenDaoUtils.updateTemplateInfo(TemplateInfo().apply {
            name = "0100001"; typeId = "type_update"; typeName = "Animal"
            contentUrl = "http://127.0.0.1:${server.boundPort}/template/0100001.svg"
        })
        // as TemplateMainFragment.startPathActivity starts it
        val intent = Intent(app, PathActivity::class.java).putExtra("svg_path", "0100001").putExtra("enter_with_reward", false)
        val controller = Robolectric.buildActivity(PathActivity::class.java, intent).setup()
        val activity = controller.get()
        // Blocks appear only after the download and parse complete, which setup does not wait for.
        waitFor { activity.mPathView?.svgEntity?.blocks?.isNotEmpty() == true }
        val view = activity.mPathView
        assertTrue(GreenDaoUtils.queryTemplateByName("0100001").isSvgDone == 1)

        view.setSelectPathId(2) // the yellow circle in the middle
        tap(view, centreOf(view)[0], centreOf(view)[1])
        assertTrue(view.isHavePaint)
        // Pausing and stopping the editor is what writes the work row that the next lines read.
        controller.pause().saveInstanceState(android.os.Bundle()).stop()

        val work = GreenDaoUtils.queryUserWorkByName("0100001")
        assertEquals(0, work.isFinished)
        assertTrue(work.paintProgress > 0f)

        val hub = Robolectric.buildActivity(TemplateActivity::class.java).setup().get()
        val fragment = UserWorkIncompleteFragment.newInstance()
        hub.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val list = fragment.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(com.qq.control.R.id.user_work_recyclerview)
        val adapter = list.adapter as com.chad.library.adapter.base.BaseQuickAdapter<*, *>
        // The fragment fills its list later and may hold other item types, so the test waits for a
        // UserWorkInfo item and then expects exactly one.
        waitFor { adapter.data.any { it is UserWorkInfo } }
        assertEquals("0100001", (adapter.data.single { it is UserWorkInfo } as UserWorkInfo).svgFileName)
    }

    /**
     * Builds the same row as the first test and initialises the database before writing, so it can
     * be a test's first database call; it returns the built template so a caller can change it.
     */
    private fun storedTemplate(name: String) = TemplateInfo().apply {
        this.name = name; typeId = "type_update"; typeName = "Animal"
        contentUrl = "http://127.0.0.1:${server.boundPort}/template/0100001.svg"
    }.also { GreenDaoUtils.init(RuntimeEnvironment.getApplication()); GreenDaoUtils.updateTemplateInfo(it) }

    @Test
    fun challengeCountsDownAndRecordsTheTime() {
        storedTemplate("0100001")
        // as My Works' challenge popup starts it (UserWorkIncompleteFragment.showChallengePopup)
        val intent = Intent(RuntimeEnvironment.getApplication(), ChallengePathActivity::class.java).putExtra("svg_path", "0100001")
        val activity = Robolectric.buildActivity(ChallengePathActivity::class.java, intent).setup().get()
        // The rule popup appears once the picture is ready; it is dismissed before the start
        // button is used.
        waitFor { activity.mPathView?.svgEntity?.blocks?.isNotEmpty() == true && activity.mChallengeRulePopup?.isShowing == true }
        activity.mChallengeRulePopup.dismiss()
        val start = activity.findViewById<View>(com.qq.control.R.id.btn_start_countdown)
        assertEquals(View.VISIBLE, start.visibility)
        start.performClick()
        assertEquals(View.VISIBLE, activity.mLottieCountdown.visibility)
        // The countdown hides itself when its animation ends; waitFor advances the looper clock
        // that drives it.
        waitFor { activity.mLottieCountdown.visibility == View.GONE }
        assertEquals(View.GONE, activity.mLottieCountdown.visibility)

        paintAll(activity)
        waitFor { activity.mChallengeFinishPopup?.isShowing == true }
        val work = GreenDaoUtils.queryUserWorkByName("0100001")
        // A challenge work is stored under the category "challenge", together with its finish
        // time.
        assertEquals("challenge", work.categoryName)
        assertEquals(1, work.isFinished)
        assertTrue(work.challengeFinishTime > 0)

        // its share hands on the picture the share button saves
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        activity.mChallengeFinishPopup.contentView.findViewById<View>(com.qq.control.R.id.tv_challenge_share_finish).performClick()
        // The tap starts a chooser whose EXTRA_INTENT holds the actual share intent, and that
        // intent's stream is the saved picture's URI.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertTrue(chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM).toString().endsWith("0100001.jpg"))
    }

    /** Every block of 0100001 with its number, as a user taps them. */
    private fun paintAll(activity: PathActivity) {
        val view = activity.mPathView
        val matrix = com.obtetro.coloringbynumber.view.PathViewPro::class.java.getDeclaredField("currentMatrix").apply { isAccessible = true }.get(view) as android.graphics.Matrix
        // Block points are given on a 200-unit grid and scaled to the bitmap. With bitmapWidth
        // 400, unit is 2 and block 3's point (100, 180) becomes (200, 360) before the matrix maps
        // it to the screen.
        val unit = view.bitmapWidth / 200f
        // Each entry pairs a block's number with a point inside that block; the number is selected
        // before its tap.
        for ((id, x, y) in listOf(Triple(2, 100f, 100f), Triple(3, 100f, 180f), Triple(1, 10f, 10f))) {
            view.setSelectPathId(id)
            val point = floatArrayOf(x * unit, y * unit).also { matrix.mapPoints(it) }
            tap(view, point[0], point[1])
            repeat(10) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)) } // the swatch's dismiss animation
        }
    }

    @Test
    fun theShareLayoutFollowsTheInterstitialAfterTheLastBlock() {
        com.qq.control.QQSDKInit.instance().init(Robolectric.buildActivity(android.app.Activity::class.java).setup().get()) // as SplashActivity does
        storedTemplate("0100001")
        val intent = Intent(RuntimeEnvironment.getApplication(), PathActivity::class.java).putExtra("svg_path", "0100001")
        val activity = Robolectric.buildActivity(PathActivity::class.java, intent).setup().get()
        // The test waits until an interstitial is ready, so that finishing the picture can show it
        // before the share layout.
        waitFor { activity.mPathView?.svgEntity?.blocks?.isNotEmpty() == true && ads.AdManager.getInstance().isInterstitialReady(activity) }
        assertTrue(ads.AdManager.getInstance().isInterstitialReady(activity))
        paintAll(activity)
        // mIsInShareLayout is private and is read by reflection to see when the editor has
        // switched to the share layout.
        val shareLayout = PathActivity::class.java.getDeclaredField("mIsInShareLayout").apply { isAccessible = true }
        waitFor { shareLayout.getBoolean(activity) }
        assertTrue(shareLayout.getBoolean(activity))
        waitFor { ads.AdManager.getInstance().isInterstitialReady(activity) } // the stand-in reloads the shown ad, for later tests
    }

    @Test
    fun finishedPictureSavesItsTimeLapseAndJpgThenShares() {
        storedTemplate("0100001")
        val intent = Intent(RuntimeEnvironment.getApplication(), PathActivity::class.java).putExtra("svg_path", "0100001")
        val activity = Robolectric.buildActivity(PathActivity::class.java, intent).setup().get()
        waitFor { activity.mPathView?.svgEntity?.blocks?.isNotEmpty() == true }
        paintAll(activity)
        val save = activity.findViewById<View>(com.qq.control.R.id.mSaveAlbumRl)
        // The save button shows only after the finish sequence, so the test waits for it.
        waitFor { save.isShown }
        tapRipple(save)
        val asked = shadowOf(activity).lastRequestedPermission!! // storage, which the user allows
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*asked.requestedPermissions)
        // Robolectric does not answer the request by itself, so the result is delivered by hand;
        // an IntArray of zeros is PERMISSION_GRANTED for every permission.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size))
        val jpg = java.io.File(ImageFileUtils.getPicturesPath(activity, "0100001.jpg"))
        // Four rounds allow up to four 15-second waits, 60 seconds in all, for the time-lapse and
        // the jpg to be written.
        for (step in 1..4) waitFor { jpg.exists() }
        // The mp4 time-lapse and the jpg must both be non-empty, not just present.
        assertTrue(java.io.File(ImageFileUtils.getMoviesPath(activity, "0100001.mp4")).length() > 0 && jpg.length() > 0)
        tapRipple(activity.findViewById(com.qq.control.R.id.mShareImageRl))
        val sent = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(jpg.name, sent.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM)!!.lastPathSegment)
    }

    @Test
    fun savedPictureReachesTheGalleryWithItsBytes() {
        storedTemplate("0100001")
        val gallery = java.io.ByteArrayOutputStream() // the MediaStore row the save inserts first
        shadowOf(RuntimeEnvironment.getApplication().contentResolver)
            .registerOutputStream(android.net.Uri.parse("${android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI}/1"), gallery)
        val intent = Intent(RuntimeEnvironment.getApplication(), PathActivity::class.java).putExtra("svg_path", "0100001")
        val activity = Robolectric.buildActivity(PathActivity::class.java, intent).setup().get()
        waitFor { activity.mPathView?.svgEntity?.blocks?.isNotEmpty() == true }
        activity.saveTemplateToAlbum() // as the save button does once storage is allowed
        val jpg = java.io.File(ImageFileUtils.getPicturesPath(activity, "0100001.jpg"))
        assertTrue(jpg.length() > 0)
        // The gallery copy must match the jpg in the pictures folder byte for byte.
        org.junit.Assert.assertArrayEquals(jpg.readBytes(), gallery.toByteArray())
    }

    @Test
    fun texturePictureDownloadsItsZipPaintsAndSaves() {
        // a texture template is a zip of <name>/<name>.svg and its texture picture <name>/<name>.png
        val png = java.io.ByteArrayOutputStream().also {
            // A blank 8×8 ARGB bitmap encoded as PNG serves as the texture picture.
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it)
        }.toByteArray()
        // The zip goes into the server's data folder so the server offers it as template/t1.zip;
        // its SVG is the file the other tests paint, so block numbers and positions match
        // paintAll.
        java.util.zip.ZipOutputStream(java.io.File(server.dataDir, "files/template/t1.zip").outputStream()).use { zip ->
            zip.putNextEntry(java.util.zip.ZipEntry("t1/t1.svg")); zip.write(java.io.File("stubs/server/data/files/template/0100001.svg").readBytes())
            zip.putNextEntry(java.util.zip.ZipEntry("t1/t1.png")); zip.write(png)
        }
        // storedTemplate writes the row with the SVG URL; the zip URL is then set and the row is
        // written again.
        storedTemplate("t1").apply { contentUrl = "http://127.0.0.1:${server.boundPort}/template/t1.zip" }.also { GreenDaoUtils.updateTemplateInfo(it) }
        val intent = Intent(RuntimeEnvironment.getApplication(), TexturePathActivity::class.java).putExtra("svg_path", "t1")
        val controller = Robolectric.buildActivity(TexturePathActivity::class.java, intent).setup()
        val activity = controller.get()
        waitFor { activity.mPathView?.svgEntity?.blocks?.isNotEmpty() == true }
        val view = activity.mPathView
        view.setSelectPathId(2)
        tap(view, centreOf(view)[0], centreOf(view)[1])
        assertTrue(view.isHavePaint)
        controller.pause().saveInstanceState(android.os.Bundle()).stop()
        // The zip is unpacked into the files folder under the template's name.
        assertTrue(java.io.File(activity.filesDir, "t1/t1.svg").exists())
        assertTrue(GreenDaoUtils.queryUserWorkByName("t1").paintProgress > 0f)
    }

    @Test
    fun hintCounterSavedOnPauseIsReadByTheNextStart() {
        storedTemplate("0100001")
        val intent = Intent(RuntimeEnvironment.getApplication(), PathActivity::class.java).putExtra("svg_path", "0100001")
        val first = Robolectric.buildActivity(PathActivity::class.java, intent).setup()
        waitFor { first.get().mPathView?.svgEntity?.blocks?.isNotEmpty() == true }
        // With empty databases the editor starts with three hints, and one tap on the hint button
        // uses one of them.
        assertEquals(3, first.get().mPaintLyInfo!!.editHintCount)
        first.get().findViewById<View>(com.qq.control.R.id.ivUseHint).performClick()
        assertEquals(2, first.get().mPaintLyInfo!!.editHintCount)
        first.pause()
        Thread.sleep(300) // BaseActivity.onPause writes on the IO dispatcher
        first.stop().destroy()

        GreenDaoUtils.init(RuntimeEnvironment.getApplication()) // a new process reads the rows again
        val second = Robolectric.buildActivity(PathActivity::class.java, intent).setup()
        waitFor { second.get().mPathView?.svgEntity?.blocks?.isNotEmpty() == true }
        // The second start reads the saved count of 2 instead of starting again at 3.
        assertEquals(2, second.get().mPaintLyInfo!!.editHintCount)
    }
}
