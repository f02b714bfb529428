package adapter

import ui.widget.BaseAdapter
import ui.widget.DataListAdapter
import ui.widget.MultiTypeAdapter

/** A [MultiTypeAdapter] under the names the language and info screens use. */
open class RecyclerAdapter : MultiTypeAdapter() {
    fun addItemFactory(factory: BaseAdapter<*, *>) = register(factory)

    fun addAdapter(delegate: BaseAdapter<*, *>) = register(delegate)

    fun attachItemAdapter(items: DataListAdapter<*>) = attach(items)

    fun setItemAdapter(items: DataListAdapter<*>) = attach(items)
}
