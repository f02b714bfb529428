/*
 * Shows a two-level list of info entries and opens the detail screen when an entry is tapped,
 * showing an interstitial ad on every other tap. A tap starts in the nested text adapter, passes
 * through the section adapter to onClick, and then goes through maybeShowAd and showAdThen. Those
 * run the navigation either directly or from the ad callbacks. The ad is loaded in initView. It is
 * loaded again if it was not ready when needed, or if the network comes back while the fragment is
 * resumed.
 */
package app.info

import android.content.Intent
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapter.ItemAdapter
import adapter.RecyclerAdapter
import admodel.AdShowError
import admodel.InterstitialAdHolder
import ads.AdCallback
import ads.AdManager
import app.base.BaseFragment
import app.base.BaseViewModel
import app.heartrate.helper.booleanOrDefault
import com.velritra.heartrate.R
import com.velritra.heartrate.function.info.InfoActivity
import prefs.AppSettings

class InfoFragment : BaseFragment<BaseViewModel>() {

    private var interstitialAd: InterstitialAdHolder? = null
    private val sections: ItemAdapter<InfoSection> by lazy { ItemAdapter<InfoSection>() }

    override val viewModelClass = BaseViewModel::class.java

    override fun getLayoutId(): Int = R.layout.fragment_info

    override fun initView() {
        loadInterstitialAd()
        // The click handler goes to InfoSectionAdapter, which hands it to each nested
        // InfoTextAdapter, so onClick receives the string resource id of the tapped line.
        setupRecyclerView(
            container = view?.findViewById<View>(R.id.rvInfo) as RecyclerView,
            adapter = sections,
            onItemClick = ::onClick
        )
        loadSections()
    }

    override fun onNetworkAvailable() {
        Log.i("jdoe: ", "onNetworkAvailable " + !interstitialAd?.isReady().booleanOrDefault())
        // Reload only when no ready ad is held; runOnUiThread keeps the load on the main thread
        // whichever thread reports the network.
        if (!interstitialAd?.isReady().booleanOrDefault()) {
            activity?.runOnUiThread { loadInterstitialAd() }
        }
    }

    override fun onPause() {
        // Network callbacks exist only between onResume and onPause, so reloads triggered by
        // connectivity happen only while the fragment is in the foreground.
        unregisterNetwork()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        registerNetwork()
    }

    private fun loadSections() {
        // Each line's string resource id is also the extra passed to InfoActivity, giving 14
        // tappable entries across two sections.
        sections.setItems(
            listOf(
                InfoSection(
                    R.string.info_1,
                    listOf(
                        R.string.info_1_1,
                        R.string.info_1_2,
                        R.string.info_1_3,
                        R.string.info_1_4,
                        R.string.info_1_5,
                        R.string.info_1_6,
                        R.string.info_1_7,
                        R.string.info_1_8,
                        R.string.info_1_9
                    )
                ),
                InfoSection(
                    R.string.info_2, listOf(
                        R.string.info_2_1,
                        R.string.info_2_2,
                        R.string.info_2_3,
                        R.string.info_2_4,
                        R.string.info_2_5
                    )
                )
            )
        )
    }

    private fun setupRecyclerView(container: RecyclerView,
                                  adapter: ItemAdapter<InfoSection>,
                                  onItemClick: (Int) -> Unit) {
        with(container) {
            layoutManager = LinearLayoutManager(requireContext())
            this.adapter = RecyclerAdapter<InfoSection>().apply {
                addItemFactory(InfoSectionAdapter(onItemClick))
                attachItemAdapter(adapter)
            }
        }
    }

    // Every odd-numbered info view tries to show an interstitial before the action
    private fun maybeShowAd(action: () -> Unit) {
        val appSettings = AppSettings.getInstance()
        // The stored count goes up by one per tap: a stored 0 gives 1, which is odd and tries an
        // ad, while a stored 1 gives 2 and navigates directly.
        val count = appSettings.get(
            "prefs_count_view_info",
            Int::class.java
        ) + 1
        if (count % 2 == 1) {
            showAdThen(
                action = action
            )
        } else {
            action()
        }
        // The new count is saved in both branches, after the ad or navigation has been started.
        appSettings.put(
            "prefs_count_view_info", count
        )
    }

    private fun showAdThen(action: () -> Unit) {
        // With a ready ad, navigation waits for the ad to close or fail to show, and runs from
        // whichever callback fires.
        if (interstitialAd?.isReady().booleanOrDefault()) {
            AdManager.getInstance()
                .showInterstitial(
                    requireContext(),
                    interstitialAd,
                    object : AdCallback() {

                        override fun onAdFailedToShow(adError: AdShowError?) {
                            super.onAdFailedToShow(adError)
                            Log.i("jdoe: ", "onAdFailedToShow:" + adError?.message)
                            action()
                        }

                        override fun onAdClosed() {
                            Log.i("jdoe: ", "onAdClosed: start content and finish main")
                            action()
                        }
                    },
                    true
                )
        } else {
            // With no ready ad the tap navigates at once, and a new load starts so a later
            // odd-numbered tap can show one.
            action()
            loadInterstitialAd()
        }
    }

    private fun loadInterstitialAd() {
        Log.i("jdoe: ", "loadInterestAds History")
        interstitialAd = AdManager.getInstance().loadInterstitial(
            requireContext(),
            "YOUR_INTERSTITIAL_AD_UNIT_ID"
        )
    }

    private fun onClick(infoId: Int) {
        maybeShowAd {
            val intent = Intent(requireContext(), InfoActivity::class.java)
            intent.putExtra("bundle_id_info", infoId)
            startActivity(intent)
        }
    }

}
