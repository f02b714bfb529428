/*
 * Shows saved heart-rate measurements in a list with native ads mixed in, and a minimum, maximum
 * and average summary above it. initView builds the list and then loads the records, and the
 * records load again each time the page becomes visible. Each load puts one sample row ahead of
 * the stored records and hands the list to the inner adapter. It then notifies the ad-wrapping
 * adapter, which is the one attached to the RecyclerView. The summary is computed on a background
 * thread from the inner adapter's items and shown on the main thread, and both subscriptions are
 * added to the view model's jobManager.
 */
package app.history

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ads.control.ads.nativeAds.AperoAdPlacer
import com.velritra.heartrate.R
import app.base.BaseFragment
import app.base.BaseViewModel
import app.heartrate.helper.AdAdapterFactory
import app.heartrate.helper.NativeAdAdapter
import app.heartrate.helper.intOrDefault
import app.heartrate.helper.makeGone
import app.heartrate.helper.makeVisible
import app.model.HeartRateRecord
import com.ads.control.ads.wrapper.ApAdValue
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import settings.AppSettings

class HistoryFragment : BaseFragment<BaseViewModel>() {

    private var adapter: HistoryAdapter? = null
    private var adsAdapter: NativeAdAdapter? = null
    private var layoutId = R.layout.fragment_history

    override val viewModelClass: Class<BaseViewModel> = BaseViewModel::class.java

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun initView() {
        // setupList must run first, because onHistoryLoaded reaches the adapter only through the
        // field it sets, and while that field is null the update is skipped.
        setupList()
        loadHistory()
    }

    /**
     * Reloads each time the page becomes visible, so records saved elsewhere appear without
     * rebuilding the view.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            loadHistory()
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun loadHistory() {
        viewModel.jobManager.add(
            AppSettings.getInstance().loadHeartRates()
                .subscribe({
                    onHistoryLoaded(it.toMutableList())
                }) {
                    // On failure the list keeps whatever it last showed.
                    ignoreError(it)
                }
        )
    }

    // Errors while loading the history are ignored.
    private fun ignoreError(throwable: Throwable) {

    }

    private fun onHistoryLoaded(list: MutableList<HeartRateRecord>) {
        // A sample record is always shown first.
        adapter?.updateItems(listOf(HeartRateRecord().apply { type = 1 }).toMutableList().apply {
            addAll(list)
        })
        // The wrapper is notified rather than the inner adapter because the wrapper is the
        // RecyclerView's adapter.
        adsAdapter?.notifyDataSetChanged()
        // Runs after updateItems, so itemCount already includes the new records.
        refreshSummary()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun setupList() {
        val rv = requireView().findViewById<RecyclerView>(R.id.rvHistory)
        rv.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        adapter =
            HistoryAdapter(LayoutInflater.from(requireContext()))
        // Wraps the inner adapter and places native ads among its rows using the two given
        // layouts, with insertInterval = 2 setting the spacing; every listener callback below does
        // nothing.
        adsAdapter = AdAdapterFactory.createNativeAdAdapter(
            requireActivity(),
            "ca-app-pub-0000000000000000/0000000000",
            R.layout.ads_native_medium,
            R.layout.layout_native_medium_heart_rate,
            adapter!!,
            object : AperoAdPlacer.Listener {
                override fun onAdRevenuePaid(ad: ApAdValue?) {

                }

                override fun onAdLoaded(position: Int) {

                }
                override fun onAdClicked() {
                }

                override fun onAdImpression() {
                }
            },
            insertInterval = 2
        )
        // From here on, the RecyclerView reads both ads and records through the wrapper.
        requireView().findViewById<RecyclerView>(R.id.rvHistory).apply {
            adapter = this@HistoryFragment.adsAdapter
        }
    }

    private fun refreshSummary() {
        // The count includes the sample row, so one loaded record is enough for the summary.
        if (adapter?.itemCount.intOrDefault() > 1) {
            requireView().findViewById<ConstraintLayout>(R.id.clSum).makeVisible()
            requireView().findViewById<View>(R.id.line).makeVisible()
            // The summary is computed on the io scheduler, and the result is written on the main
            // thread because views may only be touched there.
            viewModel.jobManager.add(
                Observable.fromCallable {
                    computeSummary()
                }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        showSummary(it)
                    }
            )
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.clSum).makeGone()
            requireView().findViewById<View>(R.id.line).makeGone()
        }
    }

    // Minimum, maximum and average of the measured records.
    private fun computeSummary(): Triple<Int, Int, Int> {
        // Only type 2 records count, so the sample row (type 1) is left out. For example, minimums
        // 60, 90 and 75 give (60, 90, 75), and because the average uses integer division, 61 and
        // 62 give 123 / 2 = 61.
        val models = adapter!!.items.filter {
            it.type == 2
        }
        return Triple(
            models.minOf {
                it.minimum
            },
            models.maxOf {
                it.minimum
            },
            (models.sumOf { it.minimum } / models.size)
        )
    }

    private fun showSummary(summary: Triple<Int, Int, Int>) {
        // The three fields are filled in Triple order: first is the minimum, second the maximum
        // and third the average.
        requireView().findViewById<TextView>(R.id.tvMin)
            .text = summary.first.toString()
        requireView().findViewById<TextView>(R.id.tvMax)
            .text = summary.second.toString()

        requireView().findViewById<TextView>(R.id.tvAverage)
            .text = summary.third.toString()

    }
}
