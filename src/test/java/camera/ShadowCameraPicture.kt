package camera

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraCaptureSession
import android.os.Handler
import android.os.Looper
import android.view.Surface
import android.view.TextureView
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowCameraDeviceImpl
import org.robolectric.shadows.ShadowTextureView
import kotlin.math.PI
import kotlin.math.roundToInt
import kotlin.math.sin

/**
 * The camera's stand-in for tests: what a TextureView shows of a fingertip on the lit camera. Each
 * getBitmap is a frame of one red shade that dims and brightens once per beat at [bpm] (real time),
 * or a dark frame while [finger] is off; the view also gets a surface texture to preview into.
 */
@Implements(TextureView::class)
class ShadowCameraPicture : ShadowTextureView() {

    @RealObject
    private lateinit var view: TextureView

    private val surface by lazy { SurfaceTexture(0) }

    @Implementation
    fun getSurfaceTexture(): SurfaceTexture = surface

    @Implementation
    fun getBitmap(): Bitmap {
        val seconds = (System.nanoTime() - startNanos) / 1e9
        val red = if (finger) (190 + 50 * sin(2 * PI * bpm / 60.0 * seconds)).roundToInt() else 10
        return Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            .apply { eraseColor(Color.rgb(red, 0, 0)) }
    }

    companion object {
        @JvmStatic var bpm = 72
        @JvmStatic var finger = true
        private val startNanos = System.nanoTime()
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
