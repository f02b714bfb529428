package camera

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraCaptureSession
import android.os.Handler
import android.os.Looper
import android.view.Surface
import android.view.TextureView
import io.reactivex.schedulers.TestScheduler
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowCameraDeviceImpl
import org.robolectric.shadows.ShadowTextureView
import org.robolectric.util.ReflectionHelpers.ClassParameter
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.math.PI
import kotlin.math.roundToInt
import kotlin.math.sin

/**
 * The camera's stand-in for tests: what a TextureView shows of a fingertip on the lit camera. Each
 * getBitmap is a frame of one red shade that dims and brightens once per beat at [bpm], or a dark
 * frame while [finger] is off, or none (as before the view is available) for the next [missedFrames]
 * frames; the view also gets a surface texture to preview into. Time is the camera's own [clock], a
 * virtual one that the test moves on, so a run takes the same course whatever the machine's speed.
 */
@Implements(TextureView::class)
class ShadowCameraPicture : ShadowTextureView() {

    @RealObject
    private lateinit var view: TextureView

    private val surface by lazy { SurfaceTexture(0) }

    @Implementation
    fun getSurfaceTexture(): SurfaceTexture = surface

    @Implementation
    fun getBitmap(): Bitmap? {
        if (missedFrames > 0) return null.also { missedFrames-- }
        val seconds = clock.now(TimeUnit.MILLISECONDS) / 1000.0
        val red = if (finger) (190 + 50 * sin(2 * PI * bpm / 60.0 * seconds)).roundToInt() else 10
        return Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            .apply { eraseColor(Color.rgb(red, 0, 0)) }
    }

    companion object {
        @JvmStatic var bpm = 72
        @JvmStatic var finger = true
        @JvmStatic var missedFrames = 0
        @JvmStatic lateinit var clock: TestScheduler
    }
}

/** The camera's clock on each sample: a frame is stamped with the time it was taken on [ShadowCameraPicture.clock]. */
@Implements(TimedValue::class)
class ShadowTimedValue {
    @RealObject
    private lateinit var sample: TimedValue<*>

    @Implementation
    fun __constructor__(timestamp: Date, value: Any?) {
        val taken = Date(ShadowCameraPicture.clock.now(TimeUnit.MILLISECONDS))
        Shadow.invokeConstructor(TimedValue::class.java, sample,
            ClassParameter.from(Date::class.java, taken), ClassParameter.from(Any::class.java, value))
    }
}

/**
 * The rest of the camera's stand-in: Robolectric's camera device, answering a session asked for with
 * no handler on the caller's looper, as the framework does.
 */
@Implements(className = "android.hardware.camera2.impl.CameraDeviceImpl", isInAndroidSdk = false)
class ShadowCameraDevice : ShadowCameraDeviceImpl() {
    @Implementation
    override fun createCaptureSession(outputs: List<Surface>, callback: CameraCaptureSession.StateCallback, handler: Handler?) =
        super.createCaptureSession(outputs, callback, handler ?: Handler(Looper.myLooper()!!))
}
