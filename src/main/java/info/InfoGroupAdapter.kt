/*
 * Renders each InfoGroup as a titled card holding a nested RecyclerView of its rows. Each view
 * holder builds its nested list once, when it is created. Binding then only swaps the title text
 * and the row items. Row taps reach the outer onClick through TextItemAdapter.
 */
package info

import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.bloodpressure.DrawableFactory
import com.velritra.heartrate.R
import com.velritra.heartrate.core.views.FontTextView
import ui.widget.BaseAdapter
import ui.widget.BaseViewHolder
import ui.widget.DataListAdapter
import ui.widget.DividerDecoration
import ui.widget.MultiTypeAdapter

class InfoGroupAdapter(val onClick: (Int) -> Unit) :
    BaseAdapter<InfoGroup, InfoGroupAdapter.InfoGroupViewHolder>() {
    override fun isForViewType(item: Any?): Boolean {
        return item is InfoGroup
    }

    override fun bindViewHolder(holder: InfoGroupViewHolder?, item: InfoGroup?) {
        // The item argument only decides whether bind is called; bind reads the holder's own item.
        holder?.let { item?.let { holder.bind() } }
    }

    override fun onCreateViewHolder(parent: ViewGroup): InfoGroupViewHolder {
        return InfoGroupViewHolder(inflate(parent, R.layout.item_infos))
    }


    inner class InfoGroupViewHolder(view: View) : BaseViewHolder<InfoGroup>(view) {
        private val adapter by lazy { DataListAdapter<Int>() }

        init {
            (containerView?.findViewById<RecyclerView>(R.id.rvInfo) as RecyclerView).apply {
                background = DrawableFactory.createRoundedDrawable(itemView.context.getColor(R.color.color_gray_1), 16)
                layoutManager = LinearLayoutManager(this.context)
                // The !! throws if the divider drawable cannot be loaded.
                addItemDecoration(
                    DividerDecoration(ContextCompat.getDrawable(view.context, R.drawable.divide_info)!!)
                )
                val multiTypeAdapter = MultiTypeAdapter()
                multiTypeAdapter.register(TextItemAdapter(onClick))
                // The name is qualified because inside apply a bare adapter refers to the
                // RecyclerView's own property.
                multiTypeAdapter.attach(this@InfoGroupViewHolder.adapter)
                adapter = multiTypeAdapter
            }
        }

        fun bind() {
            (containerView?.findViewById<FontTextView>(R.id.tvTitle) as FontTextView)
                .setText(itemView.context.getString(item.titleRes))
            adapter.setItems(item.content)
        }
    }

}
