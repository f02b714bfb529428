/*
 * Shows each blood pressure record as a coloured bar that spans from its low to its high reading,
 * with the record's comment as the label. setItems replaces the whole list and redraws every row,
 * and bind turns the two pressures into the bar's height and top margin. Each holder captures the
 * listener when onCreateViewHolder creates it. So setListener must be called before the list is
 * shown, or holders that already exist keep a null listener and ignore taps.
 */
package app.bloodpressure.adapter

import android.annotation.SuppressLint
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.bloodpressure.BloodPressureHelper
import app.heartrate.helper.Dimensions
import app.bloodpressure.DrawableFactory
import com.velritra.heartrate.R
import app.heartrate.helper.getDimensionPx
import data.model.BloodPressure

/**
 * 血压图表适配器 - 显示血压柱状图
 */
class BloodChartAdapter(private val inflater: LayoutInflater) : 
    RecyclerView.Adapter<BloodChartAdapter.ChartHolder>() {

    private var items: List<BloodPressure> = ArrayList()
    private var listener: ChartClickListener? = null

    @SuppressLint("NotifyDataSetChanged")
    fun setItems(data: List<BloodPressure>) {
        this.items = data
        notifyDataSetChanged()
    }

    fun getItems(): List<BloodPressure> = items

    override fun onBindViewHolder(holder: ChartHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChartHolder {
        val view = inflater.inflate(R.layout.layout_item_chart, parent, false)
        return ChartHolder(view, listener)
    }

    fun setListener(listener: ChartClickListener) {
        this.listener = listener
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * 图表项ViewHolder - 显示单条记录的血压柱状
     */
    class ChartHolder(itemView: View, listener: ChartClickListener?) : 
        RecyclerView.ViewHolder(itemView) {

        private val chartView: View = itemView.findViewById(R.id.viewChart)
        private val lineView: View = itemView.findViewById(R.id.viewLine)
        private val dateView: TextView = itemView.findViewById(R.id.tvDate)
        /**
         * Pixel height that stands for the full 180-unit range: the chart height minus a 20sdp
         * reserve.
         */
        private val maxHeight: Int = getDimensionPx(R.dimen.height_chart) - getDimensionPx(R.dimen._20sdp)
        /**
         * Reset on every bind, so a tap reports the record the recycled row shows now, not the one
         * it showed first.
         */
        private lateinit var item: BloodPressure

        init {
            // The listener passed in at creation is captured here and never updated for this
            // holder.
            itemView.setOnClickListener { view -> onItemClick(listener, this, view) }
        }

        fun bind(item: BloodPressure) {
            this.item = item
            // 以 30 为下限、180 为量程换算成柱高
            val minValue = (item.getMinPressure() - 30).toFloat()
            val maxValue = (item.getMaxPressure() - 30).toFloat()
            // With min 80, max 120 and maxHeight 360: values 50 and 90 give offsets 100 and 180, a
            // bar 80px tall with a top margin of 180.
            val minOffset = (minValue / 180) * maxHeight
            val maxOffset = (maxValue / 180) * maxHeight

            val layoutParams = chartView.layoutParams as FrameLayout.LayoutParams
            layoutParams.width = itemView.context.resources.getDimension(R.dimen._4sdp).toInt()
            val barHeight = maxOffset - minOffset
            // A floor of 3dp keeps the bar visible when both readings are equal. It also applies
            // when the low reading exceeds the high one, because a negative height is below the
            // floor.
            layoutParams.height = if (barHeight < Dimensions.dp(3)) Dimensions.dp(3) else barHeight.toInt()
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL
            // Offsets are measured up from the bottom of the range, so the top margin places the
            // bar's top edge at the high reading.
            layoutParams.topMargin = (maxHeight - maxOffset).toInt()
            chartView.layoutParams = layoutParams

            chartView.background = DrawableFactory.createRoundedDrawable(
                BloodPressureHelper.getCategoryColor(itemView.context, item.level),
                getDimensionPx(R.dimen._6sdp)
            )

            dateView.text = item.comment
        }

        private fun onItemClick(listener: ChartClickListener?, holder: ChartHolder, view: View) {
            listener?.onItemClick(holder.item)
        }
    }

    /**
     * Receives the record of the tapped bar.
     */
    interface ChartClickListener {
        fun onItemClick(data: BloodPressure)
    }
}
