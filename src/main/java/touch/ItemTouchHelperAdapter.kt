package touch

import androidx.recyclerview.widget.RecyclerView

/**
 * An adapter whose items ItemMoveCallback moves by drag.
 */
interface ItemTouchHelperAdapter {
    fun onMove(viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder)

    fun onSelected(holder: RecyclerView.ViewHolder, actionState: Int)
}
