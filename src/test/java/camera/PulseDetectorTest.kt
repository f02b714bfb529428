package camera

import android.app.Activity
import android.view.TextureView
import app.idleUntil
import events.ProgressEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowCameraPicture::class])
class PulseDetectorTest {
    @Volatile
    private var finalPulse: Float? = null

    @Subscribe
    fun onProgress(event: ProgressEvent) {
        if (event.type == 2) finalPulse = event.value
    }

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(this)
    }

    @Test
    fun countsTheBeatsOfA90BeatPulse() {
        ShadowCameraPicture.bpm = 90
        ShadowCameraPicture.finger = true
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = TextureView(activity).apply { layout(0, 0, 80, 80) }
        EventBus.getDefault().register(this)

        PulseDetector().start(view, CameraPreview(activity))
        idleUntil(90) { finalPulse != null }
        assertEquals(90.0, finalPulse!!.toDouble(), 3.0)
    }
}
