package blood

import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.bloodpressure.BloodPressureHelper
import app.bloodpressure.DateRangeUtils
import app.bloodpressure.hasItems
import app.bloodpressure.setGone
import app.bloodpressure.setVisible
import app.bloodpressure.adapter.BloodChartAdapter
import app.bloodpressure.adapter.BloodHistoryAdapter
import app.bloodpressure.adapter.ValueAdapter
import app.bloodpressure.event.BloodPressureEvent
import data.model.BloodPressure
import data.model.DateFilter
import heartrate.viewmodel.BloodPressureViewModel
import java.util.Date
import kotlinx.android.synthetic.main.fragment_blood_pressure2.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BloodPressureFragment2 : BaseBloodFragment<BloodPressureViewModel>() {
    // Layout resource id of this fragment
    override val layoutId: Int = 2131558551

    override fun getViewModelClass() = BloodPressureViewModel::class.java
    /**
     * Type 1 is the default, so the first load before any date is picked fetches the records for
     * the day.
     */
    private var filter = DateFilter(1, null)
    private fun bindListeners() {
        dateFilterView.setOnDatePicked { selected ->
            this@BloodPressureFragment2.filter = selected
            loadByRange()
        }
        // Each history change re-applies the filter held at that moment, so picking a new range
        // reuses the same observer.
        viewModel.history.observe(this) { all ->
            if (!isAdded) return@observe
            viewModel.applyFilter(filter, all)
        }
        viewModel.filtered.observe(this) { filtered ->
            if (!isAdded) return@observe
            // Hide the detail row on every new result, since the previously tapped record may not
            // be in the new list.
            rvDetail?.setGone()
            summaryAdapter?.setItems(filtered)
            rvValueChart.visibility = if (filtered.hasItems()) View.VISIBLE else View.GONE
        }

        //CHART - Graph
        summaryAdapter?.setListener(object : BloodChartAdapter.ChartClickListener {
            override fun onItemClick(data: BloodPressure) {
                val detail = rvDetail
                // The detail row appears only after a chart item is tapped, showing that single
                // record.
                if (detail.visibility != View.VISIBLE) detail.setVisible()
                detailAdapter?.setRecords(listOf(data))
            }
        })
    }

    // Loads the records for the selected filter type
    private fun loadByRange() {
        // Only types 1 to 5 load anything; any other type leaves the current list unchanged.
        when (filter.type) {
            1 -> viewModel.loadRecordsForDay()
            2 -> {
                // Type 2 passes the bounds of the day containing the current date as their time
                // values.
                val (start, end) = DateRangeUtils.getDayRange(Date())
                viewModel.loadRecordsBetween(start.time, end.time)
            }
            3 -> viewModel.loadRecordsForMonth()
            4 -> viewModel.loadRecordsForYear()
            5 -> {
                // A custom range with no bounds loads nothing.
                filter.range?.let { (start, end) ->
                    viewModel.loadRecordsBetween(start, end)
                }
            }
        }
    }

    private var valueAdapter: ValueAdapter? = null
    private var summaryAdapter: BloodChartAdapter? = null
    private var detailAdapter: BloodHistoryAdapter? = null

    private fun initViews2() {
        valueAdapter = ValueAdapter(LayoutInflater.from(requireContext()))
        rvValueChart.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, true)
        rvValueChart.adapter = valueAdapter

        summaryAdapter = BloodChartAdapter(LayoutInflater.from(requireContext()))
        rvChart.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        rvChart.adapter = summaryAdapter

        detailAdapter = BloodHistoryAdapter(LayoutInflater.from(requireContext()), true)
        rvDetail.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        rvDetail.adapter = detailAdapter
    }

    override fun initViews() {
        EventBus.getDefault().register(this)
        // Adapters must exist before the listeners are bound, or setListener on a null adapter is
        // skipped.
        initViews2()
        bindListeners()
        updateValueAdapter()
        loadByRange()
    }


    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Reload each time the page becomes visible to the user.
        if (isVisibleToUser) loadByRange()
    }

    private fun updateValueAdapter() {
        valueAdapter?.setValues(BloodPressureHelper.getStepValues())
    }

    override fun onRecordSelected(record: BloodPressure) {
        loadByRange()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSaveBloodPressure(event: BloodPressureEvent) {

    }

    override fun getItems(): MutableList<BloodPressure>? {
        return summaryAdapter?.getItems()
    }
}
