/*
 * Fills a legend list: each PieData row gets its category name and a small rounded swatch in that
 * entry's colour. setItems swaps in the new list by reference and redraws every row.
 */
package app.bloodpressure.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import blood.BloodPressureFragment.PieData
import app.bloodpressure.BloodPressureHelper
import app.heartrate.helper.Dimensions
import app.bloodpressure.DrawableFactory
import com.velritra.heartrate.R

/**
 * 血压分布颜色列表适配器 - 显示血压分类及其对应颜色
 */
class BloodColorAdapter(private val inflater: LayoutInflater) : 
    RecyclerView.Adapter<BloodColorAdapter.BloodColorHolder>() {

    /**
     * Holds the caller's list by reference, so changes the caller makes to it show only after the
     * next redraw.
     */
    private var items: List<PieData> = ArrayList()

    @SuppressLint("NotifyDataSetChanged")
    fun setItems(data: List<PieData>) {
        this.items = data
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: BloodColorHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BloodColorHolder {
        val view = inflater.inflate(R.layout.layout_item_color_blood, parent, false)
        return BloodColorHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    class BloodColorHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val colorView: View = itemView.findViewById(R.id.viewColor)
        private val nameView: TextView = itemView.findViewById(R.id.tvNameBlood)

        fun bind(item: PieData) {
            // The label is looked up from the entry's type through BloodPressureHelper.
            nameView.text = BloodPressureHelper.getBloodPressureCategoryName(
                itemView.context,
                item.type
            )
            // The swatch uses the colour carried in the PieData, not one looked up from the
            // category, so it matches the entry's own colour.
            colorView.background = DrawableFactory.createRoundedDrawable(
                item.color,
                Dimensions.dp(2)
            )
        }
    }
}
