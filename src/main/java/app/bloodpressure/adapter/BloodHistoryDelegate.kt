/*
 * Shows history records as a delegate inside BaseAdapter rather than as a standalone RecyclerView
 * adapter. accepts picks out BloodPressure items, createViewHolder inflates the same row layout
 * the history adapter uses, and bindViewHolder fills it. Unlike BloodHistoryAdapter it never locks
 * swiping, and it requires a non-null listener at construction, so delete taps always reach a
 * listener.
 */
package app.bloodpressure.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.bloodpressure.BloodPressureHelper
import app.bloodpressure.DrawableFactory
import com.velritra.heartrate.R
import app.bloodpressure.formatDate
import app.heartrate.helper.getDimensionPx
import com.chauthai.swipereveallayout.SwipeRevealLayout
import data.model.BloodPressure
import ui.widget.BaseAdapter
import ui.widget.BaseViewHolder

/**
 * 血压历史记录列表适配器 - 支持滑动删除
 */
class BloodHistoryDelegate(
    private val listener: RecordRemoveListener
) : BaseAdapter<BloodPressure, BloodHistoryDelegate.BloodHistoryHolder>() {

    override fun accepts(item: Any?): Boolean {
        // Any other type, and null, returns false, so this delegate only claims BloodPressure
        // records.
        return item is BloodPressure
    }

    override fun bindViewHolder(holder: BloodHistoryHolder?, item: BloodPressure?) {
        // A null holder or item throws a NullPointerException here instead of being skipped.
        holder!!.bind(item!!)
    }

    override fun createViewHolder(parent: ViewGroup): BloodHistoryHolder {
        return BloodHistoryHolder(inflate(parent, R.layout.layout_item_blood_history), listener)
    }

    /**
     * 历史记录项ViewHolder - 支持滑动删除
     */
    class BloodHistoryHolder(view: View, private val listener: RecordRemoveListener) : BaseViewHolder<BloodPressure>(view) {

        private val systolicView: TextView = itemView.findViewById(R.id.tvSystolic)
        private val diastolicView: TextView = itemView.findViewById(R.id.tvDiastolic)
        private val pulseView: TextView = itemView.findViewById(R.id.tvPulse)
        private val timeView: TextView = itemView.findViewById(R.id.tvTime)
        private val resultView: TextView = itemView.findViewById(R.id.tvResult)
        private val tagView: TextView = itemView.findViewById(R.id.tvTag)
        private val swipeLayout: SwipeRevealLayout = itemView.findViewById(R.id.rootHistory)
        private val removeView: View = itemView.findViewById(R.id.ivRemove)
        private val contentView: ViewGroup = itemView.findViewById(R.id.clMain)

        init {
            removeView.setOnClickListener { view -> onRemoveClick(view) }
        }

        private fun syncHeight() {
            val layoutParams = removeView.layoutParams
            layoutParams.height = contentView.height
            removeView.layoutParams = layoutParams
        }

        fun bind(data: BloodPressure) {
            // Closes any delete button left revealed when this recycled row showed another record.
            swipeLayout.close(false)

            systolicView.text = data.systolic.toString()
            diastolicView.text = data.diastolic.toString()
            pulseView.text = data.heartRate.toString()

            timeView.text = data.timestamp.formatDate("MMM dd, yyyy") + " " + data.timeText
            resultView.text = BloodPressureHelper.getBloodPressureCategoryName(
                itemView.context,
                data.level
            )

            val resultColor = BloodPressureHelper.getCategoryColor(itemView.context, data.level)
            resultView.setTextColor(resultColor)

            // The badge uses the level colour as text, and the same colour at alpha 85 as a pale
            // rounded background.
            val radius = getDimensionPx(R.dimen._6sdp)
            val drawable = DrawableFactory.createRoundedDrawable(resultColor, radius)
            drawable.alpha = 85
            resultView.background = drawable

            tagView.text = data.note

            // 删除按钮高度与内容区保持一致
            contentView.post {
                // Runs after layout, when the content height is known, so the delete button
                // matches the row's final height.
                syncHeight()
            }
        }

        private fun onRemoveClick(view: View) {
            // This bind does not store the record itself, so the removal reports the base holder's
            // item, cast to BloodPressure.
            listener.onRemoveRequested(item as BloodPressure)
        }
    }

    interface RecordRemoveListener {
        fun onRemoveRequested(data: BloodPressure)
    }

}
