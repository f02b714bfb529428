package app

import android.os.Looper
import app.model.HeartRateRecord
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import settings.AppSettings
import java.time.Duration

/** Runs the main looper, in real time, until [done] holds; fails after [seconds] on the monotonic clock. */
fun idleUntil(seconds: Long = 10, done: () -> Boolean) {
    val end = System.nanoTime() + seconds * 1_000_000_000
    while (!done() && System.nanoTime() - end < 0) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(20)
    }
    assertTrue("timed out after $seconds s", done())
}

/** Saves one heart-rate record a pulse, a minute apart in that order, and waits until each is stored. */
fun saveHeartRates(vararg pulses: Int, level: Int = 1) {
    pulses.forEachIndexed { i, pulse ->
        AppSettings.getInstance().saveRecord(HeartRateRecord().apply {
            minimum = pulse
            maximum = 30
            value = level
            date = 1_700_000_000_000L + i * 60_000L
            computeAverage()
        })
        var size = -1
        idleUntil {
            AppSettings.getInstance().loadHeartRates().subscribe { size = it.size }
            size == i + 1
        }
    }
}
