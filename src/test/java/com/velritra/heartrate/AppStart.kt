package com.velritra.heartrate

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.time.Duration

/**
 * Starts the app under Robolectric as a person would (README: the start command): the real Application, the
 * launcher activity from the manifest, then each activity that the screens start in turn. Prints what each screen
 * shows and saves a PNG of it under target/screens/. Two launches: the first run, then a later one.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
class AppStart {
    private var shot = 0

    @Test
    fun start() {
        println("== first launch")
        val language = follow(launcher(), 3)
        language.findViewById<View>(R.id.ivDone)?.let { println("-- tap ✓"); it.performClick(); follow(language, 1) }
        println("== next launch")
        val home = follow(launcher(), 3)
        for (card in listOf(R.id.clHeartRate, R.id.clBloodPressure)) {
            home.findViewById<View>(card)?.let { println("-- tap ${home.resources.getResourceEntryName(card)}"); it.performClick(); follow(home, 1) }
        }
    }

    private fun launcher(): Activity {
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        return show(Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get())
    }

    /** Lets time pass on [from] and shows each activity it starts, up to [steps] screens; returns the last. */
    private fun follow(from: Activity, steps: Int): Activity {
        var current = from
        repeat(steps) {
            ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.SECONDS)
            val next: Intent = shadowOf(current).nextStartedActivity ?: return current
            @Suppress("UNCHECKED_CAST")
            current = show(Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get())
        }
        return current
    }

    private fun show(activity: Activity): Activity {
        ShadowLooper.idleMainLooper(Duration.ofSeconds(1).toMillis(), java.util.concurrent.TimeUnit.MILLISECONDS)
        val name = activity.javaClass.simpleName
        println("[$name]")
        texts(activity.window.decorView).forEach { println("  $it") }
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File("target/screens").mkdirs()
        val file = File("target/screens/%02d-%s.png".format(++shot, name))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("  (picture: $file)")
        return activity
    }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
