/*
 * Lists info topics under group titles and opens a tapped topic in InfoActivity, sending alternate
 * opens through an interstitial ad first. initViews preloads the ad and then builds the list. Each
 * tapped row's string resource id comes back through onClick, which counts opens in preferences
 * before starting the activity either directly or from the ad callback.
 */
package info

import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ads.AdPlacement
import app.ads.AdConfig
import app.bloodpressure.booleanOrDefault
import app.common.BaseViewModelFragment
import app.common.DisposableViewModel
import app.prefs.PrefsManager
import com.velritra.heartrate.R
import com.velritra.heartrate.function.info.InfoActivity
import ui.widget.DataListAdapter
import ui.widget.MultiTypeAdapter

class InfoFragment : BaseViewModelFragment<DisposableViewModel>() {

    private var interstitialAd: AdPlacement? = null

    private val adapter by lazy { DataListAdapter<InfoGroup>() }

    override fun getLayoutId(): Int = R.layout.fragment_info


    override fun getViewModelClass(): Class<DisposableViewModel> = DisposableViewModel::class.java

    override fun initViews() {
        loadInterstitialAd()
        setupRecyclerView()
        populateInfos()
    }

    override fun onNetworkAvailable() {
        // Reloads when the chain yields no visible ad. runOnUiThread moves the reload to the main
        // thread, and nothing happens if the fragment has no activity.
        if (!interstitialAd?.getLoadedAd()?.isVisible().booleanOrDefault()) {
            activity?.runOnUiThread {
                loadInterstitialAd()
            }
        }
    }

    override fun onPause() {
        // Monitoring starts after super.onResume and stops before super.onPause, so it covers only
        // the resumed period.
        stopNetworkMonitoring()

        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        startNetworkMonitoring()
    }

    private fun loadInterstitialAd() {
        interstitialAd = AdPlacement.create("inter_info", AdConfig.getRewardId())
        interstitialAd?.preload(requireContext())
    }

    private fun setupRecyclerView() {
        // requireView throws unless the view exists, so initViews must run after the layout is
        // created.
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.rvInfo)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        val multiTypeAdapter = MultiTypeAdapter()
        multiTypeAdapter.register(
            InfoGroupAdapter(::onClick)
        )
        // attach links the DataListAdapter whose items populateInfos sets later.
        multiTypeAdapter.attach(adapter)
        recyclerView.adapter = multiTypeAdapter
    }

    private fun onClick(infoId: Int) {
        maybeShowAd {
            startActivity(
                Intent(requireContext(), InfoActivity::class.java)
                    .putExtra("bundle_id_info", infoId)
            )
        }
    }

    private fun populateInfos() {
        // Each Int in these lists is a string resource id, used both as the row text and as the
        // infoId sent in the bundle_id_info extra. The symptom group has no rows, so only its
        // title shows.
        adapter.setItems(
            listOf(
                InfoGroup(
                    R.string.title_symptom, listOf()
                ),
                InfoGroup(
                    R.string.title_about,
                    listOf(
                        R.string.title_about_bp,
                        R.string.title_about_ht,
                        R.string.title_about_lt,
                        R.string.title_about_dyslipidemia
                    )
                )
        ))
    }

    // Shows the interstitial before every other opened info.
    private fun maybeShowAd(action: () -> Unit) :Unit {
        val prefs = PrefsManager.get()
        val currentCount = prefs.get("prefs_count_view_info", Int::class.java)
        val nextCount = currentCount + 1
        // Example: a stored 0 gives 1, which is odd, so the ad is shown; a stored 1 gives 2, so
        // the activity starts at once.
        if ( nextCount % 2 == 1) {
            showAd(action)
        } else {
            action()
        }
        // The count is saved after dispatching, so the next tap sees it.
        prefs.put("prefs_count_view_info", nextCount)
    }

    private fun showAd(action: () -> Unit) {
        interstitialAd?.showAdWithCallback(requireContext(), action)
    }

}
