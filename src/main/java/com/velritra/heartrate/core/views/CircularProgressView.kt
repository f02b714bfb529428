/*
 * Draws a grey ring and, over it, a red arc that starts at the top and grows clockwise in
 * proportion to progress over maxValue. Both setters redraw at once. startProgress cancels any
 * running animation and then calls setProgress on every frame of a linear animator. The stroke
 * width follows the view's size each time the ring is drawn.
 */
package com.velritra.heartrate.core.views

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator

/**
 * A progress ring: a grey track and a red arc for progress out of maxValue.
 */
class CircularProgressView(context: Context, attrs: AttributeSet) : View(context, attrs) {

    /**
     * Full scale by default, so a progress of 50 draws half the ring.
     */
    private var maxValue = 100f
    private var progress = 0f
    private var animator: ValueAnimator? = null
    private val bounds = RectF()
    private val track = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; color = Color.LTGRAY }
    private val arc = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; color = Color.RED; strokeCap = Paint.Cap.ROUND }

    fun setMaxValue(value: Float) {
        maxValue = value
        invalidate()
    }

    fun setProgress(value: Float) {
        progress = value
        invalidate()
    }

    /**
     * Animates from the current progress to [target] over [durationMs].
     */
    fun startProgress(target: Float, durationMs: Long) {
        // Cancelling first stops two animators from both writing progress; the new run starts from
        // wherever the old one stopped.
        stopProgress()
        animator = ValueAnimator.ofFloat(progress, target).apply {
            duration = durationMs
            interpolator = LinearInterpolator()
            addUpdateListener { setProgress(it.animatedValue as Float) }
            start()
        }
    }

    fun stopProgress() {
        animator?.cancel()
        animator = null
    }

    override fun onDraw(canvas: Canvas) {
        // The stroke is one twelfth of the shorter side, e.g. 24 px for a view 288 px wide. The
        // oval is inset by a whole stroke, so the line, which is centred on the oval, stays inside
        // the view.
        val stroke = minOf(width, height) / 12f
        track.strokeWidth = stroke
        arc.strokeWidth = stroke
        bounds.set(stroke, stroke, width - stroke, height - stroke)
        canvas.drawArc(bounds, 0f, 360f, false, track)
        // Starts at -90 degrees, the top. The ratio is clamped to 0 through 1, so 150 of 100 draws
        // a full ring and a negative progress gives a sweep of zero.
        canvas.drawArc(bounds, -90f, 360f * (progress / maxValue).coerceIn(0f, 1f), false, arc)
    }
}
