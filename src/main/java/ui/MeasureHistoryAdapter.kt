/*
 * Binds the HeartRateRecord rows of the history list. The MultiTypeAdapter picks this adapter for
 * any HeartRateRecord item, createViewHolder inflates the row layout and bindViewHolder hands the
 * record to MeasureViewHolder.showData. A row of type 1 gets fixed sample text, while any other
 * row shows its own minimum, labels and date. A tap passes the bound record to
 * ActivityNavigator.openMeasureResult.
 */
package ui

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.bloodpressure.BloodPressureHelper
import app.bloodpressure.formatDate
import app.bloodpressure.intOrDefault
import app.bloodpressure.setGone
import app.bloodpressure.setVisible
import app.heartrate.helper.ActivityNavigator
import app.model.HeartRateRecord
import com.velritra.heartrate.R
import ui.widget.BaseAdapter
import ui.widget.BaseViewHolder

class MeasureHistoryAdapter :
    BaseAdapter<HeartRateRecord, MeasureHistoryAdapter.MeasureViewHolder>() {

    override fun isForViewType(item: Any?) = item is HeartRateRecord

    override fun bindViewHolder(holder: MeasureViewHolder?, item: HeartRateRecord?) {
        // A null holder or item leaves the row as it was.
        if (holder != null && item != null) holder.showData(item)
    }

    override fun createViewHolder(parent: ViewGroup): MeasureViewHolder {
        return MeasureViewHolder(inflate(parent, R.layout.layout_item_measure_history))
    }

    class MeasureViewHolder(view: View) : BaseViewHolder<HeartRateRecord>(view) {
        private val pulseText: TextView = itemView.findViewById(R.id.tvPulse)
        private val resultText: TextView = itemView.findViewById(R.id.tvResult)
        private val timeText: TextView = itemView.findViewById(R.id.tvTime)
        private val sampleText: TextView = itemView.findViewById(R.id.tvSample)

        init {
            // holder.item is read at tap time, so a reused holder opens whatever record it shows
            // now, the sample row included.
            itemView.setOnClickListener { onItemClick(this, it) }
        }

        fun showData(data: HeartRateRecord) {
            // Kind 1 is the built-in sample entry shown with fixed values
            if (data.type == 1) {
                sampleText.setVisible()
                pulseText.text = "80"
                resultText.text = "${itemView.context.getString(R.string.normal)} | ${itemView.context.getString(R.string.pace)}"
                timeText.text = 1668137106861.formatDate("HH:mm MMM dd, yyyy")
                return
            }
            // Holders are reused, so a row that last showed the sample must hide that label again.
            sampleText.setGone()
            pulseText.text = data.minimum.toString()

            // value feeds the exertion label and average the speed label. A missing average falls
            // back to intOrDefault's default.
            val exertion =
                BloodPressureHelper.getExertionLabel(data.value, itemView.context)
            val speed = BloodPressureHelper.getSpeedLabel(
                data.average.intOrDefault(),
                itemView.context
            )
            resultText.text = "$speed | $exertion"

            // Uses the same pattern as the sample row, so both kinds of row format their time
            // alike.
            timeText.text = data.date.formatDate("HH:mm MMM dd, yyyy")
        }

        private fun onItemClick(holder: MeasureViewHolder, view: View) {
            ActivityNavigator.openMeasureResult(view.context, holder.item)
        }
    }
}
