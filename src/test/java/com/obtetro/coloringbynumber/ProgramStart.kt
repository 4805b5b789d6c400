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
import android.os.SystemClock
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import com.color.by.number.paint.ly.pixel.art.R
import com.obtetro.coloringbynumber.activity.ColoringActivity
import com.obtetro.coloringbynumber.activity.TemplateActivity
import com.obtetro.coloringbynumber.view.PathViewPro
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

    /** The user's path from the hub: a free Discover picture, a few blocks painted, back, then My Works. */
    private fun paintFromDiscover(hub: TemplateActivity) {
        val forYou = hub.findViewById<RecyclerView>(R.id.rvForYou)
        idleUntil { forYou.findViewHolderForAdapterPosition(0) != null }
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
        // the first two numbers of the palette (its click callback), each with its blocks tapped
        val numbers = canvas.svgEntity.blocks.map { (it as SvgPath).pathId }.distinct().sorted().take(2)
        for (number in numbers) {
            editor.onColorPicked(number)
            for (block in canvas.svgEntity.blocks.map { it as SvgPath }.filter { it.pathId == number }) {
                val point = floatArrayOf(block.bounds.centerX(), block.bounds.centerY()).also { matrix.mapPoints(it) }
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
        println("   (tap back)")
        editor.findViewById<View>(R.id.id_back).performClick()
        controller.pause().stop().destroy()
        println("   (tap \"My Works\")")
        hub.findViewById<View>(R.id.tvTabMyWorks).performClick()
        idleUntil(30) { false }
        snap(hub, "MyWorks")
        texts(hub.window.decorView).forEach { println("   $it") }
        println("   (tap \"Library\", then its first picture)")
        hub.findViewById<View>(R.id.tvTabLibrary).performClick()
        val grid = { hub.findViewById<RecyclerView>(R.id.template_recycler)?.findViewHolderForAdapterPosition(0) }
        idleUntil { grid() != null }
        grid()?.itemView?.performClick() ?: return println("   (the Library stayed empty)")
        show(next(hub) ?: return println("   (the tap opened nothing)"))
        lastController!!.pause().stop().destroy()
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
