/*
 * Backs an editable, reorderable tag list in a RecyclerView. The adapter owns a mutable list of
 * TaggedItem, and each row shows the tag text and a remove icon. Drag moves arrive through onMove
 * from the ItemTouchHelperAdapter contract. Remove taps and reorders are only reported to one
 * TagEditListener, and rows leave the list only through removeItem or setItems. setListener must
 * be called before rows are created, because each view holder captures the listener when it is
 * built.
 */
package app.ui.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velritra.heartrate.R
import java.util.Collections
import app.model.TaggedItem
import touch.ItemTouchHelperAdapter

class TagEditAdapter(private val inflater: LayoutInflater) :
    RecyclerView.Adapter<TagEditAdapter.TagEditViewHolder>(), ItemTouchHelperAdapter {

    class TagEditViewHolder(itemView: View, listener: TagEditListener?) :
        RecyclerView.ViewHolder(itemView) {

        private val tagText: TextView? = itemView.findViewById(R.id.tvTag)
        private val removeIcon: ImageView? = itemView.findViewById(R.id.ivRemove)
        /**
         * Reassigned on every bind, so a remove tap reports whichever item the recycled row shows
         * at that moment.
         */
        private lateinit var tag: TaggedItem

        init {
            removeIcon?.setOnClickListener { onRemoveClicked(listener, this, it) }
        }

        fun bind(data: TaggedItem, position: Int) {
            tag = data
            tagText?.text = data.tag
        }

        private fun onRemoveClicked(listener: TagEditListener?, holder: TagEditViewHolder,
                                    view: View) {
            listener?.onTagRemoved(holder.tag)
        }
    }

    interface TagEditListener {
        fun onTagRemoved(tag: TaggedItem)
        fun onOrderChanged()
    }

    private var items: MutableList<TaggedItem> = mutableListOf()
    private var listener: TagEditListener? = null

    override fun onMove(viewHolder: RecyclerView.ViewHolder,
                        target: RecyclerView.ViewHolder) {
        val fromPos = viewHolder.adapterPosition
        val toPos = target.adapterPosition
        // The loops shift the item one slot at a time with adjacent swaps, so the other items keep
        // their order. For example, moving from 1 to 3 swaps (1,2) and then (2,3), and the items
        // at 2 and 3 each slide up by one.
        if (fromPos < toPos) {
            for (i in fromPos until toPos) {
                Collections.swap(items, i, i + 1)
            }
        } else {
            for (i in fromPos downTo toPos + 1) {
                Collections.swap(items, i, i - 1)
            }
        }
        // The list is updated before notifying, so the animation matches the data. onOrderChanged
        // fires on every onMove call, so one long drag can report several times.
        notifyItemMoved(fromPos, toPos)
        listener?.onOrderChanged()
    }

    override fun onSelected(holder: RecyclerView.ViewHolder, actionState: Int) {
        // Do nothing
    }

    fun insertItem(position: Int, data: TaggedItem) {
        items.add(position, data)
        notifyItemInserted(position)
    }

    fun removeItem(data: TaggedItem) {
        // Matches by id rather than by reference, so a copy with the same id still finds its row.
        // An id that is not present is ignored.
        val index = items.indexOfFirst { it.id == data.id }
        if (index > -1) {
            items.removeAt(index)
            notifyItemRemoved(index)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setItems(data: List<TaggedItem>) {
        // Copies the input, so later changes to the caller's list do not reach the adapter.
        items = data.toMutableList()
        notifyDataSetChanged()
    }

    /**
     * Returns the live backing list, which reflects any drags since setItems.
     */
    fun getItems(): List<TaggedItem> {
        return items
    }

    fun setListener(listener: TagEditListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagEditViewHolder {
        val view = inflater.inflate(R.layout.layout_item_edit_tag, parent, false)
        return TagEditViewHolder(view, listener)
    }

    override fun onBindViewHolder(holder: TagEditViewHolder, position: Int) {
        holder.bind(items[position], position)
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
