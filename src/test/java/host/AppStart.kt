package host

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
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
 * Starts the app as Android would, with Robolectric as the host: the manifest's Application and
 * providers, then the launcher activity from its intent filter. Time passes in half-second steps, as
 * for a user waiting on the splash; each screen the app shows is printed (its activity and visible
 * texts) and drawn to target/screens/. Not a test: run it with the README's start command.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {

    @Test
    fun start() {
        // Android's own handler: a crash on any thread is reported, as the system logs it.
        Thread.setDefaultUncaughtExceptionHandler { thread, error ->
            println("FATAL EXCEPTION: ${thread.name}")
            error.printStackTrace(System.out)
        }
        val app = RuntimeEnvironment.getApplication()
        // Providers first, as on a device, so the launcher activity can use them.
        runProviders(app)
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        // first() throws when no activity answers the launcher intent.
        val launcher = app.packageManager.queryIntentActivities(launch, 0).first().activityInfo
        // The explicit class gives the intent the component that show requires.
        show(launch.setClassName(app, launcher.name), 1)
        val seconds = (System.getProperty("start.seconds") ?: "30").toLong()
        var shown = 1
        repeat((seconds * 2).toInt()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            // Takes one started intent per step; another started meanwhile is taken next step.
            val next = shadowOf(app).nextStartedActivity
            // Implicit intents have no class to build, so they are not shown.
            if (next != null && next.component != null) {
                shown++
                show(next, shown)
            }
        }
    }

    /** Creates every content provider of the merged manifest, as the system does before the app runs. */
    private fun runProviders(app: Application) {
        val info = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS)
        info.providers?.forEach { provider ->
            try {
                @Suppress("UNCHECKED_CAST")
                val type = Class.forName(provider.name) as Class<android.content.ContentProvider>
                // An authority attribute may list several, split by ';'; only the first is
                // registered.
                Robolectric.setupContentProvider(type, provider.authority.split(';').first())
            } catch (e: Exception) {
                println("provider ${provider.name} did not start: $e")
            }
        }
    }

    /** Starts the activity that [intent] names, prints it and writes its picture. */
    private fun show(intent: Intent, index: Int) {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        val root = activity.window.decorView
        println("== screen $index: ${type.name}")
        texts(root).forEach { println("   $it") }
        // Before layout the decor view is 0 by 0, and createBitmap throws on zero size.
        val width = root.width.takeIf { it > 0 } ?: 1080
        val height = root.height.takeIf { it > 0 } ?: 1920
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // E.g. index 3 of MainActivity gives 03_MainActivity.png, so files sort in show order.
        val file = File("target/screens/%02d_%s.png".format(index, type.simpleName))
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }

    }

    /** The texts a user sees: every shown TextView's text, in layout order. */
    private fun texts(view: View): List<String> = when {
        // isShown is false when any ancestor is hidden too, so hidden subtrees add nothing.
        !view.isShown -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
