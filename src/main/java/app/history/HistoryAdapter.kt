/*
 * Shows heart-rate records as list rows with a time, a status label and a pulse figure, and opens
 * a record's result screen when its row is tapped. The whole list is replaced through updateItems,
 * which copies the caller's list but sends no change notice, so the owner must refresh the list
 * afterwards. Each view holder keeps the record it last bound, and its click handler sends that
 * record.
 */
package app.history

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velritra.heartrate.R
import app.heartrate.helper.ActivityNavigator
import app.heartrate.helper.BloodPressureHelper
import app.heartrate.helper.intOrDefault
import app.heartrate.helper.formatDate
import app.heartrate.helper.makeGone
import app.heartrate.helper.makeVisible
import app.model.HeartRateRecord

class HistoryAdapter(private val inflater: LayoutInflater) :
    RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder>() {
    var items: MutableList<HeartRateRecord> = mutableListOf()
        private set

    @SuppressLint("NotifyDataSetChanged")
    fun updateItems(data: MutableList<HeartRateRecord>) {
        // The copy means later changes to the caller's list do not alter the rows shown.
        this.items = data.toMutableList()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryViewHolder {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        return HistoryViewHolder(inflater.inflate(R.layout.layout_item_measure_history, parent, false))
    }

    override fun onBindViewHolder(holder: HistoryViewHolder, position: Int) {
        holder.bind(items[position], position)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    class HistoryViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        private val timeView: TextView = itemView.findViewById(R.id.tvTime)
        private val resultView: TextView = itemView.findViewById(R.id.tvResult)
        private val sampleView: TextView = itemView.findViewById(R.id.tvSample)

        private val pulseView: TextView = itemView.findViewById(R.id.tvPulse)

        /**
         * Set on every bind, and a row is only shown after binding, so a click always finds a
         * record here.
         */
        private lateinit var data: HeartRateRecord

        init {
            itemView.setOnClickListener {
                onItemClick(it)
            }
        }

        fun bind(data: HeartRateRecord, position: Int) {
            this.data = data
            // Type 1 marks the sample row, which shows the sample tag with a fixed pulse, label
            // and time instead of the record's own fields.
            if (data.type == 1) {
                sampleView.makeVisible()
                pulseView.text = "80"
                resultView.text = itemView.context.getString(R.string.normal) + " | " + itemView.context.getString(
                    R.string.resting
                )
                timeView.text = formatDate(1668137106861L, "HH:mm MMM dd, yyyy")
            } else {
                sampleView.makeGone()
                // For a real record, the pulse shown is its minimum, and the label combines a
                // pulse label from the average (through intOrDefault) with an activity label from
                // value.
                pulseView.text = data.minimum.toString()
                resultView.text = BloodPressureHelper.getPulseLabel(
                    data.average.intOrDefault(),
                    itemView.context
                ) + " | " + BloodPressureHelper.getActivityLevelLabel(
                    data.value,
                    itemView.context
                )
                timeView.text = formatDate(
                    data.date,
                    "HH:mm MMM dd, yyyy"
                )
            }
        }

        private fun onItemClick(view: View?) {
            // Sends the record from the latest bind, so a recycled holder opens whichever record
            // it currently shows.
            ActivityNavigator.openMeasureResult(view!!.context, data)
        }
    }
}
