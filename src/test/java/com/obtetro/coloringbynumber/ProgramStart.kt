package com.obtetro.coloringbynumber

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.obtetro.coloringbynumber.net.LocalServerProcess
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RegionIterator
import android.os.SystemClock
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import com.color.by.number.paint.ly.pixel.art.R
import com.obtetro.coloringbynumber.activity.ColoringActivity
import com.obtetro.coloringbynumber.activity.TemplateActivity
import com.obtetro.coloringbynumber.view.PathViewPro
import com.obtetro.coloringbynumber.fragment.UserWorkCompleteFragment
import com.obtetro.coloringbynumber.tools.ImageFileUtils
import com.google.android.material.tabs.TabLayout
import org.robolectric.android.controller.ActivityController
import svg.SvgPath
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import com.appsflyer.AppsFlyerLib
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * The README's start command (not part of `mvn test`): starts the app as Android would, from the manifest's
 * launcher intent with the Application created first, follows each activity the app starts, and for every
 * screen writes target/start/<n>-<Activity>.png and prints its visible texts. It starts twice, as a user would:
 * the second start runs on the first one's stored state. The app's servers are the local stand-in of
 * stubs/server, started on a free loopback port before the app and stopped after it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class ProgramStart {

    companion object {
        private val server = LocalServerProcess(0)

        @JvmStatic
        @BeforeClass
        fun startServer() {
            server.start()
            println("== stand-in server on port ${server.boundPort}")
        }

        @JvmStatic
        @AfterClass
        fun stopServer() = server.stop()
    }

    private val outDir = File("target/start").apply { mkdirs() }
    private var screen = 0
    private var lastController: ActivityController<out Activity>? = null

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // frames at a screen's pace; AppsFlyer (a real SDK) stays off the network, as in the SDK tests
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        AppsFlyerLib.getInstance().stop(true, app)
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        for (run in 1..2) {
            println("== start $run")
            var intent: Intent? = launcher
            val seen = mutableListOf<String>()
            var activity: Activity? = null
            while (intent != null && seen.size < 6) {
                activity = show(intent)
                seen += activity.javaClass.simpleName
                intent = next(activity) ?: tapButton(activity)?.let { next(activity) }
            }
            println("== screens: ${seen.joinToString(" -> ")}")
            if (run == 1) (activity as? TemplateActivity)?.let { paintFromDiscover(it) }
        }
    }

    /**
     * The user's path from the hub: a free Discover picture painted to its end, "save" (storage allowed) writes its
     * time-lapse and JPG, "share" opens the chooser, close; then My Works, whose finished card saves and shares it.
     */
    private fun paintFromDiscover(hub: TemplateActivity) {
        val forYou = hub.findViewById<RecyclerView>(R.id.rvForYou)
        idleUntil(400) { forYou.findViewHolderForAdapterPosition(0) != null } // its query runs in real time
        val row = (forYou.findViewHolderForAdapterPosition(0) ?: return println("   (For You stayed empty)")).itemView.findViewById<RecyclerView>(R.id.rv_template)
        println("   (tap the first For You picture)")
        row.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val editor = show(next(hub)!!) as ColoringActivity
        val controller = lastController!!
        idleUntil { editor.mSvgColorAdapter != null }
        val canvas = editor.findViewById<PathViewPro>(R.id.path_view)
        val field = PathViewPro::class.java.getDeclaredField("currentMatrix").apply { isAccessible = true }
        idleUntil { field.get(canvas) != null }
        val matrix = field.get(canvas) as Matrix // the canvas's picture-to-screen mapping, to tap where a block shows
        // every number of the palette (its click callback), each with its blocks tapped
        val numbers = canvas.svgEntity.blocks.map { (it as SvgPath).pathId }.distinct().sorted()
        for (number in numbers) {
            editor.onColorPicked(number)
            for (block in canvas.svgEntity.blocks.map { it as SvgPath }.filter { it.pathId == number }) {
                // a point where the block shows (shapes drawn later cut it, so its bounds' centre may lie on another)
                val part = Rect().also { RegionIterator(block.region).next(it) }
                val point = floatArrayOf(part.exactCenterX(), part.exactCenterY()).also { matrix.mapPoints(it) }
                val time = SystemClock.uptimeMillis()
                canvas.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, point[0], point[1], 0))
                canvas.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, point[0], point[1], 0))
                frames(editor, 10)
            }
        }
        val painted = canvas.svgEntity.blocks.count { (it as SvgPath).isPainted }
        println("   (numbers $numbers tapped: $painted of ${canvas.svgEntity.blocks.size} blocks painted)")
        snap(editor, "painted")
        next(editor)?.let { println("   (the editor offered ${it.component!!.shortClassName}; the user stays on the picture)") }
        idleUntil { editor.findViewById<View>(R.id.share_total_rl).isShown }
        snap(editor, "finished")
        val app = RuntimeEnvironment.getApplication()
        println("   (tap \"save\")")
        tapRipple(editor.findViewById(R.id.save_album_rv))
        allow(editor)
        val jpg = File(ImageFileUtils.getPicturesPath(app, editor.mSvgName + ".jpg"))
        idleUntil(600) { jpg.exists() }
        saved(File(ImageFileUtils.getMoviesPath(app, editor.mSvgName + ".mp4")), jpg)
        println("   (tap \"share\")")
        tapRipple(editor.findViewById(R.id.share_image_rv))
        shared(editor)
        println("   (tap close)")
        editor.findViewById<View>(2131362621).performClick()
        controller.pause().stop().destroy()
        println("   (tap \"My Works\")")
        hub.findViewById<View>(R.id.tvTabMyWorks).performClick()
        idleUntil(30) { false }
        snap(hub, "MyWorks")
        texts(hub.window.decorView).forEach { println("   $it") }
        finishedCard(hub, editor.mSvgName!!)
        println("   (tap \"Library\", then its first picture)")
        hub.findViewById<View>(R.id.tvTabLibrary).performClick()
        val grid = { hub.findViewById<RecyclerView>(R.id.template_recycler)?.findViewHolderForAdapterPosition(0) }
        idleUntil { grid() != null }
        grid()?.itemView?.performClick() ?: return println("   (the Library stayed empty)")
        val picture = show(next(hub) ?: return println("   (the tap opened nothing)"))
        next(picture)?.let { println("   (the editor offered ${it.component!!.shortClassName}; the user stays on the picture)") }
        lastController!!.pause().stop().destroy()
    }

    /** My Works, finished: the card of the picture opens its panel; "save" writes picture and video, "share" opens the chooser. */
    private fun finishedCard(hub: TemplateActivity, name: String) {
        println("   (tap the \"finished\" tab)")
        hub.findViewById<TabLayout>(R.id.tabUserLibrary).getTabAt(1)!!.select()
        idleUntil(30) { false }
        val fragment = hub.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<UserWorkCompleteFragment>().first()
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.user_work_rv)
        idleUntil { list.findViewHolderForAdapterPosition(0) != null }
        println("   (tap the finished card)")
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idleUntil(30) { false }
        val panel = UserWorkCompleteFragment::class.java.getDeclaredField("mPopContentView").apply { isAccessible = true }.get(fragment) as View
        println("   (tap \"save\")")
        panel.findViewById<View>(R.id.dialog_manage_user_work_layout_save).performClick()
        allow(hub)
        idleUntil(10) { false }
        val choice = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        val jpg = File(ImageFileUtils.getDcimPath(hub, "$name.jpg"))
        val mp4 = File(ImageFileUtils.getMoviesPathLegacy(hub, "$name.mp4"))
        println("   (tap \"picture\", then \"video\")")
        choice.findViewById<View>(R.id.download_pic).performClick()
        choice.findViewById<View>(R.id.download_video).performClick()
        val video = choice.findViewById<android.widget.ProgressBar>(R.id.download_video_progress_bar)
        idleUntil(600) { jpg.exists() && video.progress == 100 } // the video's file is there from its first frame on
        idleUntil(10) { false }
        saved(mp4, jpg)
        snap(hub, "MyWorks-saved")
        println("   (tap \"share\")")
        panel.findViewById<View>(R.id.dialog_manage_user_work_layout_block_share).performClick()
        idleUntil(10) { false }
        shared(hub)
        generateSequence { next(hub) }.forEach { println("   (also started: ${it.action ?: it.component?.shortClassName}; not followed)") }
    }

    /** The host's part of a permission request: the user taps "Allow". */
    private fun allow(activity: Activity) {
        val asked = shadowOf(activity).lastRequestedPermission ?: return
        println("   (the app asks for ${asked.requestedPermissions.joinToString()}: tap \"Allow\")")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*asked.requestedPermissions)
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size))
    }

    private fun saved(vararg files: File) = println("   (saved: ${files.joinToString { "${it.name} ${it.length()} bytes" }})")

    private fun shared(activity: Activity) {
        val chooser = next(activity) ?: return println("   (no share chooser)")
        val sent = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)
        println("   (share chooser: ${sent?.type} ${sent?.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM)})")
    }

    private fun idleUntil(steps: Int = 100, done: () -> Boolean) {
        for (step in 1..steps) {
            if (done()) return
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
    }

    /** The screen as a display shows it: Robolectric draws no frames, while the canvas animates a fill as it draws. */
    private fun frames(activity: Activity, count: Int) {
        val root = activity.window.decorView
        val scratch = Canvas(Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888))
        repeat(count) {
            root.draw(scratch)
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
    }

    private fun snap(activity: Activity, name: String): File {
        val root = activity.window.decorView
        val file = File(outDir, "${++screen}-$name.png")
        if (root.width > 0 && root.height > 0) {
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        return file
    }

    @Suppress("UNCHECKED_CAST")
    private fun show(intent: Intent): Activity {
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        lastController = Robolectric.buildActivity(type, intent).setup()
        val activity = lastController!!.get()
        // a screen gets 2.1 s (the splash waits 2 s), less once it has started the next one
        for (step in 1..21) {
            Thread.sleep(20) // background queries run in real time
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (shadowOf(activity).peekNextStartedActivity() != null) break
        }
        val file = snap(activity, type.simpleName)
        println("-- ${type.name} (${file.path})")
        texts(activity.window.decorView).forEach { println("   $it") }
        return activity
    }

    private fun next(activity: Activity): Intent? =
        shadowOf(activity).nextStartedActivity ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    /** Where the app waits for the user, the user taps the screen's button (a clickable text). */
    private fun tapButton(activity: Activity): View? {
        fun find(view: View): View? = when {
            !view.isShown -> null
            view is TextView && view.hasOnClickListeners() && view.text.isNotBlank() -> view
            view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        return find(activity.window.decorView)?.also {
            println("   (tap \"${(it as TextView).text}\")")
            it.performClick()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        }
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
