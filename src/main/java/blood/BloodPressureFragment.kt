/*
 * Shows a summary of blood-pressure readings for a chosen date range: the lowest and highest
 * systolic and diastolic values, a pie chart of how many readings fall in each level, and a
 * two-column color list of the same groups. The date filter decides which view-model load call
 * runs. The view model's records LiveData then delivers SessionRecord rows, which are converted
 * and passed through onRecordsLoaded to updateSummary. One grouped list feeds both the chart and
 * the adapter, so their order and colors match. The list loaded last is kept in records and
 * exposed through items.
 */
package blood

import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.bloodpressure.BloodPressureHelper
import app.heartrate.helper.DateRangeHelper
import app.bloodpressure.FloatValueFormatter
import app.bloodpressure.Navigator
import app.bloodpressure.adapter.BloodColorAdapter
import app.bloodpressure.hasItems
import app.bloodpressure.setGone
import app.bloodpressure.setVisible
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.velritra.heartrate.R
import com.velritra.heartrate.core.views.FontTextView
import com.velritra.heartrate.function.blood.view.DateFilterView
import app.model.SessionRecord
import data.model.BloodPressure
import app.model.DateFilter
import heartrate.viewmodel.BloodPressureViewModel
import java.net.URL
import java.util.Date

class BloodPressureFragment : BaseBloodFragment<BloodPressureViewModel>() {
    /**
     * Null until the first load arrives. After that it is the list the observer delivered last,
     * which may be empty.
     */
    override val items: List<BloodPressure>?
        get() = records
    override fun getViewModelClass(): Class<BloodPressureViewModel> = BloodPressureViewModel::class.java
    override fun getLayoutId(): Int = R.layout.fragment_blood_pressure

    private var records: List<BloodPressure>? = null
    /**
     * Starts as type 1 with no range, so the first load covers today until the picker replaces the
     * filter.
     */
    private var dateFilter = DateFilter(1, null)

    private var adapter: BloodColorAdapter? = null

    private fun prepare() {}

    /**
     * Selecting a record only reloads the current filter.
     */
    override fun onRecordSelected(data: BloodPressure) {
        refreshByFilter()
    }

    /**
     * The recycler view and chart are set up before the observer and the first load, so a
     * delivered list has an adapter and a configured chart to fill.
     */
    override fun initViews() {
        prepare()

        setupRecyclerView()
        setupPieChart()
        setupListeners()

        refreshByFilter()

        (requireView().findViewById<View>(R.id.tvSource) as FontTextView).text = getString(R.string.source) + ": " + URL("https://www.heart.org/en/health-topics/high-blood-pressure/understanding-blood-pressure-readings").authority
    }

    // Filter types: 1 day, 2 week, 3 month, 4 year, 5 custom range.
    private fun refreshByFilter() {
        // A type outside 1 to 5 matches no branch and loads nothing, so the shown data stays as it
        // was.
        when (dateFilter.type) {
            1 -> getViewModel().loadRecordsToday()
            2 -> {
                // The week bounds come from DateRangeHelper for the current moment, and time turns
                // each Date into epoch milliseconds for the view model.
                val range = DateRangeHelper.getDateRange(Date())
                getViewModel().loadRecordsInRange(range.first.time, range.second.time)
            }

            3 -> getViewModel().loadRecordsThisMonth()
            4 -> getViewModel().loadRecordsThisYear()
            // A custom filter whose range is null loads nothing.
            5 -> dateFilter.range?.let { getViewModel().loadRecordsInRange(it.first, it.second) }
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Re-runs the current filter each time the page becomes visible to the user.
        if (isVisibleToUser) {
            refreshByFilter()
        }
    }

    /**
     * Configures the appearance of the pie chart.
     */
    private fun setupPieChart() {
        val pieChart = requireView().findViewById<PieChart>(R.id.pieChart)
        pieChart.setRotationEnabled(true)
        // In this chart library the hole radius is a percentage of the pie radius.
        pieChart.holeRadius = 40f
        pieChart.setTransparentCircleAlpha(0) // Pie center transparent color.
        pieChart.setDrawEntryLabels(false) // Don't draw category text.
        pieChart.setDrawCenterText(false)
        pieChart.setDrawHoleEnabled(true)
        pieChart.setHoleColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.color_gray
            )
        ) // Pie center color.
        val legend = pieChart.getLegend()
        legend.isEnabled = false

        val desc = Description()
        // An empty description text stops the chart from drawing a description label.
        desc.setText("")
        pieChart.setDescription(desc)
    }

    private fun setupListeners() {
        val filterView = requireView().findViewById<DateFilterView>(R.id.dateFilterView)
        filterView.setOnDatePicked { filter ->
            dateFilter = filter
            refreshByFilter()
        }

        // The observer is bound to this fragment's lifecycle. Each delivered list is converted
        // with toBloodPressure before it reaches onRecordsLoaded.
        getViewModel().records.observe(this,
            Observer { history: List<SessionRecord> ->
                this.onRecordsLoaded(
                    history.map { it.toBloodPressure() }
                )
            })

        (requireView().findViewById<View>(R.id.tvSource) as FontTextView).setOnClickListener(
            View.OnClickListener { v: View? -> this.openSourceLink(v) })
    }

    private fun setupRecyclerView() {
        val inflater = LayoutInflater.from(requireContext())
        adapter = BloodColorAdapter(inflater)

        val recyclerView = requireView().findViewById<RecyclerView>(R.id.rvColor)
        // Two columns, so the level groups fill the grid row by row.
        recyclerView.layoutManager = GridLayoutManager(requireContext(), 2, RecyclerView.VERTICAL, false)
        recyclerView.setAdapter(adapter)
    }

    /**
     * Update statistical summary
     */
    private fun onRecordsLoaded(records: List<BloodPressure>) {
        // Stored first so that items returns this list even when it is empty.
        this.records = records

        val linkView = requireView().findViewById<FontTextView>(R.id.tvSource)
        // The source line is shown only when the loaded list has items, and is gone otherwise.
        linkView.setVisibility(if (records.hasItems()) View.VISIBLE else View.GONE)

        updateSummary(records)
    }

    private fun openSourceLink(view: View?) {
        Navigator.openUrl(requireContext(), "https://www.heart.org/en/health-topics/high-blood-pressure/understanding-blood-pressure-readings")
    }

    private fun updateSummary(records: List<BloodPressure>) {
        // This guard is needed because minOf and maxOf throw on an empty list. With no records,
        // the chart, the summary block and the color grid are all hidden instead.
        if (records.isNotEmpty()) {
            requireView().findViewById<ConstraintLayout>(R.id.clSum).setVisible()

            val pieChartView = requireView().findViewById<PieChart>(R.id.pieChart)
            pieChartView.setVisible()

            val recyclerView = requireView().findViewById<RecyclerView>(R.id.rvColor)
            recyclerView.setVisible()

            // Calculate min max range.
            val minSystolicView = requireView().findViewById<FontTextView>(R.id.tvMinSystolic)
            minSystolicView.setText(records.minOf { it.systolic }.toString())

            val maxSystolicView = requireView().findViewById<FontTextView>(R.id.tvMaxSystolic)
            maxSystolicView.setText(records.maxOf { it.systolic }.toString())

            val minDiastolicView = requireView().findViewById<FontTextView>(R.id.tvMinDiastolic)
            minDiastolicView.setText(records.minOf { it.diastolic }.toString())

            val maxDiastolicView = requireView().findViewById<FontTextView>(R.id.tvMaxDiastolic)
            maxDiastolicView.setText(records.maxOf { it.diastolic }.toString())

            val pies: MutableList<PieData> = ArrayList<PieData>()
            // LinkedHashMap keeps levels in first-seen order. For levels [2, 1, 2] it holds {2:
            // two records, 1: one record}, which gives pies (2, 2, color) and then (1, 1, color).
            val typesMap = LinkedHashMap<Int, MutableList<BloodPressure>>()

            // Group each record by the level.
            for (record in records) {
                val type = record.level
                var list = typesMap.get(type)
                if (list == null) {
                    list = ArrayList<BloodPressure>()
                    typesMap.put(type, list)
                }

                list.add(record)
            }

            for ((type, list) in typesMap.entries) {
                val value = list.size
                // The color is looked up per level from BloodPressureHelper, and the count of
                // records in that level becomes the slice value.
                val color = BloodPressureHelper.getCategoryColor(requireContext(), type)

                pies.add(PieData(type, value, color))
            }

            setPieData(pies)
            // The grid gets the same list as the chart, so row i of the grid describes slice i.
            adapter?.setItems(pies)
        } else {
            requireView().findViewById<PieChart>(R.id.pieChart).setGone()
            requireView().findViewById<ConstraintLayout>(R.id.clSum).setGone()
            requireView().findViewById<RecyclerView>(R.id.rvColor).setGone()
        }
    }

    private fun setPieData(dataList: List<PieData>) {
        val entries: MutableList<PieEntry> = ArrayList<PieEntry>()
        // Entries are added in dataList order, and the colors list below is built in that same
        // order, so slice i gets color i. Labels are empty because entry labels are turned off.
        for (data in dataList) entries.add(PieEntry(data.value.toFloat(), ""))

        val dataset: PieDataSet = PieDataSet(entries, "")
        dataset.setValueFormatter(FloatValueFormatter(0))
        dataset.setSliceSpace(2f)
        dataset.setValueTextSize(12f)

        val colors: List<Int> = dataList.map { it.color }
        dataset.setColors(colors)

        // Fully qualified because the nested PieData holder shadows the library's class of the
        // same name.
        val pieData = com.github.mikephil.charting.data.PieData(dataset)

        val pieChart = requireView().findViewById<PieChart>(R.id.pieChart)
        pieChart.setData(pieData)
        // invalidate makes the chart redraw with the new data.
        pieChart.invalidate()
    }

    /**
     * This is holder for RecyclerView adapter.
     */
    class PieData(val type: Int, val value: Int, val color: Int) {
        /**
         * Equality compares type, value and color, and hashCode combines the same three fields, so
         * two holders with equal fields are equal and hash alike.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PieData) return false

            if (this.type != other.type) return false
            if (this.value != other.value) return false
            return this.color == other.color
        }

        override fun hashCode(): Int {
            var result = type
            result = 31 * result + value
            result = 31 * result + color
            return result
        }

        override fun toString(): String {
            return "PieDataForBlood(type=" + this.type + ", value=" + this.value + ", color=" + this.color + ")"
        }
    }


}
