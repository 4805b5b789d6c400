package com.obtetro.coloringbynumber.activity

import org.junit.Rule
import com.obtetro.coloringbynumber.EmptyDatabases
import com.obtetro.coloringbynumber.tapRipple
import android.content.Intent
import android.os.Looper
import android.view.View
import com.appsflyer.AppsFlyerLib
import com.color.by.number.paint.ly.pixel.art.R
import com.obtetro.coloringbynumber.bean.BeanCategoryDBM
import com.obtetro.coloringbynumber.bean.BeanContentSnapshotDBM
import com.obtetro.coloringbynumber.bean.BeanExtensionCategoryDBM
import com.obtetro.coloringbynumber.bean.BeanResourceContentsDBM
import com.obtetro.coloringbynumber.bean.BeanTemplateInfoDBM
import com.obtetro.coloringbynumber.room.DBDataManager
import com.obtetro.coloringbynumber.room.DBUserManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import com.obtetro.coloringbynumber.tools.ImageFileUtils
import java.io.File
import com.obtetro.coloringbynumber.spf.AppInfoPrefs
import kotlinx.coroutines.Dispatchers
import android.graphics.Matrix
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.SystemClock
import android.view.MotionEvent
import com.obtetro.coloringbynumber.view.PathViewPro
import org.robolectric.android.controller.ActivityController
import svg.SvgPath
import java.time.Duration
import com.obtetro.coloringbynumber.bean.TaskBean
import com.obtetro.coloringbynumber.tasks.TaskCenterActivity
import com.obtetro.coloringbynumber.view.TaskRewardPopup

/**
 * The Room colouring screen: a downloaded template
 * opens with one palette entry per colour; painting every block with its number empties the palette, counts
 * the picture for its hobby collection and each block for task 2 (600 blocks give 2 previews, hints and ad
 * removals once) and opens the share screen, which saves the time-lapse and the JPG (once the
 * user allows storage), shares the JPG through the chooser and closes the screen
 * from its cancel icon (numeric id 2131362621); blocks painted
 * with their number (not another) are kept when the user leaves and come back on reopening.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ColoringActivityTest {
    @get:Rule
    val emptyDatabases = EmptyDatabases()


    private fun idle(times: Int) = repeat(times) {
        Thread.sleep(30)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    /** A downloaded template (filesDir/<code>.svg with these shapes) and its Room rows; returns the intent that opens it. */
    private fun template(code: String, id: String, pkg: String, shapes: String): Intent {
        val app = RuntimeEnvironment.getApplication()
        AppsFlyerLib.getInstance().stop(true, app)
        File(app.filesDir, "$code.svg").writeText("""<svg xmlns="http://www.w3.org/2000/svg" viewBox="0 0 100 50">$shapes</svg>""")
        runBlocking {
            DBDataManager.getInstance().daoResource().insertResourceContents(listOf(BeanResourceContentsDBM(id = id,
                businessPackageId = pkg, deleted = 0, status = "1",
                contentSnapshot = BeanContentSnapshotDBM(code = code, resource = "http://127.0.0.1:1/$code.svg"))))
            DBUserManager.getInstance().templateInfoDao().insert(BeanTemplateInfoDBM("0", id, pkg, 0, 0, 1)) // svg done
        }
        return Intent(app, ColoringActivity::class.java).putExtra("svg_path", code).putExtra("svg_data_id", id)
    }

    /** The editor on intent, once its template is read and parsed off the main thread, in real time. */
    private fun open(intent: Intent): ActivityController<ColoringActivity> {
        val controller = Robolectric.buildActivity(ColoringActivity::class.java, intent).setup()
        val deadline = System.currentTimeMillis() + 20_000
        while (controller.get().mSvgColorAdapter == null && System.currentTimeMillis() < deadline) idle(1)
        idle(5)
        return controller
    }

    @Test
    fun paletteCountsDownAndTheShareScreenCloses() {
        val app = RuntimeEnvironment.getApplication()
        val intent = template("c1", "r1", "p1", """<rect x="0" y="0" width="50" height="50" fill="#ff0000"/>
            <rect x="50" y="0" width="50" height="50" fill="#00ff00"/><rect x="10" y="10" width="5" height="5" fill="#ff0000"/>""")
        runBlocking {
            DBDataManager.getInstance().daoCategory().updateCategoryList(listOf(BeanCategoryDBM(id = "h1", type = "COLLECTION", defaultText = "Sea", deleted = 0, worksTotal = "2")))
            DBDataManager.getInstance().daoExtension().insertCategories(listOf(BeanExtensionCategoryDBM(id = "e1", categoryId = "h1", packageId = "p1", deleted = 0, onlineStatus = 1)))
        }
        runBlocking(Dispatchers.IO) { DBUserManager.getInstance().taskDao().insertTask(TaskBean(TaskBean.TASK_ID_2_BLOCK_FINISH, blockFinishNum = 598)) }
        fun taskCentre() = Robolectric.buildActivity(TaskCenterActivity::class.java).setup().get().also { idle(10) }
        fun rewards(tasks: TaskCenterActivity) = listOf(R.id.tvPreviewTimes, R.id.tvHintTimes, R.id.tvRemoveAdvTimes).map { tasks.findViewById<android.widget.TextView>(it).text.toString().toInt() }
        val before = rewards(taskCentre())
        val controller = open(intent)
        val screen = controller.get()

        assertEquals(2, screen.mSvgColorAdapter!!.itemCount) // red (2 blocks), green (1)
        val canvas = screen.findViewById<PathViewPro>(R.id.path_view)
        val blocks = canvas.svgEntity.blocks.map { it as SvgPath }.sortedBy { it.pathId }
        blocks.forEach { screen.onColorPicked(it.pathId); tapBlock(canvas, it) } // every block with its number, as a user does
        idle(40) // the last colour leaves the palette, the finish flag and the share screen follow
        assertEquals(0, screen.mSvgColorAdapter!!.itemCount)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.share_total_rl).visibility)

        val collected = runBlocking(Dispatchers.IO) { DBUserManager.getInstance().hobbyCollectedDao().queryHobbyCollected("h1") }
        assertEquals("{\"p1\":\"p1\"}", collected!!.alreadyCollectionPicIdJson) // its hobby collection counts the picture
        val reward = shadowOf(app).latestPopupWindow as TaskRewardPopup // 598 + 3 blocks: task 2's reward, once
        assertEquals("2", reward.contentView.findViewById<android.widget.TextView>(R.id.tv_adv_1_times).text.toString())
        val tasks = taskCentre()
        assertEquals("1/600", tasks.findViewById<android.widget.TextView>(R.id.tvTask2ProgressValue).text.toString()) // the task centre's blocks
        assertEquals(before.map { it + 2 }, rewards(tasks))
        assertEquals("1/7", tasks.findViewById<android.widget.TextView>(R.id.tvTask3ProgressValue).text.toString()) // and finished pictures

        // save to gallery: the time-lapse is encoded (the host's encoder stand-in), then the JPG is written
        val save = screen.findViewById<View>(R.id.save_album_rv)
        tapRipple(save)
        val asked = shadowOf(screen).lastRequestedPermission!! // the storage permission, which the user allows
        shadowOf(app).grantPermissions(*asked.requestedPermissions)
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size))
        val mp4 = File(ImageFileUtils.getMoviesPath(app, screen.mSvgName + ".mp4"))
        val jpg = File(ImageFileUtils.getPicturesPath(app, screen.mSvgName + ".jpg"))
        for (step in 1..300) if (!jpg.exists()) idle(1)
        assertTrue(mp4.length() > 0 && jpg.length() > 0 && screen.mIsSaveSuccess)
        (androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear() // roots cached per JVM; the host's folders are per test
        tapRipple(screen.findViewById(R.id.share_image_rv)) // share: the chooser opens with the JPG
        val chooser = shadowOf(screen).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val stream = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM)
        assertEquals(jpg.name, stream!!.lastPathSegment)
        screen.findViewById<View>(2131362621).performClick()
        assertTrue(screen.isFinishing)
        controller.pause().stop().destroy()
    }

    @Test
    fun aBrokenTemplateFileShowsTheErrorView() {
        val intent = template("c6", "r6", "p6", """<rect x="0" y="0" width="50" height="50" fill="#ff0000"/>""")
        File(RuntimeEnvironment.getApplication().filesDir, "c6.svg").writeText("<svg") // cut short, as a broken download
        val controller = open(intent)
        val screen = controller.get()
        for (step in 1..100) if (screen.findViewById<View>(R.id.error_view).visibility != View.VISIBLE) idle(1)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.error_view).visibility)
        controller.pause().stop().destroy()
    }

    /** A user's tap on the canvas at the centre of a block (block bounds are bitmap pixels, currentMatrix maps them to the view). */
    private fun tapBlock(canvas: PathViewPro, block: SvgPath) {
        val matrix = PathViewPro::class.java.getDeclaredField("currentMatrix").apply { isAccessible = true }.get(canvas) as Matrix
        val point = floatArrayOf(block.bounds.centerX(), block.bounds.centerY()).also { matrix.mapPoints(it) }
        val time = SystemClock.uptimeMillis()
        canvas.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, point[0], point[1], 0))
        canvas.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, point[0], point[1], 0))
        idle(3)
    }

    private fun painted(canvas: PathViewPro) = canvas.svgEntity.blocks.map { it as SvgPath }.filter { it.isPainted }.map { it.dbId }

    @Test
    fun paintedBlocksComeBackWhenTheEditorIsReopened() {
        val intent = template("c2", "r2", "p2", """<rect x="0" y="0" width="50" height="50" fill="#ff0000"/><rect x="50" y="0" width="50" height="50" fill="#00ff00"/>""")
        val first = open(intent)
        val canvas = first.get().findViewById<PathViewPro>(R.id.path_view)
        val (red, green) = canvas.svgEntity.blocks.map { it as SvgPath }.sortedBy { it.pathId }
        first.get().onColorPicked(green.pathId)
        tapBlock(canvas, red) // the wrong number paints nothing
        assertEquals(emptyList<Int>(), painted(canvas))
        first.get().onColorPicked(red.pathId)
        tapBlock(canvas, red)
        assertEquals(listOf(red.dbId), painted(canvas))

        first.get().findViewById<View>(R.id.id_back).performClick() // leave as a user does
        first.pause().stop().destroy()
        fun saved() = runBlocking(Dispatchers.IO) { DBUserManager.getInstance().templateInfoDao().queryLatestTemplateByResourceId("0", "r2") }
        for (step in 1..50) if (saved()?.paintPathJson == null) idle(1)
        assertEquals("[${red.dbId}]", saved()!!.paintPathJson)

        val second = open(intent)
        val reopened = second.get().findViewById<PathViewPro>(R.id.path_view)
        assertEquals(listOf(red.dbId), painted(reopened))
        second.pause().stop().destroy()
    }

    @Test
    fun aColourPickedForAPaintedBlockPreviewsOnTheCanvasUntilThePanelCloses() {
        val controller = open(template("c5", "r5", "p5", """<rect x="0" y="0" width="50" height="50" fill="#ff0000"/><rect x="50" y="0" width="50" height="50" fill="#00ff00"/>"""))
        val screen = controller.get()
        val canvas = screen.findViewById<PathViewPro>(R.id.path_view)
        val red = canvas.svgEntity.blocks.map { it as SvgPath }.first { it.fillColor == android.graphics.Color.RED }
        screen.onColorPicked(red.pathId)
        tapBlock(canvas, red)
        val matrix = PathViewPro::class.java.getDeclaredField("currentMatrix").apply { isAccessible = true }.get(canvas) as Matrix
        val point = floatArrayOf(red.bounds.left + red.bounds.width() / 4, red.bounds.top + red.bounds.height() / 4).also { matrix.mapPoints(it) }
        fun shown() = Bitmap.createBitmap(canvas.width, canvas.height, Bitmap.Config.ARGB_8888)
            .also { canvas.draw(Canvas(it)) }.getPixel(point[0].toInt(), point[1].toInt())
        for (step in 1..100) if (shown() != android.graphics.Color.RED) idle(1) // the fill's animation ends
        assertEquals(android.graphics.Color.RED, shown())
        val time = SystemClock.uptimeMillis()
        canvas.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, point[0], point[1], 0))
        idle(10) // held: the long press opens the colour panel of the painted block
        canvas.dispatchTouchEvent(MotionEvent.obtain(time, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, point[0], point[1], 0))
        val panel = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        val colours = panel.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.pop_free_coloring_color_recyclerview)
        val adapter = colours.adapter as com.chad.library.adapter.base.BaseQuickAdapter<*, *>
        adapter.onItemClickListener.onItemClick(adapter, colours, 1) // a colour picked in the panel
        assertTrue(shown() != android.graphics.Color.RED)
        panel.findViewById<View>(R.id.pop_free_coloring_close).performClick()
        assertEquals(android.graphics.Color.RED, shown())
        controller.pause().stop().destroy()
    }

    @Test
    fun aFreeHintAndTwoTaskCentreHintsAreSpentBeforeAVideoIsAsked() {
        AppInfoPrefs.mPaintColorHintCount = 1
        AppInfoPrefs.taskGetHintTimes = 2
        val controller = open(template("c4", "r4", "p4", """<rect x="0" y="0" width="50" height="50" fill="#ff0000"/><rect x="50" y="0" width="50" height="50" fill="#00ff00"/>"""))
        val screen = controller.get()
        val counter = screen.findViewById<android.widget.TextView>(R.id.id_light_num)
        assertEquals("3", counter.text.toString())

        val shown = (1..3).map {
            screen.findViewById<View>(R.id.id_tips_img_click_holder).performClick()
            idle(3)
            counter.text.toString()
        }
        assertEquals(listOf("2", "1"), shown.take(2))
        assertTrue(shown[2] == "AD" || shown[2] == "0") // none left: a video offer, or greyed when none is ready
        assertEquals(0, AppInfoPrefs.mPaintColorHintCount + AppInfoPrefs.taskGetHintTimes)
        controller.pause().stop().destroy()
    }
}
