package adapter

import ui.widget.DataListAdapter

/** A [DataListAdapter] under the names the language screen uses. */
open class ItemAdapter<T> : DataListAdapter<T>() {
    fun select(position: Int) = setSelectedPosition(position)
}
