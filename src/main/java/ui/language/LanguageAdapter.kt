/*
 * Shows LanguageEntry items as selectable rows, each with a rounded, bordered background, a
 * localized name, a flag and a radio button. The radio button mirrors the holder's selection
 * state. Creating a holder sets up its background and click handling once, and binding fills in
 * the content. A tap only asks the holder to select itself, so BaseViewHolder and the parent
 * adapter keep track of which row is chosen.
 */
package ui.language

import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.core.content.ContextCompat
import app.bloodpressure.DrawableFactory
import app.bloodpressure.dpToPx
import com.velritra.heartrate.R
import com.velritra.heartrate.core.views.FontTextView
import de.hdodenhof.circleimageview.CircleImageView
import ui.widget.BaseAdapter
import ui.widget.BaseViewHolder

class LanguageAdapter : BaseAdapter<LanguageEntry, BaseViewHolder<LanguageEntry>>() {

    override fun isForViewType(item: Any?): Boolean = item is LanguageEntry

    override fun createViewHolder(parent: ViewGroup): BaseViewHolder<LanguageEntry> {
        val holder = BaseViewHolder<LanguageEntry>(inflate(parent, R.layout.white_language_view_item))

        // The background is built once per holder rather than on each bind, so every recycled row
        // keeps the same border drawable.
        holder.itemView.background =
            DrawableFactory.createShapeDrawable(
                0,
                ContextCompat.getColor(parent.context, R.color.border_color),
                1.dpToPx(),
                16,
            )


        holder.itemView.setOnClickListener { view ->
            handleClick(holder, view)
        }

        return holder
    }

    override fun bindViewHolder(holder: BaseViewHolder<LanguageEntry>?, item: LanguageEntry?) {
        if (holder != null && item != null) {
            // item.name is a string resource id, resolved against the row's own context, so the
            // label follows that context's locale.
            holder.containerView?.findViewById<FontTextView>(R.id.tvLanguageName)!!.text =
                holder.itemView.context.getString(item.name)

            // If no drawable comes back, the flag view keeps whatever image it showed when the row
            // was last used.
            ContextCompat.getDrawable(holder.itemView.context, item.iconRes)?.let {
                holder.containerView?.findViewById<CircleImageView>(R.id.ivFlag)!!.setImageDrawable(it)
            }
            holder.containerView?.findViewById<RadioButton>(R.id.rbLanguage)!!.isChecked = holder.isSelected
        }
    }

    private fun handleClick(holder: BaseViewHolder<LanguageEntry>, view: View) {
        // Tapping the row that is already selected does nothing, so a tap can never deselect a
        // row.
        if (!holder.isSelected) {
            holder.select()
        }
    }
}
