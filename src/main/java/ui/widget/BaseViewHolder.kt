package ui.widget

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A row of a [MultiTypeAdapter]; knows its item in its [DataListAdapter] and whether it is selected. */
open class BaseViewHolder<T>(view: View) : RecyclerView.ViewHolder(view) {
    private var section: DataListAdapter<*>? = null
    private var index = RecyclerView.NO_POSITION

    val containerView: View? get() = itemView

    @Suppress("UNCHECKED_CAST")
    val item: T get() = section!!.getDataList()[index] as T

    val isSelected: Boolean get() = section?.isSelected(index) == true

    fun select() {
        section?.setSelectedPosition(index)
    }

    internal fun bindTo(section: DataListAdapter<*>, index: Int) {
        this.section = section
        this.index = index
    }
}
