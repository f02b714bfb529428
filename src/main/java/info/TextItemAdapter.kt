/*
 * Renders each Int item as a clickable text row, treating the Int as a string resource id for both
 * the text shown and the value passed on click.
 */
package info

import android.view.ViewGroup
import app.bloodpressure.setOpacityClick
import com.velritra.heartrate.R
import com.velritra.heartrate.core.views.FontTextView
import ui.widget.BaseAdapter
import ui.widget.BaseViewHolder

class TextItemAdapter(val onClick: (Int) -> Unit) :
    BaseAdapter<Int, BaseViewHolder<Int>>() {
    override fun onCreateViewHolder(parent: ViewGroup): BaseViewHolder<Int> {
        return BaseViewHolder<Int>(inflate(parent, R.layout.item_info)).apply {
            this.itemView.setOpacityClick {
                // Reads item at click time, so a recycled holder reports the id it currently
                // shows.
                onClick(this.item)
            }
        }
    }

    override fun isForViewType(item: Any?): Boolean {
        return item is Int
    }

    override fun bindViewHolder(holder: BaseViewHolder<Int>?, item: Int?) {
        holder?.let {
            item?.let {
                (holder.containerView?.findViewById<FontTextView>(R.id.tvContent) as FontTextView)
                    .setText(holder.itemView.context.getString(item))
            }
        }
    }

}
