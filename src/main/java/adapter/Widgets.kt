package adapter

/** The list kit of ui.widget under the names the info screens use. */
typealias BaseAdapter<T, VH> = ui.widget.BaseAdapter<T, VH>

typealias BaseViewHolder<T> = ui.widget.BaseViewHolder<T>

typealias DividerDecoration = ui.widget.DividerDecoration
