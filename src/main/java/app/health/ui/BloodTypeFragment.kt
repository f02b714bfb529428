/*
 * Summarises blood pressure records for a chosen period as systolic and diastolic minimum and
 * maximum, a pie chart of record counts per type, and a two-column legend grid. Loaded records
 * from the shared view model are kept in entries for export and passed to bindSummary, which
 * builds one category per type and feeds the same list to the pie and the legend. setupRecycler
 * and setupPieChart must run before observe and loadData, because bindSummary writes into the
 * adapter and chart they set up.
 */
package app.health.ui

import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.heartrate.helper.BloodPressureHelper
import app.heartrate.helper.DateRangeHelper
import app.heartrate.helper.ValueLabelFormatter
import app.heartrate.helper.makeGone
import app.heartrate.helper.makeVisible
import app.model.DateFilter
import app.model.SessionRecord
import app.ui.adapter.BloodColorAdapter
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.velritra.heartrate.R
import com.velritra.heartrate.core.views.FontTextView
import com.velritra.heartrate.function.blood.view.DateFilterView
import heartrate.viewmodel.BloodPressureViewModel
import java.util.Date

class BloodTypeFragment : BaseChartFragment<BloodPressureViewModel>() {
    override fun getLayoutId(): Int = com.velritra.heartrate.R.layout.fragment_analysis

    override val viewModelClass: Class<BloodPressureViewModel>
        get() = BloodPressureViewModel::class.java

    private var colorAdapter: BloodColorAdapter? = null

    private var range: DateFilter = DateFilter(1, null)

    /**
     * Settable only in this class; null until the first load, then the list the summary last
     * showed.
     */
    override var entries: List<SessionRecord>? = null
        private set

    private fun observe() {
        requireView().findViewById<DateFilterView>(R.id.dateFilterView).setOnDatePicked { range = it; loadData() }
        // The three pages share records; a hidden page leaves other pages' periods alone.
        viewModel.records.observe(this) { if (!isHidden) updateEntries(it) }
    }

    private fun updateEntries(list: List<SessionRecord>) {
        entries = list
        bindSummary(list)
    }

    /**
     * Same period mapping as the other pages: types 1 to 4 are fixed periods, type 5 needs a
     * picked range, and any other type loads nothing.
     */
    private fun loadData() {
        when (range.type) {
            1 -> viewModel.loadRecordsToday()
            2 -> { val week = DateRangeHelper.getDateRange(Date()); viewModel.loadRecordsInRange(week.first.time, week.second.time) }
            3 -> viewModel.loadRecordsThisMonth()
            4 -> viewModel.loadRecordsThisYear()
            5 -> { val picked = range.range; if (picked != null) viewModel.loadRecordsInRange(picked.first, picked.second) }
        }
    }

    private fun setupRecycler() {
        val inflater = LayoutInflater.from(requireContext())
        colorAdapter = BloodColorAdapter(inflater)
        requireView().findViewById<RecyclerView>(R.id.rvColor).layoutManager = GridLayoutManager(requireContext(), 2, GridLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rvColor).adapter = colorAdapter
    }

    private fun setupPieChart() {
        val pieChart = requireView().findViewById<PieChart>(R.id.pieChart)
        pieChart.isRotationEnabled = true
        // In MPAndroidChart holeRadius is a percent of the pie radius, so the slices form a ring
        // around a gray hole.
        pieChart.holeRadius = 40f
        // Alpha 0 hides the translucent ring drawn around the hole.
        pieChart.transparentCircleAlpha = 0
        pieChart.setDrawEntryLabels(false)
        pieChart.setDrawCenterText(false)
        pieChart.isDrawHoleEnabled = true
        pieChart.setHoleColor(ContextCompat.getColor(requireContext(), com.velritra.heartrate.R.color.color_gray))
        pieChart.legend.isEnabled = false
        // An empty description text keeps the chart from drawing its default description label.
        val description = Description()
        description.text = ""
        pieChart.description = description
    }

    private fun bindSummary(list: List<SessionRecord>) {
        // Empty input hides the chart, the min/max block and the legend, and returns before minOf
        // and maxOf, which throw on an empty list.
        if (list.isEmpty()) {
            requireView().findViewById<PieChart>(R.id.pieChart).makeGone()
            requireView().findViewById<ConstraintLayout>(R.id.clSum).makeGone()
            requireView().findViewById<RecyclerView>(R.id.rvColor).makeGone()
            return
        }
        requireView().findViewById<ConstraintLayout>(R.id.clSum).makeVisible()
        requireView().findViewById<PieChart>(R.id.pieChart).makeVisible()
        requireView().findViewById<RecyclerView>(R.id.rvColor).makeVisible()

        // Each figure is taken separately, so systolic values 118, 135 and 126 show 118 and 135,
        // even when those come from different records than the diastolic extremes.
        requireView().findViewById<FontTextView>(R.id.tvSystolicMin).text = list.minOf { it.systolic }.toString()
        requireView().findViewById<FontTextView>(R.id.tvSystolicMax).text = list.maxOf { it.systolic }.toString()
        requireView().findViewById<FontTextView>(R.id.tvDiastolicMin).text = list.minOf { it.diastolic }.toString()
        requireView().findViewById<FontTextView>(R.id.tvDiastolicMax).text = list.maxOf { it.diastolic }.toString()

        // One pie slice per record type, sized by how many records have that type
        val categories = mutableListOf<PieDataForBlood>()
        // groupBy keeps the order in which types first appear, so types 2, 1, 2 give a type 2
        // slice of 2 records, then a type 1 slice of 1.
        list.groupBy { it.type }.forEach { (type, items) ->
            val value = items.size
            val color = BloodPressureHelper.getCategoryColor(requireContext(), type)
            categories.add(PieDataForBlood(type, value, color))
        }
        drawPie(categories)
        // The legend gets the same list in the same order, so its items line up with the slices.
        colorAdapter?.setData(categories)
    }

    data class PieDataForBlood(val type: Int, val value: Int, val color: Int)

    private fun drawPie(list: List<PieDataForBlood>) {
        /**
         * Slices are raw counts that the pie sizes against their sum: counts 3 and 1 draw 75 and
         * 25 percent.
         */
        val entries = list.map { category -> PieEntry(category.value.toFloat(), "") }
        val dataSet = PieDataSet(entries, "")
        dataSet.valueFormatter = ValueLabelFormatter(0)
        dataSet.sliceSpace = 2f
        dataSet.valueTextSize = 12f
        /**
         * Colours map over the same list as the entries, so index n colours slice n.
         */
        dataSet.colors = list.map { it.color }
        val data = PieData(dataSet)
        requireView().findViewById<PieChart>(R.id.pieChart).data = data
        /**
         * invalidate redraws the chart so the new data appears.
         */
        requireView().findViewById<PieChart>(R.id.pieChart).invalidate()
    }

    override fun initView() {
        setupRecycler()
        setupPieChart()
        observe()
        loadData()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Becoming the visible page refetches this page's period into the shared records.
        if (isVisibleToUser) {
            loadData()
        }
    }

    override fun onItemSelected(data: SessionRecord) {
        loadData()
    }
}
