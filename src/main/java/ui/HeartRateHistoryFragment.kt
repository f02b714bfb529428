/*
 * Shows the heart rate history as one list: a fixed sample row first, then the records from
 * PrefsManager, with an ad row at index 2, and above it a min/max/average summary panel. initViews
 * attaches the RecyclerView through setupRecycler before the first loadData. Each load, including
 * the one run whenever the page becomes visible, replaces listAdapter's rows and then runs
 * updateSummary. The summary is computed on an io thread from listAdapter's current rows and
 * written back on the main thread. Every subscription is added to the view model's disposables.
 */
package ui

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ads.AdConfig
import app.bloodpressure.filterMap
import app.bloodpressure.setGone
import app.bloodpressure.setVisible
import app.common.BaseViewModelFragment
import app.common.DisposableViewModel
import app.model.HeartRateRecord
import app.prefs.PrefsManager
import com.velritra.heartrate.R
import data.model.ListItem
import data.model.AdSlot
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import ui.widget.DataListAdapter
import ui.widget.MultiTypeAdapter

class HeartRateHistoryFragment :
    BaseViewModelFragment<DisposableViewModel>() {

    /**
     * Returned by getLayoutId for the base fragment to inflate.
     */
    private var layoutId = R.layout.fragment_history_heart_rate
    /**
     * Holds the rows: setupRecycler attaches it to the MultiTypeAdapter, onDataLoaded replaces its
     * items and computeSummary reads them back.
     */
    private val listAdapter = DataListAdapter<ListItem>()

    override fun getViewModelClass(): Class<DisposableViewModel> {
        return DisposableViewModel::class.java
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun initViews() {
        // setupRecycler runs first, so the RecyclerView already shows listAdapter when the first
        // rows arrive.
        setupRecycler()
        loadData()
    }

    /**
     * Reloads each time the page turns visible, so the list and summary follow the current stored
     * records.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            loadData()
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun loadData() {
        // Errors from the stored-data stream go to ignoreError and leave the current rows in
        // place.
        getViewModel().getDisposables().add(
            PrefsManager.getInstance()
                .observeMeasureInfo()
                .subscribe({ onDataLoaded(this, it) }, { ignoreError(it) })
        )
    }

    /**
     * Example: with two stored records the rows become [sample, r1, ad, r2]; with one, [sample,
     * r1, ad]; with none, only [sample] and no ad, because the size is 1.
     */
    private fun onDataLoaded(fragment: HeartRateHistoryFragment, list: List<ListItem>) {
        // A sample entry leads the list; an ad slot is placed third
        val rows = listOf<ListItem>(HeartRateRecord().also {
            it.type = 1
        }).toMutableList()
        rows.addAll(list)
        if (rows.size > 1) {
            rows.add(2, AdSlot())
        }
        fragment.listAdapter.setItems(rows)

        // Runs after setItems, so the summary reads the new rows.
        fragment.updateSummary()
    }

    private fun setupRecycler() {
        val historyListId = R.id.rvHistory
        val multiTypeAdapter = MultiTypeAdapter()
        multiTypeAdapter.register(MeasureHistoryAdapter())
        multiTypeAdapter.register(NativeAdAdapter(AdConfig.rewardInterId))
        multiTypeAdapter.attach(listAdapter)
        requireView().findViewById<RecyclerView>(historyListId).layoutManager =
            LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(historyListId).adapter = multiTypeAdapter
    }

    /**
     * Keeps only readings of type 2, so the sample row (type 1) and the AdSlot stay out of the
     * summary.
     */
    private object MeasureSecondaryFilter : Function1<ListItem?, Boolean> {
        override operator fun invoke(item: ListItem?) = item is HeartRateRecord && item.type == 2; }

    /**
     * Applied only to items that MeasureSecondaryFilter has passed, so the cast only sees
     * HeartRateRecord values.
     */
    private object MeasureCast : Function1<ListItem?, HeartRateRecord> {
        override operator fun invoke(item: ListItem?) = item as HeartRateRecord; }

    private fun updateSummary() {
        // More than two rows means at least one item besides the sample and ad rows: [sample, r1,
        // ad] has 3 and shows the panel, while [sample] alone hides it.
        if (listAdapter.getDataList().size > 2) {
            requireView().findViewById<ConstraintLayout>(R.id.clSum).setVisible()
            requireView().findViewById<View>(R.id.line).setVisible()
            val fragment = this
            getViewModel().getDisposables().add(
                Observable.fromCallable { computeSummary(fragment) }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { showSummary(fragment, it) }
            )
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.clSum).setGone()
            requireView().findViewById<View>(R.id.line).setGone()
        }
    }

    private fun computeSummary(fragment: HeartRateHistoryFragment): Triple<Int, Int, Int> {
        val list = fragment.listAdapter.getDataList()
        val readings = list.filterMap(
            MeasureSecondaryFilter,
            MeasureCast
        )
        val min = readings.minOf { it.minimum }
        val max = readings.maxOf { it.minimum }
        var avg = 0
        for (reading in readings) {
            avg += reading.minimum
        }
        // Integer division truncates: minimums of 70 and 71 sum to 141 and give 70.
        avg /= readings.size
        return Triple(min, max, avg)
    }

    /**
     * Reached through observeOn(mainThread) in updateSummary, which the TextView writes need.
     */
    private fun showSummary(fragment: HeartRateHistoryFragment, summary: Triple<Int, Int, Int>) {
        fragment.requireView().findViewById<TextView>(R.id.tvMin).text =
            summary.first.toString()
        fragment.requireView().findViewById<TextView>(R.id.tvMax).text =
            summary.second.toString()
        fragment.requireView().findViewById<TextView>(R.id.tvAverage).text =
            summary.third.toString()
    }

    /**
     * Serves only as the error handler, so errors end here and go no further.
     */
    private fun ignoreError(e: Throwable) {}
}
