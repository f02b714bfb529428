/*
 * Draws a horizontal scale of six coloured blood-pressure segments and slides a pointer view along
 * it to show where one reading falls. animateIndicator picks a segment by risk and turns systolic
 * and diastolic into fractions of that segment's value band. It sets the pointer's translationX to
 * the summed widths of the earlier segments plus that fraction of a per-segment travel length from
 * calcIndicatorOffset. Every position comes from view widths measured at call time, so calls made
 * before layout place the pointer near the start.
 */
package com.velritra.heartrate.function.blood.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.velritra.heartrate.R
import app.heartrate.helper.ShapeDrawableFactory
import app.heartrate.helper.getDimensionPx
import kotlin.math.max
import kotlin.math.min

class RangeResultView @JvmOverloads constructor(context: Context, attrs: AttributeSet) :
    FrameLayout(context, attrs) {

    /**
     * Length in milliseconds of each pointer animation. It is read when animateIndicator runs, so
     * a change affects only later calls.
     */
    var duration = 500L

    init {
        initBackgrounds()
    }

    private fun initBackgrounds() {
        // Inflation must come first, because the segment views looked up below exist only once the
        // layout is attached to this frame.
        inflate(context, R.layout.view_range_result_blood, this)

        findViewById<View>(R.id.viewHypotension).background =
            createBackground(R.color.color_blood_hypotension)
        findViewById<View>(R.id.viewNormal).background =
            createBackground(R.color.color_blood_normal)
        findViewById<View>(R.id.viewElevated).background =
            createBackground(R.color.color_blood_elevated)
        findViewById<View>(R.id.viewHypertension1).background =
            createBackground(R.color.color_blood_hypertension_stage_1)
        findViewById<View>(R.id.viewHypertension2).background =
            createBackground(R.color.color_blood_hypertension_stage_2)
        findViewById<View>(R.id.viewCrisis).background =
            createBackground(R.color.color_blood_hypertensive_crisis)
    }

    fun animateIndicator(risk: Int, systolic: Int, diastolic: Int) {
        // A risk outside 0 to 5 matches no branch and leaves the pointer where it is.
        when (risk) {
            // Hypotension
            0 -> {
                // Each ratio is (value - band floor) / band span. The fractions are not clamped,
                // so a reading outside the band's numbers can push the pointer beyond its segment.
                val systolicRatio = (systolic - 40) / 49f
                val diastolicRatio = (diastolic - 40) / 19f
                // The first segment starts at zero, so hypotension adds no earlier widths and no
                // dp nudge. It also takes the smaller of the two fractions, where every other band
                // takes the larger.
                findViewById<View>(R.id.viewPoint).animate()
                    .translationX(calcIndicatorOffset(0) * min(systolicRatio, diastolicRatio))
                    .setDuration(duration)
                    .start()
            }

            // Normal
            1 -> {
                // Example: systolic 105 and diastolic 70 give 15/29 ≈ 0.52 and 10/19 ≈ 0.53. The
                // larger, 0.53, scales the travel length added after the hypotension segment's
                // width.
                val systolicRatio = (systolic - 90) / 29f
                val diastolicRatio = (diastolic - 60) / 19f
                findViewById<View>(R.id.viewPoint).animate()
                    .translationX(
                        findViewById<View>(R.id.viewHypotension).width +
                                calcIndicatorOffset(1) * max(
                            systolicRatio,
                            diastolicRatio
                        ) +
                                getDimensionPx(R.dimen._2sdp)
                    )
                    .setDuration(duration)
                    .start()
            }

            // Elevated
            2 -> {
                val systolicRatio = (systolic - 120) / 9f
                val diastolicRatio = (diastolic - 60) / 19f
                findViewById<View>(R.id.viewPoint).animate()
                    .translationX(
                        findViewById<View>(R.id.viewHypotension).width +
                                findViewById<View>(R.id.viewNormal).width +
                                calcIndicatorOffset(2) * max(
                            systolicRatio,
                            diastolicRatio
                        ) +
                                getDimensionPx(R.dimen._2sdp)
                    )
                    .setDuration(duration)
                    .start()
            }

            // Hypertension - Stage 1
            3 -> {
                val systolicRatio = (systolic - 130) / 9f
                val diastolicRatio = (diastolic - 80) / 9f
                // The trailing dp nudge grows for later segments: _2sdp for normal and elevated,
                // then _3sdp, _5sdp and _7sdp for the last three.
                findViewById<View>(R.id.viewPoint).animate()
                    .translationX(
                        findViewById<View>(R.id.viewHypotension).width +
                                findViewById<View>(R.id.viewNormal).width +
                                findViewById<View>(R.id.viewElevated).width +
                                calcIndicatorOffset(3) * max(
                            systolicRatio,
                            diastolicRatio
                        ) +
                                getDimensionPx(R.dimen._3sdp)
                    )
                    .setDuration(duration)
                    .start()
            }

            // Hypertension - Stage 2
            4 -> {
                // Stage 2 spans 40 systolic and 30 diastolic units, against 9 for stage 1. The
                // same 0.5 fraction therefore stands for a larger change in reading here.
                val systolicRatio = (systolic - 140) / 40f
                val diastolicRatio = (diastolic - 90) / 30f
                findViewById<View>(R.id.viewPoint).animate()
                    .translationX(
                        findViewById<View>(R.id.viewHypotension).width +
                                findViewById<View>(R.id.viewNormal).width +
                                findViewById<View>(R.id.viewElevated).width +
                                findViewById<View>(R.id.viewHypertension1).width +
                                calcIndicatorOffset(4) * max(
                            systolicRatio,
                            diastolicRatio
                        ) +
                                getDimensionPx(R.dimen._5sdp)
                    )
                    .setDuration(duration)
                    .start()
            }

            // Hypertensive crisis
            5 -> {
                val systolicRatio = (systolic - 181) / 19f
                val diastolicRatio = (diastolic - 121) / 79f
                findViewById<View>(R.id.viewPoint).animate()
                    .translationX(
                        findViewById<View>(R.id.viewHypotension).width +
                                findViewById<View>(R.id.viewNormal).width +
                                findViewById<View>(R.id.viewElevated).width +
                                findViewById<View>(R.id.viewHypertension1).width +
                                findViewById<View>(R.id.viewHypertension2).width +
                                calcIndicatorOffset(5) * max(
                            systolicRatio,
                            diastolicRatio
                        ) +
                                getDimensionPx(R.dimen._7sdp)
                    )
                    .setDuration(duration)
                    .start()
            }
        }
    }

    /**
     * Returns how many pixels the pointer may travel inside one segment. It is 10% of the llRange
     * width for the two end segments and 20% for the four middle ones, less the _2sdp and _4sdp
     * margins and half the pointer's width.
     */
    private fun calcIndicatorOffset(risk: Int): Int {
        val ratio = when (risk) {
            0, 5 -> 0.1f
            else -> 0.2f
        }
        // Example: llRange 1000 px, risk 2, _2sdp 4 px, _4sdp 8 px and a 20 px pointer give (200 -
        // 4).toInt() - 10 - 8 = 178 px. Integer division drops the odd pixel of an odd pointer
        // width.
        return (findViewById<LinearLayout>(R.id.llRange).width * ratio - getDimensionPx(R.dimen._2sdp)).toInt() - findViewById<View>(
            R.id.viewPoint
        ).width / 2 - getDimensionPx(R.dimen._4sdp)
    }

    /**
     * Resolves the colour resource to an ARGB int and passes it to
     * ShapeDrawableFactory.createSolidDrawable, along with the _6sdp dimension truncated to whole
     * pixels.
     */
    private fun createBackground(colorId: Int): Drawable {
        return ShapeDrawableFactory.createSolidDrawable(
            ContextCompat.getColor(context, colorId),
            context.resources.getDimension(R.dimen._6sdp).toInt()
        )
    }
}
