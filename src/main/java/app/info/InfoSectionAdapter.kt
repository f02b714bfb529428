/*
 * Renders each InfoSection as a titled card that holds its own nested vertical list of text lines.
 * Each view holder builds its nested RecyclerView once, with a rounded gray background, dividers
 * and an InfoTextAdapter wired to the fragment's click handler. Binding only sets the title and
 * swaps the nested list's items.
 */
package app.info

import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapter.ItemAdapter
import adapter.RecyclerAdapter
import app.heartrate.helper.ShapeDrawableFactory
import com.velritra.heartrate.R
import com.velritra.heartrate.core.views.FontTextView
import ui.widget.BaseAdapter
import ui.widget.BaseViewHolder
import ui.widget.DividerDecoration

class InfoSectionAdapter(val onClick: (Int) -> Unit) :
    BaseAdapter<InfoSection, InfoSectionAdapter.SectionViewHolder>() {

    override fun isForViewType(item: Any?): Boolean {
        return item is InfoSection
    }

    override fun onCreateViewHolder(parent: ViewGroup): SectionViewHolder {
        return SectionViewHolder(inflate(parent, R.layout.item_infos))
    }

    override fun onBindViewHolder(holder: SectionViewHolder?, item: InfoSection?) {
        // The item argument is only null-checked; bindSection reads the holder's own item.
        if (holder != null && item != null) {
            holder.bindSection()
        }
    }

    inner class SectionViewHolder(view: View) :
        BaseViewHolder<InfoSection>(view) {
        /**
         * Each holder has its own ItemAdapter, so a recycled holder keeps its nested list and only
         * receives new content.
         */
        private val itemAdapter: ItemAdapter<Int> by lazy { ItemAdapter() }

        init {
            val listContainer = containerView?.findViewById<View>(R.id.rvInfo) as RecyclerView
            listContainer.background = ShapeDrawableFactory.createSolidDrawable(
                itemView.context.getColor(R.color.color_gray_1), 16
            )

            with(listContainer) {
                layoutManager = LinearLayoutManager(context)
                addItemDecoration(
                    DividerDecoration(
                        ContextCompat.getDrawable(view.context, R.drawable.divide_info)!!
                    )
                )
                adapter = RecyclerAdapter<Int>().apply {
                    addItemFactory(InfoTextAdapter(onClick))
                    attachItemAdapter(itemAdapter)
                }
            }
        }

        fun bindSection() {
            (containerView?.findViewById<View>(R.id.tvTitle) as FontTextView).text =
                itemView.context.getString(item.titleRes)
            // Replacing the items resets the nested list to this section's lines when a holder is
            // rebound to another section.
            itemAdapter.setItems(item.content)
        }
    }
}
