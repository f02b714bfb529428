/*
 * Drives the measure tab of MainActivity against a camera built from shadows. A TextureView
 * returns frames whose red level pulses at ShadowCameraPicture.bpm, and each sample is stamped
 * from the same clock. A camera device answers capture sessions. That clock is a TestScheduler
 * that also replaces RxJava's computation and io schedulers, so nothing moves until runUntil
 * advances it and the main looper together in 15 ms steps. setUp sets the shadows' shared static
 * state and the scheduler handlers before building the activity; tearDown destroys the activity
 * and removes the handlers. The tests check the measured pulse, what is saved and opened, and how
 * losing the finger, leaving the tab or the condition setting change the outcome.
 */
package app.measure

import android.Manifest
import android.hardware.camera2.CameraManager
import android.os.Looper
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import app.model.HeartRateRecord
import camera.ShadowCameraDevice
import camera.ShadowCameraPicture
import camera.ShadowTimedValue
import com.google.android.material.tabs.TabLayout
import com.velritra.heartrate.R
import com.velritra.heartrate.function.MainActivity
import com.velritra.heartrate.function.measure.ResultMeasureActivity
import events.ProgressEvent
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowCameraCharacteristics
import settings.AppSettings
import ui.result.MeasureResultDialog
import java.time.Duration
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowCameraPicture::class, ShadowTimedValue::class, ShadowCameraDevice::class])
class MeasureFragmentTest {
    private lateinit var controller: ActivityController<MainActivity>
    /**
     * Each test instance has its own scheduler. setUp hands it to the camera shadow, so frame
     * colours and sample times follow it.
     */
    private val clock = TestScheduler()

    @Before
    fun setUp() {
        EventBus.getDefault().removeAllStickyEvents()
        val app = RuntimeEnvironment.getApplication()
        // Camera permission plus one camera with id 0 let the fragment open a camera.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        shadowOf(app.getSystemService(CameraManager::class.java))
            .addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics())
        AppSettings.getInstance().refresh()
        AppSettings.getInstance().put("prefs_age", 30)
        // The shadow's fields are static and outlive each test, so they are set anew here.
        ShadowCameraPicture.bpm = 72
        ShadowCameraPicture.finger = true
        ShadowCameraPicture.missedFrames = 0
        // RxJava's timers and workers run on the camera's virtual clock, which only runUntil moves on.
        ShadowCameraPicture.clock = clock
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        RxJavaPlugins.setIoSchedulerHandler { clock }
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Past the guard that drops taps in the first second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
    }

    @After
    fun tearDown() {
        controller.pause().stop().destroy()
        // Null handlers give later tests RxJava's own schedulers back.
        RxJavaPlugins.setComputationSchedulerHandler(null)
        RxJavaPlugins.setIoSchedulerHandler(null)
    }

    /** Moves the virtual clock and the main looper on together until [done] holds; fails after [seconds] of that time. */
    private fun runUntil(seconds: Long = 10, done: () -> Boolean) {
        // The limit is in virtual time. For example, 10 seconds allows at most about 667 steps of
        // 15 ms.
        val end = clock.now(TimeUnit.MILLISECONDS) + seconds * 1000
        while (!done() && clock.now(TimeUnit.MILLISECONDS) < end) {
            clock.advanceTimeBy(15, TimeUnit.MILLISECONDS)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(15))
        }
        assertTrue("not done after $seconds s", done())
    }

    private fun text(id: Int) = controller.get().findViewById<TextView>(id).text.toString()

    private fun savedPulses(): List<Int> {
        var list: List<HeartRateRecord>? = null
        // list stays null until the load delivers, which may need the clock and the looper moved
        // on.
        AppSettings.getInstance().loadHeartRates().subscribe { records -> list = records }
        runUntil { list != null }
        return list!!.map { it.minimum }
    }

    /** Taps measure and runs until the result opens; the pulse it reports. */
    private fun measuredPulse(): Int {
        controller.get().findViewById<android.view.View>(R.id.llMeasure).performClick()
        // peek leaves the started activity in place, so the test can still read it afterwards with
        // nextStartedActivity.
        runUntil(20) { shadowOf(controller.get()).peekNextStartedActivity() != null }
        return EventBus.getDefault().getStickyEvent(HeartRateRecord::class.java).minimum
    }

    @Test
    fun measuringA72BeatPulseSavesItAndOpensTheResult() {
        // Started so that a beat's darkest frame is the eighth, the middle of the first window of 13
        // frames: that beat counts once.
        clock.advanceTimeBy(810, TimeUnit.MILLISECONDS)
        assertEquals(72.0, measuredPulse().toDouble(), 1.0)

        val intent = shadowOf(controller.get()).nextStartedActivity
        assertEquals(ResultMeasureActivity::class.java.name, intent.component!!.className)
        val record = EventBus.getDefault().getStickyEvent(HeartRateRecord::class.java)
        // maximum holds the age 30 put in setUp.
        assertEquals(30, record.maximum)
        runUntil { savedPulses().isNotEmpty() }
        assertEquals(listOf(record.minimum), savedPulses())

        val result = Robolectric.buildActivity(ResultMeasureActivity::class.java, intent).setup().get()
        assertEquals(record.minimum.toString(), result.findViewById<TextView>(R.id.tvValue).text.toString())
    }

    @Test
    fun aFrameThatFailsIsSkippedAndARunWithNoBeatEndsAtTheFloor() {
        // The first getBitmap returns null, and the pulse must still land within 2 of 72.
        ShadowCameraPicture.missedFrames = 1
        assertEquals(72.0, measuredPulse().toDouble(), 2.0)
        // An even red shows no beat: the run still ends, at the floor of 50.
        ShadowCameraPicture.bpm = 0
        // measuredPulse only peeks, so the first run's started activity would end its wait at
        // once; clearing it makes the call wait for the second run.
        shadowOf(controller.get()).clearNextStartedActivities()
        assertEquals(50, measuredPulse())
    }

    @Test
    fun aLostFingerStopsTheDetection() {
        controller.get().findViewById<android.view.View>(R.id.llMeasure).performClick()
        val detecting = controller.get().getString(R.string.ms_detecting_your_pulse)
        // The test allows up to 15 virtual seconds for the camera to open and the status to show
        // the detecting text.
        runUntil(15) { text(R.id.tvStatus) == detecting }

        // Frames turn dark, at red 10, and the status must empty.
        ShadowCameraPicture.finger = false
        runUntil { text(R.id.tvStatus) == "" }
        // Cancel must return the pulse text to the start label.
        controller.get().findViewById<TextView>(R.id.tvCancel).performClick()
        assertEquals(controller.get().getString(R.string.start), text(R.id.tvPulse))
    }

    @Test
    fun leavingTheTabStopsTheMeasurement() {
        val fragment = controller.get().supportFragmentManager.fragments.first { it is MeasureFragment }
        val cancel = fragment.requireView().findViewById<android.view.View>(R.id.tvCancel)
        fragment.requireView().findViewById<android.view.View>(R.id.llMeasure).performClick()
        shadowOf(Looper.getMainLooper()).idle() // the camera opens with its torch
        assertEquals(android.view.View.VISIBLE, cancel.visibility)

        controller.get().findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        runUntil { cancel.visibility == android.view.View.GONE }

        // Leaving within 300 ms of the final reading opens no result; coming back opens it.
        val tabs = controller.get().findViewById<TabLayout>(R.id.tabLayout)
        tabs.getTabAt(0)!!.select()
        shadowOf(Looper.getMainLooper()).idle()
        // Posts an 80 reading while the measure tab is shown, then leaves the tab at once.
        EventBus.getDefault().post(ProgressEvent(2, 80f, 0))
        tabs.getTabAt(1)!!.select()
        // A second of both clock and looper passes while away, well past 300 ms, and still nothing
        // opens.
        clock.advanceTimeBy(1, TimeUnit.SECONDS)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertNull(shadowOf(controller.get()).peekNextStartedActivity())
        tabs.getTabAt(0)!!.select()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(ResultMeasureActivity::class.java.name, shadowOf(controller.get()).nextStartedActivity.component!!.className)
        assertEquals(80, EventBus.getDefault().getStickyEvent(HeartRateRecord::class.java).minimum)
    }

    @Test
    fun askingForTheConditionOpensTheDialogInsteadOfTheResult() {
        AppSettings.getInstance().put("prefs_ask_condition", true)
        EventBus.getDefault().post(ProgressEvent(2, 80f, 0))

        val fragment = controller.get().supportFragmentManager.fragments.first { it is MeasureFragment }
        // The dialog lives in the fragment's child manager and carries the pulse as its pulse
        // argument.
        runUntil { fragment.childFragmentManager.fragments.any { it is MeasureResultDialog } }
        val dialog = fragment.childFragmentManager.fragments.first { it is MeasureResultDialog }
        assertEquals(80, dialog.requireArguments().getInt("pulse"))
        assertNull(shadowOf(controller.get()).peekNextStartedActivity())
    }
}
