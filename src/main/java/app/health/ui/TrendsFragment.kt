/*
 * Shows blood pressure records for a chosen period as a horizontal trend chart beside a fixed
 * value scale, with a detail row for a tapped point. Loaded records pass through the view model's
 * date filter before reaching the trend adapter, and every new filtered list hides the detail row.
 * Tapping a chart item shows only that record in the detail row. setupRecyclers must run before
 * observe, which attaches the tap listener to the trend adapter it creates.
 */
package app.health.ui

import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.heartrate.event.SaveBloodPressureEvent
import app.heartrate.helper.BloodPressureHelper
import app.heartrate.helper.DateRangeHelper
import app.heartrate.helper.makeGone
import app.heartrate.helper.makeVisible
import app.model.DateFilter
import app.model.SessionRecord
import app.ui.adapter.BloodHistoryAdapter
import app.ui.adapter.ChartAdapter
import app.ui.adapter.ValueChartAdapter
import com.velritra.heartrate.R
import com.velritra.heartrate.function.blood.view.DateFilterView
import heartrate.viewmodel.BloodPressureViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Date

class TrendsFragment : BaseChartFragment<BloodPressureViewModel>() {

    override fun getLayoutId(): Int = R.layout.fragment_trends

    override val viewModelClass: Class<BloodPressureViewModel>
        get() = BloodPressureViewModel::class.java

    /**
     * Filled once in initView from helper step values; no loaded records reach it here.
     */
    private var summaryAdapter: ValueChartAdapter? = null
    private var trendAdapter: ChartAdapter? = null
    private var detailAdapter: BloodHistoryAdapter? = null

    private var range: DateFilter = DateFilter(1, null)

    /**
     * Export returns the filtered trend list, not the raw loaded records.
     */
    override val entries: List<SessionRecord>?
        get() = trendAdapter?.items

    private fun observe() {
        requireView().findViewById<DateFilterView>(R.id.dateFilterView).setOnDatePicked { range = it; reload() }
        // Loading works in two steps. Loaded records go through applyDateFilter, and only the
        // filtered result reaches the trend chart.
        // The three pages share records; a hidden page leaves other pages' periods alone.
        viewModel.records.observe(this) { if (!isHidden) updateList(it) }
        viewModel.filteredRecords.observe(this) { updateTrend(it) }
        trendAdapter?.setOnChartClickListener(object : ChartAdapter.OnChartClickListener {
            override fun onChartClick(data: SessionRecord) {
                // The detail row is shown on the first tap after each trend update; later taps
                // only replace its item.
                if (requireView().findViewById<RecyclerView>(R.id.rvDetail).visibility != View.VISIBLE) requireView().findViewById<RecyclerView>(R.id.rvDetail).makeVisible()
                detailAdapter?.setItems(listOf(data))
            }
        })
    }

    private fun updateList(list: List<SessionRecord>) {
        // The current range goes along with the list, so the filter gets the period the user
        // picked.
        viewModel.applyDateFilter(range, list)
    }

    private fun updateTrend(list: List<SessionRecord>) {
        // view? lets an update that arrives without a view skip the hiding instead of throwing;
        // any new list makes a tapped detail stale.
        view?.findViewById<RecyclerView>(R.id.rvDetail)?.makeGone()
        trendAdapter?.setItems(list)
    }

    /**
     * Same period mapping as the other pages; any other type, or type 5 with no range, loads
     * nothing.
     */
    private fun reload() {
        when (range.type) {
            1 -> viewModel.loadRecordsToday()
            2 -> { val week = DateRangeHelper.getDateRange(Date()); viewModel.loadRecordsInRange(week.first.time, week.second.time) }
            3 -> viewModel.loadRecordsThisMonth()
            4 -> viewModel.loadRecordsThisYear()
            5 -> { val picked = range.range; if (picked != null) viewModel.loadRecordsInRange(picked.first, picked.second) }
        }
    }

    private fun bindSummary() {
        summaryAdapter?.setValues(BloodPressureHelper.getStepValues())
    }

    private fun setupRecyclers() {
        val summaryInflater = LayoutInflater.from(requireContext())
        summaryAdapter = ValueChartAdapter(summaryInflater)
        // reverseLayout is true, so the first scale value sits at the bottom.
        requireView().findViewById<RecyclerView>(R.id.rvSummary).layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, true)
        requireView().findViewById<RecyclerView>(R.id.rvSummary).adapter = summaryAdapter

        val trendInflater = LayoutInflater.from(requireContext())
        trendAdapter = ChartAdapter(trendInflater)
        requireView().findViewById<RecyclerView>(R.id.rvTrend).layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.rvTrend).adapter = trendAdapter

        val detailInflater = LayoutInflater.from(requireContext())
        detailAdapter = BloodHistoryAdapter(detailInflater, isSwipeEnabled = true)
        requireView().findViewById<RecyclerView>(R.id.rvDetail).layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.rvDetail).adapter = detailAdapter
    }

    override fun initView() {
        // A view made again for the same fragment finds it registered already.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        setupRecyclers()
        observe()
        bindSummary()
        reload()
    }

    override fun onDestroy() {
        // Unregistering in onDestroy rather than onDestroyView keeps the registration across view
        // re-creation, matching the isRegistered check in initView.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Becoming the visible page refetches this page's period into the shared records.
        if (isVisibleToUser) { reload() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSaveBloodPressure(event: SaveBloodPressureEvent) {
    }

    /**
     * The record is not used; the page reloads its current period.
     */
    override fun onItemSelected(data: SessionRecord) {
        reload()
    }
}
