/*
 * Displays a list of integers as text rows, one value per row. setValues swaps in the whole list
 * and redraws every row.
 */
package app.ui.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velritra.heartrate.R

class ValueChartAdapter(private val inflater: LayoutInflater) :
        RecyclerView.Adapter<ValueChartAdapter.ValueChartViewHolder>() {

    class ValueChartViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The type is non-null, so if the inflated layout has no tvValue view, building the holder
         * throws.
         */
        private val valueText: TextView = itemView.findViewById(R.id.tvValue)

        fun bind(value: Int) {
            valueText.text = value.toString()
        }
    }

    private var values: List<Int> = emptyList()

    @SuppressLint("NotifyDataSetChanged")
    fun setValues(data: List<Int>) {
        // Keeps the caller's list itself rather than a copy, unlike the setItems methods in the
        // tag adapters.
        values = data
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ValueChartViewHolder, position: Int) {
        holder.bind(values[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ValueChartViewHolder {
        val view = inflater.inflate(R.layout.layout_item_value_chart, parent, false)
        return ValueChartViewHolder(view)
    }

    override fun getItemCount(): Int {
        return values.size
    }
}
