/*
 * Joins several DataListAdapter sections into one RecyclerView list. Each row's delegate is the
 * first registered BaseAdapter that accepts the item. A global position becomes a section and a
 * local index by subtracting section sizes in order. The view type is that delegate's index in the
 * registration list, and creation, binding and the recycle and attach callbacks all use it to
 * reach the same delegate.
 */
package ui.widget

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ui.selection.SelectionMode

/**
 * Shows the items of its [DataListAdapter]s one after another, each row made by the first
 * [BaseAdapter] that takes the item.
 */
open class MultiTypeAdapter : RecyclerView.Adapter<BaseViewHolder<Any?>>() {
    /**
     * A delegate's index here is its view type, so delegates must be registered before rows are
     * laid out and must keep their order.
     */
    private val delegates = ArrayList<BaseAdapter<Any?, BaseViewHolder<Any?>>>()
    private val sections = ArrayList<DataListAdapter<*>>()
    private var selectionMode = SelectionMode.NONE

    fun getSelectionMode() = selectionMode

    @SuppressLint("NotifyDataSetChanged")
    fun setSelectionMode(mode: SelectionMode) {
        selectionMode = mode
        notifyDataSetChanged()
    }

    @Suppress("UNCHECKED_CAST")
    fun register(delegate: BaseAdapter<*, *>) {
        delegates.add(delegate as BaseAdapter<Any?, BaseViewHolder<Any?>>)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun attach(section: DataListAdapter<*>) {
        // Setting host lets the section notify this adapter and read its selection mode.
        section.host = this
        sections.add(section)
        notifyDataSetChanged()
    }

    /**
     * Example: for sections of sizes 3 and 2, position 4 is not below 3, so index becomes 1; 1 is
     * below 2, which gives the second section at index 1.
     */
    private fun locate(position: Int): Pair<DataListAdapter<*>, Int> {
        var index = position
        for (section in sections) {
            if (index < section.getDataList().size) return section to index
            index -= section.getDataList().size
        }
        // Reached only for positions at or past getItemCount.
        throw IndexOutOfBoundsException("position $position")
    }

    override fun getItemCount(): Int = sections.sumOf { it.getDataList().size }

    override fun getItemViewType(position: Int): Int {
        val (section, index) = locate(position)
        val item = section.getDataList()[index]
        // When no delegate accepts the item this is -1, and delegates[viewType] then throws.
        return delegates.indexOfFirst { it.isForViewType(item) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Any?> =
        delegates[viewType].createViewHolder(parent)

    override fun onBindViewHolder(holder: BaseViewHolder<Any?>, position: Int) {
        val (section, index) = locate(position)
        // The holder keeps its section and local index, so its item, isSelected and select refer
        // to the right entry.
        holder.bindTo(section, index)
        delegates[holder.itemViewType].bindViewHolder(holder, section.getDataList()[index])
    }

    override fun onViewRecycled(holder: BaseViewHolder<Any?>) =
        delegates[holder.itemViewType].onViewRecycled(holder)

    override fun onViewDetachedFromWindow(holder: BaseViewHolder<Any?>) =
        delegates[holder.itemViewType].onViewDetached(holder)

    override fun onViewAttachedToWindow(holder: BaseViewHolder<Any?>) =
        delegates[holder.itemViewType].onViewAttached(holder)
}
