package adapter

import ui.widget.BaseAdapter
import ui.widget.MultiTypeAdapter

/** A [MultiTypeAdapter] over one kind of item, under the names the language screen uses. */
open class RecyclerAdapter<T> : MultiTypeAdapter() {
    fun addItemFactory(factory: BaseAdapter<out T, *>) = addDelegate(factory)

    fun attachItemAdapter(items: ItemAdapter<T>) = registerAdapter(items)
}
