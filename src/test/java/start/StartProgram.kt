package start

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.platform.ViewRootForTest
import androidx.test.core.app.ApplicationProvider
import apiconfig.ServerSettings
import org.junit.Assume.assumeTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import stubserver.StubServer

/**
 * Starts the program as the launcher does (ACTION_MAIN + CATEGORY_LAUNCHER on LauncherActivity),
 * with the server stand-in running, follows to the activity it starts, prints the visible texts
 * of the view tree (and the Compose semantics texts) and writes target/screenshot.png.
 *
 * Skipped by the normal test run; run it with
 *   mvn -o -B test -Dtest=StartProgram -Dstart=true -Dsurefire.failIfNoSpecifiedTests=false
 * (-Dstubs.data=<folder> gives the server another data folder than stubs/data).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartProgram {

    @Test
    fun start() {
        assumeTrue("run with -Dstart=true", System.getProperty("start") == "true")
        try {
            val app = ApplicationProvider.getApplicationContext<android.app.Application>()
            // as the launcher does: the MAIN/LAUNCHER activity of the manifest, started in a new task
            val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)
                ?: error("no MAIN/LAUNCHER activity in the manifest")
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            println("launching: ${launch.component!!.className}")
            val launcher = Class.forName(launch.component!!.className).asSubclass(Activity::class.java)
            var activity: Activity = Robolectric.buildActivity(launcher, launch).setup().get()
            idle()
            // follow the chain of started activities (launcher -> main screen, detail page, ...)
            while (true) {
                val next = shadowOf(app).nextStartedActivity ?: break
                val cls = Class.forName(next.component!!.className).asSubclass(Activity::class.java)
                println("started: ${cls.name}")
                activity = Robolectric.buildActivity(cls, next).setup().get()
                idle()
            }
            val root = activity.window.decorView
            root.measure(
                View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2280, View.MeasureSpec.EXACTLY),
            )
            root.layout(0, 0, 1080, 2280)
            println("screen of ${activity.javaClass.name}:")
            printTexts(root)
            val bitmap = Bitmap.createBitmap(1080, 2280, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            val out = File("target/screenshot.png")
            out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("screenshot: ${out.absolutePath}")
        } finally {
            server?.stop()
            System.clearProperty(ServerSettings.PROPERTY)
        }
    }

    companion object {
        private var server: StubServer? = null

        /**
         * The server stand-in on this machine, started before Robolectric creates the Application
         * (whose API clients take their base URL from the setting when they are built).
         */
        @BeforeClass
        @JvmStatic
        fun startServer() {
            if (System.getProperty("start") != "true") return
            server = StubServer.start(File(System.getProperty("stubs.data") ?: "stubs/data")).also {
                System.setProperty(ServerSettings.PROPERTY, it.baseUrl)
                println("server stand-in: ${it.baseUrl}")
            }
        }
    }

    private fun idle() {
        repeat(5) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(100)
        }
    }

    private fun printTexts(view: View, depth: Int = 0) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) println("  ".repeat(depth) + view.text)
        if (view is ViewRootForTest) {
            for (node in collect(view.semanticsOwner.unmergedRootSemanticsNode)) {
                node.config.getOrNull(SemanticsProperties.Text)?.forEach { println("  ".repeat(depth) + it.text) }
                node.config.getOrNull(SemanticsProperties.ContentDescription)?.forEach { println("  ".repeat(depth) + "[$it]") }
            }
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i), depth + 1)
    }

    private fun collect(node: androidx.compose.ui.semantics.SemanticsNode): List<androidx.compose.ui.semantics.SemanticsNode> =
        listOf(node) + node.children.flatMap { collect(it) }
}
