package ui.widget

import ui.selection.SelectionMode

/** A list of items shown by a [MultiTypeAdapter], with the positions selected in it. */
open class DataListAdapter<T> {
    private val data = ArrayList<T>()
    private val selected = LinkedHashSet<Int>()
    internal var host: MultiTypeAdapter? = null

    fun getDataList(): List<T> = data

    fun setItems(items: List<T>) {
        data.clear()
        data.addAll(items)
        selected.clear()
        host?.notifyDataSetChanged()
    }

    /** Selects the row at [position] as the host's selection mode allows; -1 selects nothing. */
    fun setSelectedPosition(position: Int) {
        val mode = host?.getSelectionMode() ?: SelectionMode.NONE
        if (mode == SelectionMode.NONE || position !in data.indices) return
        selected.clear()
        selected.add(position)
        host?.notifyDataSetChanged()
    }

    fun removeItem(item: T) = removeAt(data.indexOf(item))

    fun removeAt(position: Int) {
        if (position !in data.indices) return
        data.removeAt(position)
        selected.clear()
        host?.notifyDataSetChanged()
    }

    fun isSelected(position: Int): Boolean = position in selected

    fun getSelectedItems(): List<T> = selected.map { data[it] }
}
