/*
 * Lists past blood pressure readings, one row per record, and each row can reveal a delete button.
 * setRecords copies the incoming list and redraws all rows. Each holder fills the readings, the
 * formatted time, a category badge coloured by level, and the note. HistoryHolder is an inner
 * class, so it reads the adapter's swipeEnabled and listener fields directly, and a tap on the
 * delete button asks the listener to remove the stored record.
 */
package app.bloodpressure.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.bloodpressure.BloodPressureHelper
import app.bloodpressure.DrawableFactory
import com.velritra.heartrate.R
import app.bloodpressure.formatDate
import app.heartrate.helper.getDimensionPx
import com.chauthai.swipereveallayout.SwipeRevealLayout
import data.model.BloodPressure

/**
 * 血压历史记录列表适配器 - 支持滑动删除
 */
class BloodHistoryAdapter(
    private val inflater: LayoutInflater,
    private val swipeEnabled: Boolean
) : RecyclerView.Adapter<BloodHistoryAdapter.HistoryHolder>() {

    private var records: List<BloodPressure> = ArrayList()
    private var listener: HistoryListener? = null

    @SuppressLint("NotifyDataSetChanged")
    fun setRecords(list: List<BloodPressure>) {
        // A copy, so later changes to the caller's list do not change what the adapter shows.
        records = ArrayList(list)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: HistoryHolder, position: Int) {
        holder.bind(records[position], position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryHolder {
        val view = inflater.inflate(R.layout.layout_item_blood_history, parent, false)
        return HistoryHolder(view)
    }

    override fun getItemCount(): Int {
        return records.size
    }

    /**
     * 历史记录项ViewHolder - 支持滑动删除
     */
    inner class HistoryHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val systolicView: TextView = itemView.findViewById(R.id.tvSystolic)
        private val diastolicView: TextView = itemView.findViewById(R.id.tvDiastolic)
        private val pulseView: TextView = itemView.findViewById(R.id.tvPulse)
        private val timeView: TextView = itemView.findViewById(R.id.tvTime)
        private val resultView: TextView = itemView.findViewById(R.id.tvResult)
        private val tagView: TextView = itemView.findViewById(R.id.tvTag)
        private val swipeLayout: SwipeRevealLayout = itemView.findViewById(R.id.rootHistory)
        private val removeView: View = itemView.findViewById(R.id.ivRemove)
        private val contentView: ViewGroup = itemView.findViewById(R.id.clMain)
        private val deleteContainer: ViewGroup = itemView.findViewById(R.id.flDelete)
        
        /**
         * Kept only so the delete tap can report which record to remove.
         */
        private lateinit var data: BloodPressure

        init {
            removeView.setOnClickListener { view -> onRemoveClick(view) }
        }

        /**
         * Gives the delete button the same height as the content row. The height is 0 until the
         * row has been laid out, so this only gives the right value after layout.
         */
        private fun syncHeight() {
            val layoutParams = removeView.layoutParams
            layoutParams.height = contentView.height
            removeView.layoutParams = layoutParams
        }

        fun bind(data: BloodPressure, position: Int) {
            this.data = data
            // Rows are recycled, so one left open for another record would still show its delete
            // button. Closing without animation resets it at once.
            swipeLayout.close(false)

            systolicView.text = data.systolic.toString()
            diastolicView.text = data.diastolic.toString()
            pulseView.text = data.heartRate.toString()

            // The date is shown as abbreviated month, two-digit day and four-digit year, followed
            // by a space and the record's timeText.
            timeView.text = data.timestamp.formatDate("MMM dd, yyyy") + " " + data.timeText
            resultView.text = BloodPressureHelper.getBloodPressureCategoryName(
                itemView.context,
                data.level
            )

            val resultColor = BloodPressureHelper.getCategoryColor(itemView.context, data.level)
            resultView.setTextColor(resultColor)

            val radius = getDimensionPx(R.dimen._6sdp)
            val drawable = DrawableFactory.createRoundedDrawable(resultColor, radius)
            // Alpha 85 of 255 gives about one third opacity, so the badge background is a pale
            // tint of the text colour.
            drawable.alpha = 85
            resultView.background = drawable

            // When swiping is off, dragging is locked so the delete button can never be revealed.
            // swipeEnabled is fixed for the adapter, so no holder ever needs to be unlocked.
            if (!swipeEnabled) {
                val layoutParams = swipeLayout.layoutParams as ViewGroup.MarginLayoutParams
                swipeLayout.setLockDrag(true)
            }

            tagView.text = data.note

            // 删除按钮高度与内容区保持一致
            contentView.post {
                // Posting delays the copy until the pending layout pass, when contentView.height
                // reflects the newly bound text.
                syncHeight()
            }
        }

        private fun onRemoveClick(view: View) {
            // Does nothing when no listener is set.
            listener?.onRemoveRequested(data)
        }
    }

    /**
     * Called with the record whose delete button was tapped; removing it from the list is left to
     * the listener.
     */
    interface HistoryListener {
        fun onRemoveRequested(data: BloodPressure)
    }
}
