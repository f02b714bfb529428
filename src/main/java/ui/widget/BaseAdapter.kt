package ui.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

/** One row type of a [MultiTypeAdapter]: says which items it shows, makes and binds their rows. */
abstract class BaseAdapter<T, VH : BaseViewHolder<T>> {

    abstract fun isForViewType(item: Any?): Boolean

    abstract fun createViewHolder(parent: ViewGroup): VH

    abstract fun bindViewHolder(holder: VH?, item: T?)

    fun inflate(parent: ViewGroup, @LayoutRes layoutId: Int): View =
        LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
}
