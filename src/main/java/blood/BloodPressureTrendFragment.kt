/*
 * Shows blood pressure records for a chosen date range as a horizontal chart, with a vertical
 * value scale and a detail row for a tapped record. A date pick, becoming visible or a record
 * selection calls loadByRange, which asks the view model to load records. The records observer
 * passes the result, with the shared filter field, to applyDateFilter, and the filteredRecords
 * observer fills the chart adapter.
 */
package blood

import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.bloodpressure.BloodPressureHelper
import app.heartrate.helper.DateRangeHelper
import app.bloodpressure.hasItems
import app.bloodpressure.setGone
import app.bloodpressure.setVisible
import app.bloodpressure.adapter.BloodChartAdapter
import app.bloodpressure.adapter.BloodHistoryAdapter
import app.ui.adapter.ValueChartAdapter
import event.BloodPressureEvent
import data.model.BloodPressure
import app.model.DateFilter
import com.velritra.heartrate.R
import com.velritra.heartrate.function.blood.view.DateFilterView
import heartrate.viewmodel.BloodPressureViewModel
import java.util.Date
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BloodPressureTrendFragment : BaseBloodFragment<BloodPressureViewModel>() {
    // Layout resource id of this fragment
    override fun getLayoutId(): Int = R.layout.fragment_blood_pressure2

    override fun getViewModelClass() = BloodPressureViewModel::class.java
    /**
     * Starts at type 1, which loadByRange maps to today's records; the range is read only for type
     * 5.
     */
    private var filter = DateFilter(1, null)
    private fun bindListeners() {
        requireView().findViewById<DateFilterView>(R.id.dateFilterView).setOnDatePicked { selected ->
            this@BloodPressureTrendFragment.filter = selected
            loadByRange()
        }
        getViewModel().records.observe(this) { all ->
            if (!isAdded) return@observe
            getViewModel().applyDateFilter(filter, all)
        }
        getViewModel().filteredRecords.observe(this) { filtered ->
            if (!isAdded) return@observe
            // Each new filtered list hides the detail row; it reappears only when a chart item is
            // tapped.
            view?.findViewById<RecyclerView>(R.id.rvDetail)?.setGone()
            summaryAdapter?.setItems(filtered.map { it.toBloodPressure() })
            // The value scale is hidden when the filtered list has no items.
            requireView().findViewById<RecyclerView>(R.id.rvValueChart).visibility = if (filtered.hasItems()) View.VISIBLE else View.GONE
        }

        //CHART - Graph
        summaryAdapter?.setListener(object : BloodChartAdapter.ChartClickListener {
            override fun onItemClick(data: BloodPressure) {
                val detail = requireView().findViewById<RecyclerView>(R.id.rvDetail)
                if (detail.visibility != View.VISIBLE) detail.setVisible()
                // The tapped record replaces whatever the detail row showed, as a one-item list.
                detailAdapter?.setRecords(listOf(data))
            }
        })
    }

    // Loads the records for the selected filter type
    private fun loadByRange() {
        // A type outside 1 to 5 loads nothing, leaving the current list as it is.
        when (filter.type) {
            1 -> getViewModel().loadRecordsToday()
            2 -> {
                // Type 2 passes the bounds of the week containing the current date as their time
                // values.
                val (start, end) = DateRangeHelper.getDateRange(Date())
                getViewModel().loadRecordsInRange(start.time, end.time)
            }
            3 -> getViewModel().loadRecordsThisMonth()
            4 -> getViewModel().loadRecordsThisYear()
            5 -> {
                // Type 5 without a range also loads nothing.
                filter.range?.let { (start, end) ->
                    getViewModel().loadRecordsInRange(start, end)
                }
            }
        }
    }

    /**
     * All three adapters stay null until setupAdapters runs; calls made through them before then
     * are skipped by the safe calls.
     */
    private var valueAdapter: ValueChartAdapter? = null
    private var summaryAdapter: BloodChartAdapter? = null
    private var detailAdapter: BloodHistoryAdapter? = null

    private fun setupAdapters() {
        valueAdapter = ValueChartAdapter(LayoutInflater.from(requireContext()))
        requireView().findViewById<RecyclerView>(R.id.rvValueChart).layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, true)
        requireView().findViewById<RecyclerView>(R.id.rvValueChart).adapter = valueAdapter

        summaryAdapter = BloodChartAdapter(LayoutInflater.from(requireContext()))
        requireView().findViewById<RecyclerView>(R.id.rvChart).layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.rvChart).adapter = summaryAdapter

        detailAdapter = BloodHistoryAdapter(LayoutInflater.from(requireContext()), true)
        requireView().findViewById<RecyclerView>(R.id.rvDetail).layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.rvDetail).adapter = detailAdapter
    }

    override fun initViews() {
        // A view made again for the same fragment finds it registered already.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        setupAdapters()
        // This must follow setupAdapters, because the chart click listener is attached through
        // summaryAdapter and would be silently skipped while it is null.
        bindListeners()
        updateValueAdapter()
        loadByRange()
    }


    override fun onDestroy() {
        // Unregistering only when the fragment itself is destroyed matches the guarded register in
        // initViews, which may run again for a new view.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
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

    /**
     * Exposes the chart adapter's items, which are the last filtered list converted to
     * BloodPressure.
     */
    override val items: List<BloodPressure>?
        get() = summaryAdapter?.getItems()
}
