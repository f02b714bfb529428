/*
 * Lists blood pressure sessions as history rows with systolic, diastolic and pulse values, date
 * and time, a coloured result badge and a label, plus a remove view inside a swipe-reveal layout.
 * setItems copies the incoming list and redraws all rows, and each bind fills one row from a
 * SessionRecord and resets its swipe state. Tapping the remove view hands the bound record to the
 * listener from setOnHistoryClickListener. That listener is read at click time, so it may be set
 * before or after rows exist.
 */
package app.ui.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.heartrate.helper.BloodPressureHelper
import app.heartrate.helper.ShapeDrawableFactory
import app.heartrate.helper.formatDate
import app.heartrate.helper.getDimensionPx
import app.model.SessionRecord
import com.chauthai.swipereveallayout.SwipeRevealLayout
import com.velritra.heartrate.R

class BloodHistoryAdapter(private val inflater: LayoutInflater, private val isSwipeEnabled: Boolean = false) :
    RecyclerView.Adapter<BloodHistoryAdapter.HistoryViewHolder>() {
    private var listener: OnHistoryClickListener? = null
    var items: MutableList<SessionRecord> = mutableListOf()
        private set

    @SuppressLint("NotifyDataSetChanged")
    fun setItems(data: List<SessionRecord>) {
        // Copies into a new mutable list, so edits to the caller's list do not reach the adapter.
        // Callers who change the exposed items in place must notify the adapter themselves.
        items = data.toMutableList()
        notifyDataSetChanged()
    }

    fun setOnHistoryClickListener(listener: OnHistoryClickListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryViewHolder {
        val view = inflater.inflate(R.layout.layout_item_blood_history, parent, false)
        return HistoryViewHolder(view)
    }

    override fun onBindViewHolder(holder: HistoryViewHolder, position: Int) {
        holder.bind(items[position], position)
    }

    override fun getItemCount(): Int = items.size

    inner class HistoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvSystolic = itemView.findViewById<TextView>(R.id.tvSystolic)
        private val tvDiastolic = itemView.findViewById<TextView>(R.id.tvDiastolic)
        private val tvPulse = itemView.findViewById<TextView>(R.id.tvPulse)
        private val tvTime = itemView.findViewById<TextView>(R.id.tvTime)
        private val tvResult = itemView.findViewById<TextView>(R.id.tvResult)
        private val tvTag = itemView.findViewById<TextView>(R.id.tvTag)
        private val rootHistory = itemView.findViewById<SwipeRevealLayout>(R.id.rootHistory)
        private val ivRemove = itemView.findViewById<View>(R.id.ivRemove)
        private val clMain = itemView.findViewById<ViewGroup>(R.id.clMain)
        private val flDelete = itemView.findViewById<ViewGroup>(R.id.flDelete)

        /**
         * Set on every bind and read by the remove click, so a click depends on the row having
         * been bound at least once.
         */
        private lateinit var data: SessionRecord

        init {
            ivRemove.setOnClickListener(::dispatchClick)
        }

        fun bind(data: SessionRecord, position: Int) {
            this.data = data
            // Closes the swipe layout without animation, so a recycled row that was left swiped
            // open shows closed for its new record.
            rootHistory.close(false)
            tvSystolic.text = data.systolic.toString()
            tvDiastolic.text = data.diastolic.toString()
            tvPulse.text = data.pulse.toString()
            tvTime.text = "${formatDate(data.timestamp, "MMM dd, yyyy")} ${data.timeText}"
            // The title and the colour below are both chosen from the category in `type`.
            tvResult.text = BloodPressureHelper.getCategoryTitle(itemView.context, data.type)
            val backgroundColor = BloodPressureHelper.getCategoryColor(itemView.context, data.type)
            tvResult.setTextColor(backgroundColor)
            val background = ShapeDrawableFactory.createSolidDrawable(backgroundColor, getDimensionPx(R.dimen._6sdp)).apply {
                // Drawable alpha runs from 0 to 255, so 85 draws the badge fill at one third
                // opacity behind text in the full category colour.
                alpha = 85
            }
            tvResult.background = background
            if (!isSwipeEnabled) {
                val params = rootHistory.layoutParams as ViewGroup.MarginLayoutParams
            }
            tvTag.text = data.label
            // Posted so it runs after clMain has been laid out. Read earlier, its height could
            // still be zero or left over from the record this view showed before.
            clMain.post { syncHeight() }
        }

        private fun syncHeight() {
            val layoutParams = ivRemove.layoutParams
            layoutParams.height = clMain.height
            ivRemove.layoutParams = layoutParams
        }

        private fun dispatchClick(view: View) {
            listener?.onHistoryClick(data)
        }
    }

    interface OnHistoryClickListener {
        fun onHistoryClick(data: SessionRecord)
    }
}
