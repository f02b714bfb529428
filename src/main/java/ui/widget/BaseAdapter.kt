package ui.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

/**
 * One row type of a [MultiTypeAdapter]: says which items it shows, makes and binds their rows.
 * Subclasses override one name of each pair (isForViewType/accepts, createViewHolder/
 * onCreateViewHolder, bindViewHolder/onBindViewHolder); each name calls the other.
 */
abstract class BaseAdapter<T, VH : BaseViewHolder<T>> {

    open fun isForViewType(item: Any?): Boolean = accepts(item)

    open fun accepts(other: Any?): Boolean = isForViewType(other)

    open fun createViewHolder(parent: ViewGroup): VH = onCreateViewHolder(parent)

    open fun onCreateViewHolder(parent: ViewGroup): VH = createViewHolder(parent)

    open fun bindViewHolder(holder: VH?, item: T?): Unit = onBindViewHolder(holder, item)

    open fun onBindViewHolder(holder: VH?, item: T?): Unit = bindViewHolder(holder, item)

    /** Called when the host recycles, detaches or attaches one of this type's rows. */
    open fun onViewRecycled(holder: VH?) {}

    open fun onViewDetached(holder: VH?) {}

    open fun onViewAttached(holder: VH?) {}

    fun inflate(parent: ViewGroup, @LayoutRes layoutId: Int): View =
        LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
}
