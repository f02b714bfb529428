package blood

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ads.AdConfig
import app.heartrate.helper.DateRangeHelper
import app.bloodpressure.adapter.BloodHistoryDelegate
import app.bloodpressure.filterMap
import com.velritra.heartrate.R
import com.velritra.heartrate.function.blood.view.DateFilterView
import data.model.BloodPressure
import app.model.DateFilter
import app.model.SessionRecord
import data.model.ListItem
import data.model.AdSlot
import heartrate.viewmodel.BloodPressureViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import event.BloodPressureEvent
import ui.NativeAdAdapter
import ui.widget.DataListAdapter
import ui.widget.MultiTypeAdapter
import java.util.Date

class HistoryFragment : BaseBloodFragment<BloodPressureViewModel>() {

    /**
     * Derived from the list's current rows, keeping only BloodPressure rows, so the ad slot is
     * never included.
     */
    override val items: List<BloodPressure>?
        get() {
            val list: List<ListItem> = historySection.getDataList()
            return list.filterMap({ v -> v is BloodPressure },
                { v -> v as BloodPressure })
        }

    override fun getViewModelClass(): Class<BloodPressureViewModel> {
        return BloodPressureViewModel::class.java
    }

    override fun getLayoutId(): Int = R.layout.fragment_history_blood_pressure

    private val historySection: DataListAdapter<ListItem> = DataListAdapter<ListItem>()
    /**
     * Starts on the day filter (type 1) with no custom range.
     */
    private var filter: DateFilter = DateFilter(1, null)

    private fun setupDateFilter() {
        val dateFilterView = requireView().findViewById<DateFilterView>(R.id.dateFilterView)
        dateFilterView.setOnDatePicked { picked ->
            filter = picked
            refreshByFilter()
        }

        getViewModel().records.observe(this,
            Observer { records: List<SessionRecord> ->
                this.onHistoryLoaded(
                    records.map { it.toBloodPressure() }
                )
            })
    }

    private fun onHistoryLoaded(records: List<ListItem>) {
        if (records.isNotEmpty()) {
            // Copied into a mutable list before the ad slot is inserted.
            val items: MutableList<ListItem> = ArrayList<ListItem>(records)
            // Index 1 places the ad slot after the first item, so [A, B] becomes [A, ad, B].
            // It is valid only because the list is non-empty; on an empty list add(1) would throw.
            items.add(1, AdSlot())

            historySection.setItems(items)
        } else {
            historySection.setItems(records)
        }
    }


    // Filter types: 1 day, 2 week, 3 month, 4 year, 5 custom range.
    private fun refreshByFilter() {
        // Type 5 with a null range, or any unlisted type, loads nothing.
        when (filter.type) {
            1 -> getViewModel().loadRecordsToday()
            2 -> {
                val range = DateRangeHelper.getDateRange(Date())
                getViewModel().loadRecordsInRange(range.first.time, range.second.time)
            }

            3 -> getViewModel().loadRecordsThisMonth()
            4 -> getViewModel().loadRecordsThisYear()
            5 -> filter.range?.let {
                getViewModel().loadRecordsInRange(
                    it.first,
                    it.second
                )
            }
        }
    }

    private fun setupHistoryList() {
        val adapter = MultiTypeAdapter()
        adapter.register(BloodHistoryDelegate(object :
            BloodHistoryDelegate.RecordRemoveListener {
            override fun onRemoveRequested(item: BloodPressure) {
                // The record is deleted from storage and also removed from the list at once,
                // without waiting for a reload.
                getViewModel().deleteRecord(item.uid)
                historySection.removeItem(item)

                // When the ad slot is the only row left, it is removed so it does not show
                // alone.
                if (historySection.getDataList().size == 1
                    && historySection.getDataList().get(0) is AdSlot
                ) {
                    historySection.removeAt(0)
                }
            }
        }))
        adapter.register(NativeAdAdapter(AdConfig.interstitialHigh))

        adapter.attach(historySection)

        val recyclerView = requireView().findViewById<RecyclerView>(R.id.rvHistory)
        recyclerView.setLayoutManager(
            LinearLayoutManager(
                requireContext(),
                RecyclerView.VERTICAL,
                false
            )
        )
        recyclerView.setAdapter(adapter)
    }

    override fun onRecordSelected(data: BloodPressure) {
        refreshByFilter()

        // Posted so the scroll runs after the list's pending layout.
        requireView().findViewById<RecyclerView>(R.id.rvHistory).post(Runnable { this.scrollToTop() })
    }

    override fun initViews() {
        // Paired with the unregister in onDestroy. EventBus refuses to register a class that has
        // no @Subscribe method, and onSaveBloodPressure is that method.
        // A view made again for the same fragment finds it registered already.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        setupHistoryList()
        setupDateFilter()

        refreshByFilter()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)

        super.onDestroy()
    }

    /**
     * Reloads every time this page becomes visible in its pager.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            refreshByFilter()
        }
    }

    /**
     * Delivered on the main thread. The empty body still satisfies EventBus's requirement for a
     * subscriber method.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSaveBloodPressure(event: BloodPressureEvent) {
        // No action is taken on this event.
    }

    private fun scrollToTop() {
        requireView().findViewById<RecyclerView>(R.id.rvHistory).smoothScrollToPosition(0)
    }
}
