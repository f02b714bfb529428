/*
 * Shows plain strings as rows with a check icon, which is visible only while the row's holder is
 * selected. A tap on an unselected row selects it and reports its string through onCheck.
 * Selection state lives in BaseViewHolder, and bind reads it each time a row is shown.
 */
package ui.language

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import app.bloodpressure.setInvisible
import app.bloodpressure.setVisible
import com.velritra.heartrate.R
import com.velritra.heartrate.core.views.FontTextView
import ui.widget.BaseAdapter
import ui.widget.BaseViewHolder

class StringCheckAdapter(
    private val onCheck: (String) -> Unit
) : BaseAdapter<String, BaseViewHolder<String>>() {

    override fun isForViewType(item: Any?): Boolean = item is String

    override fun createViewHolder(parent: ViewGroup): BaseViewHolder<String> {
        val holder = BaseViewHolder<String>(inflate(parent, R.layout.session_list_item))

        holder.itemView.setOnClickListener { view ->
            handleClick(holder, view)
        }

        return holder
    }

    override fun bindViewHolder(holder: BaseViewHolder<String>?, item: String?) {
        if (holder != null && item != null) {
            // Both branches must set visibility, because a recycled row may still carry the state
            // from its previous item.
            if (holder.isSelected) {
                holder.containerView?.findViewById<AppCompatImageView>(R.id.ivCheck)!!.setVisible()
            } else {
                holder.containerView?.findViewById<AppCompatImageView>(R.id.ivCheck)!!.setInvisible()
            }
            holder.containerView?.findViewById<FontTextView>(R.id.tvContent)!!.text = item
        }
    }

    private fun handleClick(holder: BaseViewHolder<String>, view: View) {
        // onCheck fires only when the selection changes, after select(), so tapping the checked
        // row again never calls it.
        if (!holder.isSelected) {
            holder.select()
            onCheck(holder.item)
        }
    }
}
