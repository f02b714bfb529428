/*
 * Estimates a per-minute beat rate from the camera preview over a budget of 15 s worth of bright
 * frames. start schedules onFrame every 45 ms; each call sums the red channel of the TextureView
 * bitmap into SampleHistory, and isPeak marks a beat when the recent samples hold a local minimum.
 * Running rates are posted as ProgressEvents, and when the budget runs out the final rate is
 * posted, sampling stops and the camera is closed.
 */
package camera;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.view.TextureView;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import events.ProgressEvent;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import org.greenrobot.eventbus.EventBus;

public class PulseDetector {
    private final CopyOnWriteArrayList<Long> beatTimes;
    private final int frameIntervalMillis = 45;
    private final int warmupMillis = 3500;
    private int beatCount = 0;
    private int unusedCount = 0;
    private CountDownTimer timer;
    private SampleHistory history;
    private long remainingMillis = 15000L;
    private Disposable frameSubscription;

    public PulseDetector() {
        beatTimes = new CopyOnWriteArrayList<>();
    }

    /**
     * Uses the 13 samples before the newest and is true only when index ceil(13/2.0) = 7 is the
     * window minimum and strictly below index 6, so a flat run of equal minima counts once.
     */
    private boolean isPeak() {
        CopyOnWriteArrayList<TimedValue<Integer>> recentSamples = history.getRecent(13);
        if (recentSamples.size() < 13) {
            return false;
        }

        Integer middle = recentSamples.get((int) Math.ceil(recentSamples.size() / 2.0)).value;
        for (TimedValue<Integer> sample : recentSamples) {
            if (sample.value < middle) {
                return false;
            }
        }

        return !recentSamples.get((int) Math.ceil(recentSamples.size() / 2.0)).value.equals(recentSamples.get((int) Math.ceil(recentSamples.size() / 2.0) - 1).value);
    }

    private void onFrame(TextureView textureView, CameraPreview cameraPreview, Long shot) throws Exception {

        Bitmap bitmap = textureView.getBitmap();
        int[] pixels = new int[textureView.getWidth() * textureView.getHeight()];
        bitmap.getPixels(pixels, 0, textureView.getWidth(), 0, 0, textureView.getWidth(), textureView.getHeight());
        int redTotal = 0;
        for (int pixel : pixels) {
            int red = (pixel >> 16) & 0xff;
            redTotal += red;
        }
        // Added before the brightness check, so dark frames still enter the window but spend none
        // of the time budget.
        history.add(redTotal);
        // Too little red light: event type 4
        if (redTotal < 700000) {
            EventBus.getDefault().post(new ProgressEvent(4, 0, 0));
            return;
        }

        // After 332 bright frames remaining is 60; after 333 it is 15, which ends the run.
        remainingMillis -= frameIntervalMillis;

        if (isPeak() && remainingMillis > frameIntervalMillis) {
            beatCount++;
            // The newest sample's time is stored, a fixed count of samples after the detected
            // minimum, so gaps between beats keep their length.
            beatTimes.add(history.getLastTimestamp().getTime());
            float value;
            if (beatTimes.size() == 1) {
                // At remaining 10000 this is 1 / ((15000-10000-3500)/1000) = 1 / 1.5 s; times 60
                // that gives 40, which the floor below raises to 50.
                value = beatCount * 60.0f / Math.max(1.0f, (15000L - remainingMillis - warmupMillis) / 1000.0f);
            } else {
                // Five beats spanning 3.2 s from first to last give 60*4/3.2 = 75.
                value = (60 * (beatCount - 1)) / Math.max(1, ((beatTimes.get(beatTimes.size() - 1) - beatTimes.get(0)) / 1000.0f));
            }
            if (value < 50.0)
                value = 50.0f;
            // Intermediate result: event type 1
            EventBus.getDefault().post(new ProgressEvent(1, value, remainingMillis));
        } else if (remainingMillis <= frameIntervalMillis) {
            frameSubscription.dispose();
            // With no beat found the span is 0, and the floor of 50 below gives the result.
            float value = (60 * (beatCount - 1)) / Math.max(1, (beatTimes.isEmpty() ? 0 : (beatTimes.get(beatTimes.size() - 1) - beatTimes.get(0)) / 1000.0f));
            if (value < 50.0)
                value = 50.0f;
            // Final result: event type 2
            EventBus.getDefault().post(new ProgressEvent(2, value, remainingMillis));
            cameraPreview.closeCamera();
        }
    }

    @SuppressLint("CheckResult")
    public void start(final TextureView textureView, final CameraPreview cameraPreview) {
        // Reset so each start measures afresh.
        history = new SampleHistory();
        this.beatCount = 0;
        remainingMillis = 15000L;
        beatTimes.clear();

        // Samples a frame every 45 ms after a 2 s delay; a frame that fails is skipped and sampling
        // goes on with the next one
        frameSubscription = Observable
                .interval(2000, frameIntervalMillis, TimeUnit.MILLISECONDS)
                .observeOn(Schedulers.io())
                .subscribe(shot -> {
                    try {
                        onFrame(textureView, cameraPreview, shot);
                    } catch (Exception ignored) {
                    }
                }, throwable -> {
                });
    }

    /**
     * Leaves the camera open; both null checks let stop run before start.
     */
    public void stop() {
        if (timer != null) {
            timer.cancel();
        }
        if (frameSubscription != null) {
            frameSubscription.dispose();
        }
    }
}
