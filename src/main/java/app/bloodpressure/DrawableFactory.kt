package app.bloodpressure

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable

/**
 * Factory for creating customizable GradientDrawables.
 */
object DrawableFactory {
    /**
     * @param color Fill color
     * @param strokeColor Stroke color (used only if strokeWidth > 0)
     * @param strokeWidth Stroke width (if > 0)
     * @param cornerRadius Corner radius
     * @param shape Shape type
     *
     * @return A customized drawable
     */
    fun createShapeDrawable(
        color: Int,
        strokeColor: Int,
        strokeWidth: Int,
        cornerRadius: Int,
        shape: Int = GradientDrawable.RECTANGLE
    ): Drawable {
        return GradientDrawable().apply {
            this.shape = shape
            setColor(color)
            // The radius is in pixels, and GradientDrawable applies it only to RECTANGLE shapes.
            setCornerRadius(cornerRadius.toFloat())
            // A width of zero or less leaves no stroke, and strokeColor is then ignored.
            if (strokeWidth > 0) {
                setStroke(strokeWidth, strokeColor)
            }
        }
    }

    fun createRoundedDrawable(
        color: Int,
        cornerRadius: Int,
        shape: Int = GradientDrawable.RECTANGLE
    ): Drawable {
        // This builds the same drawable as createShapeDrawable, but never adds a stroke.
        return GradientDrawable().apply {
            this.shape = shape
            setColor(color)
            setCornerRadius(cornerRadius.toFloat())
        }
    }
}
