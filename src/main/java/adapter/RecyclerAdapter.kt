package adapter

import ui.widget.BaseAdapter
import ui.widget.MultiTypeAdapter

/** A [MultiTypeAdapter] over one kind of item, under the names the language screen uses. */
open class RecyclerAdapter<T> : MultiTypeAdapter() {
    fun addItemFactory(factory: BaseAdapter<out T, *>) = register(factory)

    fun attachItemAdapter(items: ItemAdapter<T>) = attach(items)
}
