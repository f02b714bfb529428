/*
 * Lists blood pressure records for a chosen period, with native ads placed among the rows. The
 * date filter view sets range, loadData turns it into a view model query, and the shared records
 * LiveData fills the list through updateList. Tapping a row deletes that record and reloads the
 * same period.
 */
package app.health.ui

import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.model.DateFilter
import app.model.SessionRecord
import app.heartrate.event.SaveBloodPressureEvent
import app.heartrate.helper.AdAdapterFactory
import app.heartrate.helper.DateRangeHelper
import app.heartrate.helper.NativeAdAdapter
import app.ui.adapter.BloodHistoryAdapter
import com.velritra.heartrate.R
import com.velritra.heartrate.function.blood.view.DateFilterView
import heartrate.viewmodel.BloodPressureViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Date

class BloodPressureHistoryFragment : BaseChartFragment<BloodPressureViewModel>() {

    override fun getLayoutId(): Int = R.layout.fragment_history_blood_pressure

    override val viewModelClass: Class<BloodPressureViewModel>
        get() = BloodPressureViewModel::class.java

    private var adapter: BloodHistoryAdapter? = null
    private var adAdapter: NativeAdAdapter? = null
    /**
     * Starts at type 1, today's records; the range pair is read only for type 5.
     */
    private var range: DateFilter = DateFilter(1, null)

    override val entries: List<SessionRecord>?
        get() = adapter?.items

    private fun observe() {
        requireView().findViewById<DateFilterView>(R.id.dateFilterView).setOnDatePicked { range = it; loadData() }
        // The three pages share records; a hidden page leaves other pages' periods alone.
        viewModel.records.observe(this) { if (!isHidden) updateList(it) }

        adapter?.setOnHistoryClickListener(object : BloodHistoryAdapter.OnHistoryClickListener {
            override fun onHistoryClick(data: SessionRecord) {
                viewModel.deleteRecord(data.id) { loadData() }
            }
        })

    }

    private fun updateList(list: List<SessionRecord>) {
        adapter?.setItems(list)
        // The RecyclerView holds adAdapter, not adapter, so the wrapper is the one told that the
        // data changed.
        adAdapter?.notifyDataSetChanged()
    }

    private fun loadData() {
        // Maps range.type to a query: 1 today, 2 the pair of Dates DateRangeHelper gives for now,
        // in epoch milliseconds, 3 this month, 4 this year, 5 the picked range; other types, or 5
        // with no range, load nothing.
        when (range.type) {
            1 -> viewModel.loadRecordsToday()
            2 -> { val week = DateRangeHelper.getDateRange(Date()); viewModel.loadRecordsInRange(week.first.time, week.second.time) }
            3 -> viewModel.loadRecordsThisMonth()
            4 -> viewModel.loadRecordsThisYear()
            5 -> { val picked = range.range; if (picked != null) viewModel.loadRecordsInRange(picked.first, picked.second) }
        }
    }

    private fun setupAds() {
        val inflater = LayoutInflater.from(requireContext())
        adapter = BloodHistoryAdapter(inflater)

        // adapter was assigned on the line above, so the non-null assertion holds here.
        adAdapter = AdAdapterFactory.createNativeAdAdapter(
            activity = requireActivity(),
            adUnitId = "ca-app-pub-0000000000000000/0000000000",
            shimmerLayoutRes = R.layout.ads_native_medium,
            adLayoutRes = R.layout.layout_native_medium_history_blood,
            contentAdapter = adapter!!,
            adListener = AdListener(),
            insertInterval = 1
        )

        requireView().findViewById<RecyclerView>(R.id.rvHistory)
            .layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)

        requireView().findViewById<RecyclerView>(R.id.rvHistory)
            .adapter = adAdapter
    }

    override fun initView() {
        // A view made again for the same fragment finds it registered already.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        // setupAds must come before observe, which sets the click listener on the adapter setupAds
        // creates; loadData runs last.
        setupAds()
        observe()
        loadData()
    }

    override fun onDestroy() {
        // Unregistering in onDestroy rather than onDestroyView keeps the registration across view
        // re-creation, matching the isRegistered check in initView.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Becoming the visible page refetches this page's period, since another page may have
        // loaded a different one into the shared records.
        if (isVisibleToUser) { loadData() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSaveBloodPressure(event: SaveBloodPressureEvent) {
    }

    override fun onItemSelected(data: SessionRecord) {
        loadData()
    }
}
