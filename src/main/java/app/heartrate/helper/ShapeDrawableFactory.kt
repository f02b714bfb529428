/*
 * Builds GradientDrawable backgrounds in code from a fill colour, corner radius and shape, with an
 * optional stroke.
 */
package app.heartrate.helper

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable

object ShapeDrawableFactory {

    fun createStrokedDrawable(
        fillColor: Int,
        strokeColor: Int,
        strokeWidth: Int,
        cornerRadius: Int,
        shape: Int = GradientDrawable.RECTANGLE
    ): Drawable {
        return GradientDrawable().apply {
            this.shape = shape
            setColor(fillColor)
            this.cornerRadius = cornerRadius.toFloat()
            // A width of zero or less skips setStroke, so no border is drawn and strokeColor is
            // ignored.
            if (strokeWidth > 0) {
                setStroke(strokeWidth, strokeColor)
            }
        }
    }

    fun createSolidDrawable(
        fillColor: Int,
        cornerRadius: Int,
        shape: Int = GradientDrawable.RECTANGLE
    ): Drawable {
        // The same as createStrokedDrawable with no stroke.
        return GradientDrawable().apply {
            this.shape = shape
            setColor(fillColor)
            this.cornerRadius = cornerRadius.toFloat()
        }
    }
}
