/*
 * Shows a list of rows, each pairing a coloured swatch with a category title, one row per blood
 * type chart entry. Rows are inflated from one layout. Each bind takes the title from the entry's
 * type and builds the swatch from its colour, and setData swaps in a new list and redraws every
 * row.
 */
package app.ui.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.health.ui.BloodTypeFragment
import app.heartrate.helper.BloodPressureHelper
import app.heartrate.helper.Dimensions
import app.heartrate.helper.ShapeDrawableFactory
import com.velritra.heartrate.R

class BloodColorAdapter(private val inflater: LayoutInflater) : RecyclerView.Adapter<BloodColorAdapter.ColorViewHolder>() {
    private var items: List<BloodTypeFragment.PieDataForBlood> = mutableListOf()

    @SuppressLint("NotifyDataSetChanged")
    fun setData(data: List<BloodTypeFragment.PieDataForBlood>) {
        // The list is kept by reference, not copied, so later edits to the caller's list appear
        // only after another setData or notify call.
        items = data
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ColorViewHolder {
        val view = inflater.inflate(R.layout.layout_item_color_blood, parent, false)
        return ColorViewHolder(view)
    }

    override fun onBindViewHolder(holder: ColorViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int = items.size

    class ColorViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val viewColor = itemView.findViewById<View>(R.id.viewColor)
        private val tvNameBlood = itemView.findViewById<TextView>(R.id.tvNameBlood)

        fun bind(item: BloodTypeFragment.PieDataForBlood) {
            tvNameBlood.text = BloodPressureHelper.getCategoryTitle(itemView.context, item.type)
            viewColor.background = ShapeDrawableFactory.createSolidDrawable(item.color, Dimensions.dp(2))
        }
    }
}
