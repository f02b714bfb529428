/*
 * Shows a row of preset period buttons plus a button that opens a date-range picker, and reports
 * each choice to one callback as a DateFilter. Preset taps go through selectView, which highlights
 * the tapped view, dims the previous one and sends a preset code. A confirmed range goes through
 * onDateRangeSelected, which clears the preset highlight, marks the range button and sends code 5
 * with a start and end in milliseconds. Both paths read and reset selectedView.
 */
package com.velritra.heartrate.function.blood.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.google.android.material.datepicker.MaterialDatePicker
import com.velritra.heartrate.R
import com.velritra.heartrate.core.views.FontTextView
import app.heartrate.helper.formatDate
import app.heartrate.helper.setOnClickListeners
import app.heartrate.helper.setOnSafeClickListener
import app.model.DateFilter
import java.util.Calendar
import java.util.TimeZone

class DateFilterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
) : LinearLayout(
    context,
    attrs
) {

    /**
     * Null while a custom range is shown, so the next preset tap sends an event even if it is the
     * button that was highlighted before.
     */
    private var selectedView: TextView? = null
    private var onDatePickedListener: ((DateFilter) -> Unit)? = null

    /**
     * Built once and reused for every opening. Field initializers run before the init block, so
     * the picker already exists when setupListeners attaches its confirm listener.
     */
    private val dateRangePicker = MaterialDatePicker
        .Builder
        .dateRangePicker()
        .setTitleText("")
        .setTheme(R.style.ThemeDatePicker)
        .build()

    init {
        initView()
    }

    fun setOnDatePicked(onDatePicked: (DateFilter) -> Unit) {
        this.onDatePickedListener = onDatePicked
    }

    private fun initView() {
        inflate(context, R.layout.view_date_filter, this)
        setupListeners()
        // This runs during construction, before setOnDatePicked can be called, so Today is
        // highlighted without notifying anyone.
        selectView(findViewById<FontTextView>(R.id.tvToday))
    }

    private fun setupListeners() {
        listOf<FontTextView>(
            findViewById(R.id.tvToday),
            findViewById(R.id.tvWeek),
            findViewById(R.id.tvMonth),
            findViewById(R.id.tvYear),
        ).setOnClickListeners { selectView(it) }
        findViewById<FontTextView>(R.id.tvDate).setOnSafeClickListener {
            showDatePicker()
        }
        dateRangePicker.addOnPositiveButtonClickListener {
            this.onDateRangeSelected(it)
        }
    }

    private fun showDatePicker() {
        // The view must be inflated with a FragmentActivity context; any other context fails the
        // cast with ClassCastException.
        dateRangePicker.show((context as FragmentActivity).supportFragmentManager, "datepicker")
    }

    private fun onDateRangeSelected(datePicked: androidx.core.util.Pair<Long, Long>) {
        selectedView?.let {
            resetView(it)
            selectedView = null
        }
        // The picker gives the UTC midnights of the first and last day; the range runs from the
        // local start of the first day to the local end of the last.
        val start = startOfDay(datePicked.first, TimeZone.getTimeZone("UTC"))
        // Adding 86,399,999 ms, one day less one millisecond, moves the local midnight to
        // 23:59:59.999 of the last day.
        val end = startOfDay(datePicked.second, TimeZone.getTimeZone("UTC")) + 86_399_999L
        val startDate = start.formatDate("MMM dd, yyyy")
        val endDate = end.formatDate("MMM dd, yyyy")

        findViewById<FontTextView>(R.id.tvDate).isActivated = true
        findViewById<FontTextView>(R.id.tvDate).text =
            String.format(context.getString(R.string.show_range_date), startDate, endDate)

        // 5 = custom date range
        onDatePickedListener?.invoke(DateFilter(5, start to end))
    }

    private fun selectView(view: TextView) {
        if (findViewById<FontTextView?>(R.id.tvDate).isActivated) {
            findViewById<FontTextView?>(R.id.tvDate).isActivated = false
        }

        val selectedView = selectedView
        if (selectedView == null) {
            this.selectedView = view

            selectPreset(view)
        } else if (view != selectedView) {
            selectPreset(view)

            resetView(selectedView)

            this.selectedView = view
        }
    }

    private fun selectPreset(view: TextView) {
        view.background = ContextCompat.getDrawable(context, R.drawable.bg_white_radius)
        view.setTextColor(
            ContextCompat.getColor(
                context,
                R.color.black
            )
        )

        // Today maps to 1 through Year to 4; an unrecognised view id yields 0, and presets carry
        // no range.
        onDatePickedListener?.invoke(
            DateFilter(
                when (view.id) {
                    R.id.tvYear -> 4
                    R.id.tvMonth -> 3
                    R.id.tvWeek -> 2
                    R.id.tvToday -> 1
                    else -> 0
                },
                null
            )
        )
    }

    private fun resetView(view: TextView) {
        view.background = null
        view.setTextColor(ContextCompat.getColor(context, R.color.color_gray_4))
    }

    companion object
}

/**
 * Local midnight of the calendar day that millis falls on in zone.
 */
fun startOfDay(millis: Long, zone: TimeZone): Long {
    // The fields must be read in zone: the picker's UTC midnight for 10 March is 9 March 19:00 in
    // a UTC-5 zone.
    val day = Calendar.getInstance(zone).apply { timeInMillis = millis }
    // clear() zeroes every field including the time, so setting only year, month and day leaves
    // midnight in the default zone.
    return Calendar.getInstance().apply {
        clear()
        set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH))
    }.timeInMillis
}
