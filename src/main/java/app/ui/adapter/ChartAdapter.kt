/*
 * Draws one vertical bar per session record, spanning the record's minimum to maximum value on a
 * shared scale and coloured by its category, with the record's note as its text. setItems swaps in
 * the list by reference and redraws all bars. A tap on a row passes its record to the listener
 * that was handed to that row's holder when it was created.
 */
package app.ui.adapter

import android.annotation.SuppressLint
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.heartrate.helper.BloodPressureHelper
import app.heartrate.helper.Dimensions
import app.heartrate.helper.ShapeDrawableFactory
import app.heartrate.helper.getDimensionPx
import app.model.SessionRecord
import com.velritra.heartrate.R

class ChartAdapter(private val inflater: LayoutInflater) : RecyclerView.Adapter<ChartAdapter.ChartViewHolder>() {
    var items: List<SessionRecord> = mutableListOf()
        private set
    private var listener: OnChartClickListener? = null

    @SuppressLint("NotifyDataSetChanged")
    fun setItems(data: List<SessionRecord>) {
        items = data
        notifyDataSetChanged()
    }

    fun setOnChartClickListener(listener: OnChartClickListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChartViewHolder {
        val view = inflater.inflate(R.layout.layout_item_chart, parent, false)
        // Each holder receives the listener at creation, so setOnChartClickListener must be called
        // before holders are made for their clicks to reach it.
        return ChartViewHolder(view, listener)
    }

    override fun onBindViewHolder(holder: ChartViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int = items.size

    class ChartViewHolder(itemView: View, private val listener: OnChartClickListener?) : RecyclerView.ViewHolder(itemView) {
        private val viewChart = itemView.findViewById<View>(R.id.viewChart)
        private val viewLine = itemView.findViewById<View>(R.id.viewLine)
        private val tvDate = itemView.findViewById<TextView>(R.id.tvDate)
        /**
         * Usable bar area in pixels: the chart height minus _20sdp.
         */
        private val chartHeight = getDimensionPx(R.dimen.height_chart) -getDimensionPx(R.dimen._20sdp)

        private lateinit var data: SessionRecord

        init {
            itemView.setOnClickListener(::dispatchClick)
        }

        fun bind(item: SessionRecord) {
            data = item
            // Values from 30 upwards are mapped over a range of 180 onto the chart height
            val baseValue = 30
            val valueRange = 180
            // Example with chartHeight 300: min 60 and max 120 give minPosition (60-30)/180*300 =
            // 50 and maxPosition (120-30)/180*300 = 150. Values below 30 give negative positions,
            // and 210 reaches the full height.
            val minPosition = (item.minValue() - baseValue) / valueRange.toFloat() * chartHeight
            val maxPosition = (item.maxValue() - baseValue) / valueRange.toFloat() * chartHeight
            viewChart.layoutParams = (viewChart.layoutParams as FrameLayout.LayoutParams).apply {
                width = itemView.context.resources.getDimension(R.dimen._4sdp).toInt()
                var height = (maxPosition - minPosition).toInt()
                // Keeps the bar visible at 3dp when the minimum and maximum are equal or very
                // close, where the computed height would be zero or tiny.
                if (height < Dimensions.dp(3)) {
                    height = Dimensions.dp(3)
                }
                this.height = height
                gravity = Gravity.CENTER_HORIZONTAL
                // Measured from the top, so in the example topMargin is 300-150 = 150 and the
                // 100-pixel bar ends 50 pixels above the bottom, matching minPosition.
                topMargin = (chartHeight - maxPosition).toInt()
            }
            viewChart.background = ShapeDrawableFactory.createSolidDrawable(
                BloodPressureHelper.getCategoryColor(itemView.context, item.type),
                getDimensionPx(R.dimen._6sdp)
            )
            tvDate.text = item.note
        }

        private fun dispatchClick(view: View) {
            listener?.onChartClick(data)
        }
    }

    interface OnChartClickListener {
        fun onChartClick(data: SessionRecord)
    }
}
