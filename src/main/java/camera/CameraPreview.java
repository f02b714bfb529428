/*
 * Opens the first camera the system lists and streams a repeating, torch-lit preview into a
 * caller-given Surface, posting failures as ProgressEvents on the default EventBus. Setup is a
 * chain of callbacks: startPreview picks the id and checks the permission, onOpened stores the
 * device and asks for a session on that one surface, and onConfigured builds and repeats the
 * request.
 */
package camera;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.os.HandlerThread;
import android.util.Log;
import android.view.Surface;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import java.util.Collections;
import java.util.Objects;

import events.ProgressEvent;
import org.greenrobot.eventbus.EventBus;

public class CameraPreview {

    private final Activity activity;
    private CameraDevice cameraDevice;
    private CameraCaptureSession captureSession;
    private String cameraId;
    private CaptureRequest.Builder requestBuilder;

    public CameraPreview(Activity activity) {
        this.activity = activity;
    }

    public void startPreview(final Surface surface) {
        final CameraManager cameraManager = (CameraManager) activity.getSystemService(Context.CAMERA_SERVICE);

        // Event type 3 reports that the camera cannot be used
        try {
            // Index 0 is taken with no check on facing or flash; an empty list or a missing
            // CameraManager throws before cameraId is assigned, so it keeps its previous value.
            cameraId = Objects.requireNonNull(cameraManager).getCameraIdList()[0];
        } catch (CameraAccessException | NullPointerException ignored) {
            EventBus.getDefault().post(new ProgressEvent(3, 0, 0));
        } catch (ArrayIndexOutOfBoundsException ignored2) {
            EventBus.getDefault().post(new ProgressEvent(3, 0, 0));
        }

        try {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                EventBus.getDefault().post(new ProgressEvent(3, 0, 0));
                return;
            }
            // Null here means the id lookup above failed and already posted its event.
            if (cameraId == null)
                return;

            // The null handler makes camera callbacks run on the calling thread's Looper, so
            // startPreview must be called from a thread that has one, such as the main thread.
            Objects.requireNonNull(cameraManager).openCamera(cameraId, new CameraDevice.StateCallback() {
                @Override
                public void onOpened(@NonNull CameraDevice camera) {
                    // Kept so onConfigured can build its request from it and closeCamera can close
                    // it.
                    cameraDevice = camera;
                    CameraCaptureSession.StateCallback stateCallback = new CameraCaptureSession.StateCallback() {
                        @Override
                        public void onConfigured(@NonNull CameraCaptureSession session) {
                            captureSession = session;
                            try {
                                requestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
                                // A request may only target surfaces the session was created with,
                                // so this is the same one passed to createCaptureSession.
                                requestBuilder.addTarget(surface);
                                // FLASH_MODE_TORCH keeps the flash lit for as long as the request
                                // repeats.
                                requestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH);
                                new HandlerThread("CameraPreview").start();
                                captureSession.setRepeatingRequest(requestBuilder.build(), null, null);
                            } catch (CameraAccessException e) {
                                if (e.getMessage() != null) {
                                    Log.println(Log.ERROR, "camera", e.getMessage());
                                }
                            }
                        }

                        @Override
                        public void onConfigureFailed(@NonNull CameraCaptureSession session) {
                            EventBus.getDefault().post(new ProgressEvent(3, 0, 0));
                        }
                    };

                    try {
                        camera.createCaptureSession(Collections.singletonList(surface), stateCallback, null);
                    } catch (CameraAccessException ignored) {
                    }

                }

                @Override
                public void onDisconnected(@NonNull CameraDevice camera) {
                }

                @Override
                public void onError(@NonNull CameraDevice camera, int error) {
                }
            }, null);
        } catch (CameraAccessException | SecurityException ex) {
            if (ex.getMessage() != null) {
                EventBus.getDefault().post(new ProgressEvent(3, 0, 0));
            }
        }
    }

    public void closeCamera() {
        try {
            // Before onOpened runs, cameraDevice is null; the resulting NullPointerException is
            // swallowed like any other, so this can be called at any time.
            cameraDevice.close();
        } catch (Exception ignored) {
        }
    }
}
