/*
 * Fills the caller's RectF with the view's area inside its padding, reusing that rectangle instead
 * of allocating a new one.
 */
package ui.gauge

import android.graphics.RectF
import android.view.View

internal fun View.computeContentBounds(bounds: RectF) {
    bounds.left = paddingLeft.toFloat()
    bounds.top = paddingTop.toFloat()
    bounds.right = (width - paddingRight).toFloat()
    bounds.bottom = (height - paddingBottom).toFloat()
}
