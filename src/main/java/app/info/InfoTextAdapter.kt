/*
 * Renders each string resource id as a tappable text line and reports the tapped id to the
 * supplied handler.
 */
package app.info

import android.view.View
import android.view.ViewGroup
import app.heartrate.helper.setOpacityClickListener
import com.velritra.heartrate.R
import com.velritra.heartrate.core.views.FontTextView
import ui.widget.BaseAdapter
import ui.widget.BaseViewHolder

class InfoTextAdapter(val onClick: (Int) -> Unit) :
    BaseAdapter<Int, BaseViewHolder<Int>>() {

    override fun isForViewType(item: Any?): Boolean = item is Int

    override fun onCreateViewHolder(parent: ViewGroup): BaseViewHolder<Int> {
        val holder = BaseViewHolder<Int>(inflate(parent, R.layout.item_info))
        // The listener is set once per holder and reads holder.item at tap time, so a recycled
        // holder reports its current id.
        holder.itemView.setOpacityClickListener {
            onClick.invoke(holder.item)
        }
        return holder
    }

    override fun onBindViewHolder(holder: BaseViewHolder<Int>?, item: Int?) {
        if (holder != null && item != null) {
            (holder.containerView?.findViewById<View>(R.id.tvContent) as FontTextView).text =
                holder.itemView.context.getString(item)
        }
    }
}
