/*
 * Shows tags as selectable rows and tracks picks in a map keyed by tag id, which survives
 * rebinding. Tapping a row whose tag has selected set calls ActivityNavigator.openEditTag instead
 * of toggling. Other rows toggle their map entry and request a partial rebind with a payload,
 * which the three-argument onBindViewHolder routes to refreshSelection, so only the selected state
 * is redrawn. setItems replaces the list but leaves the map alone, so picks carry across reloads
 * by id.
 */
package app.ui.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velritra.heartrate.R
import app.heartrate.helper.ActivityNavigator
import app.heartrate.helper.isNonEmptyCollection
import java.util.HashMap
import app.model.TaggedItem

class TagSelectAdapter(private val inflater: LayoutInflater) :
    RecyclerView.Adapter<TagSelectAdapter.TagSelectViewHolder>() {

    inner class TagSelectViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val tagName: TextView? = itemView.findViewById(R.id.tvTag)
        private lateinit var tag: TaggedItem
        /**
         * Captured at bind time and used as the index for notifyItemChanged. It stays -1 until the
         * first bind.
         */
        private var position: Int = -1

        init {
            itemView.setOnClickListener { onItemClick(this, itemView, this@TagSelectAdapter, it) }
        }

        private fun onItemClick(holder: TagSelectViewHolder, itemView: View,
                                adapter: TagSelectAdapter, view: View) {
            if(holder.tag.selected) ActivityNavigator.openEditTag(itemView.context)
            else {
                val tagsMap = adapter.checkedTags
                if (tagsMap.containsKey(holder.tag.id)) {
                    tagsMap.remove(holder.tag.id)
                    // The payload's value is never read, only its presence, so it selects the
                    // refreshSelection path.
                    adapter.notifyItemChanged(holder.position, "p")
                } else {
                    tagsMap[holder.tag.id] = holder.tag
                    adapter.notifyItemChanged(holder.position, "p")
                }
            }
        }

        fun bind(data: TaggedItem, position: Int) {
            tag = data
            this.position = position
            tagName?.text = data.tag
            // isSelected sets the view's selected state, which state-list drawables or colors in
            // the layout can react to.
            tagName?.isSelected = checkedTags.containsKey(data.id)
        }

        fun refreshSelection() {
            tagName?.isSelected = checkedTags.containsKey(tag.id)
        }
    }

    private var items: List<TaggedItem> = listOf()
    private var checkedTags: HashMap<String, TaggedItem> = HashMap()

    override fun onBindViewHolder(holder: TagSelectViewHolder, position: Int,
                                  payloads: MutableList<Any>) {
        // A payload means only the selection state changed
        if (payloads.isNonEmptyCollection())
            holder.refreshSelection()
        else onBindViewHolder(holder, position)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setItems(data: List<TaggedItem>) {
        // Copies the input, so later changes to the caller's list do not change what is shown.
        items = data.toMutableList()
        notifyDataSetChanged()
    }

    fun getSelectedTags(): List<TaggedItem> {
        // The order follows HashMap iteration, not the order of the rows.
        return checkedTags.values.toList()
    }

    override fun onBindViewHolder(holder: TagSelectViewHolder, position: Int) {
        holder.bind(items[position], position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagSelectViewHolder {
        val view = inflater.inflate(R.layout.layout_item_tag, parent, false)
        return TagSelectViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
