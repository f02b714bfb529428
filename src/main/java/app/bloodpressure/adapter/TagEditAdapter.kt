/*
 * Backs an editable tag list that the user can reorder by dragging and prune with per-row remove
 * buttons. Drag steps from the touch helper arrive in onMove, which reorders the backing list in
 * place and notifies both the RecyclerView and the listener. getTags returns that same live list,
 * so it always reflects the current order. Removal taps go through the listener captured by each
 * holder, so setListener must come before holders are created.
 */
package app.bloodpressure.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velritra.heartrate.R
import data.model.Tag
import java.util.Collections
import touch.ItemTouchHelperAdapter

/**
 * 标签编辑列表适配器 - 支持拖动排序和获取当前顺序
 */
class TagEditAdapter(private val inflater: LayoutInflater) : 
    RecyclerView.Adapter<TagEditAdapter.TagHolder>(), ItemTouchHelperAdapter {

    private var tags: MutableList<Tag> = ArrayList()
    private var listener: TagEditListener? = null

    override fun onSelected(holder: RecyclerView.ViewHolder, actionState: Int) {
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setTags(data: List<Tag>) {
        // Copied into a mutable list so drag moves and removals never change the caller's list.
        tags = ArrayList(data)
        notifyDataSetChanged()
    }

    /**
     * 获取当前标签顺序
     */
    fun getTags(): List<Tag> = tags

    fun addTag(position: Int, data: Tag) {
        // position must lie between 0 and the current size, or add throws
        // IndexOutOfBoundsException.
        tags.add(position, data)
        notifyItemInserted(position)
    }

    fun removeTag(data: Tag) {
        // Matches by uuid, not by object identity. Only the first match is removed, and an unknown
        // tag is ignored.
        val index = tags.indexOfFirst { tag -> tag.uuid == data.uuid }
        if (index > -1) {
            tags.removeAt(index)
            notifyItemRemoved(index)
        }
    }

    override fun onMove(viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder) {
        val fromPosition = viewHolder.adapterPosition
        val toPosition = target.adapterPosition

        if (fromPosition < toPosition) {
            // Moving from 1 to 4 swaps (1,2), (2,3) and (3,4), which carries the tag to index 4
            // and shifts the ones between up by one.
            for (i in fromPosition until toPosition) {
                Collections.swap(tags, i, i + 1)
            }
        } else {
            // Moving from 4 to 1 swaps (4,3), (3,2) and (2,1), the mirror case.
            for (i in fromPosition downTo toPosition + 1) {
                Collections.swap(tags, i, i - 1)
            }
        }

        notifyItemMoved(fromPosition, toPosition)

        // Fires on every onMove call, so one drag across several rows notifies the listener
        // several times.
        listener?.onTagsReordered()
    }

    override fun onBindViewHolder(holder: TagHolder, position: Int) {
        holder.bind(tags[position], position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagHolder {
        val view = inflater.inflate(R.layout.layout_item_edit_tag, parent, false)
        return TagHolder(view, listener)
    }

    override fun getItemCount(): Int {
        return tags.size
    }

    fun setListener(listener: TagEditListener) {
        this.listener = listener
    }

    /**
     * 标签编辑项ViewHolder
     */
    class TagHolder(itemView: View, listener: TagEditListener?) : 
        RecyclerView.ViewHolder(itemView) {
        /**
         * Nullable with safe calls, so a layout without these ids shows no label or button and
         * does not crash.
         */
        private val nameView: TextView? = itemView.findViewById(R.id.tvTag)
        private val removeButton: ImageView? = itemView.findViewById(R.id.ivRemove)
        private lateinit var tag: Tag

        init {
            // Captures the listener in effect when the holder was created; a later setListener
            // does not reach existing holders.
            removeButton?.setOnClickListener { view -> onRemoveClick(listener, this, view) }
        }

        fun bind(tag: Tag, position: Int) {
            this.tag = tag
            nameView?.text = tag.label
        }

        private fun onRemoveClick(listener: TagEditListener?, holder: TagHolder, view: View) {
            listener?.onTagRemoved(holder.tag)
        }
    }

    /**
     * onTagRemoved only reports the tapped tag; the listener must call removeTag to update the
     * list.
     */
    interface TagEditListener {
        fun onTagRemoved(tag: Tag)
        fun onTagsReordered()
    }
}
