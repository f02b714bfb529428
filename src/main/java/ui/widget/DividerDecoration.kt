/*
 * Draws the drawable below each visible RecyclerView child except the last. Each divider spans the
 * parent's width inside its padding and is as tall as the drawable's intrinsic height.
 */
package ui.widget

import android.graphics.Canvas
import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.RecyclerView

class DividerDecoration(private var divider: Drawable): RecyclerView.ItemDecoration() {

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight
        // The range ends at childCount - 2 so no divider follows the final child; with fewer than
        // two children the range is empty.
        for (i in 0..(parent.childCount - 2)) {
            val child = parent.getChildAt(i)
            val params = child.layoutParams as RecyclerView.LayoutParams
            val top = child.bottom + params.bottomMargin
            val bottom = top + divider.intrinsicHeight
            divider.setBounds(left, top, right, bottom)
            divider.draw(canvas)
        }
    }
}
