/*
 * Hosts three pages (history, trends, analysis) behind a tab bar, and keeps the current page and
 * an empty-state placeholder in step with the view model's record data. Selecting a tab switches
 * the pager to the page at the same index. Opening the add screen goes through an interstitial ad
 * when one is ready. Records arrive back through an EventBus event and are saved by the view
 * model. Export turns the current page's lines into a CSV file and shares it. `init` clears
 * leftover fragments, builds the tabs, attaches listeners, selects the first tab and only then
 * loads records.
 */
package com.velritra.heartrate.function.blood

import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import ads.AdCallback
import ads.AdManager
import admodel.AdError
import admodel.InterstitialAd
import app.base.BaseActivity
import app.base.BaseFragment
import app.health.ui.BloodPressureHistoryFragment
import app.health.ui.BloodTypeFragment
import fragments.RecordPage
import app.health.ui.TrendsFragment
import app.heartrate.helper.ActivityNavigator
import app.heartrate.helper.FragmentPager
import app.heartrate.helper.isNonEmptyCollection
import app.heartrate.helper.makeGone
import app.heartrate.helper.makeVisible
import app.heartrate.helper.setOnSafeClickListener
import app.heartrate.helper.shareFile
import app.heartrate.helper.writeCsvSingle
import app.model.SessionRecord
import com.google.android.material.tabs.TabLayout
import com.velritra.heartrate.R
import com.velritra.heartrate.core.views.FontTextView
import event.BloodPressureEvent
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import heartrate.viewmodel.BloodPressureViewModel

class BloodPressureActivity : BaseActivity<BloodPressureViewModel>(), FragmentPager.Host {

    override fun getLayoutId() = R.layout.activity_blood_pressure
    override fun getContainerId() = R.id.flContainer
    override val viewModelClass = BloodPressureViewModel::class.java
    override fun getHostFragmentManager(): FragmentManager = supportFragmentManager

    /**
     * Holds the most recent ad request; it stays null until the first load and is replaced on
     * every call to loadInterstitialAd.
     */
    private var interstitialAd: InterstitialAd? = null

    /**
     * Created on first use and released in onDestroy.
     */
    private val pager: FragmentPager by lazy { FragmentPager(this, true) }
    /**
     * These getters call findViewById on every access instead of caching the view.
     */
    private val tabLayout: TabLayout get() = findViewById(R.id.tabLayout)
    private val tvAddData: FontTextView get() = findViewById(R.id.tvAddData)
    private val llNoData: View get() = findViewById(R.id.llNoData)

    // Every access builds a new list of page fragments.
    override fun getPages(): ArrayList<BaseFragment<*>> = arrayListOf(
            BloodPressureHistoryFragment(),
            TrendsFragment(),
            BloodTypeFragment()
        )
    /**
     * The order must match getPages, because a tab's position is passed straight to the pager as a
     * page index.
     */
    private val tabItems by lazy {
        listOf(
            R.string.history to R.drawable.ic_history,
            R.string.trends to R.drawable.ic_trends,
            R.string.analysis to R.drawable.ic_analysis
        )
    }

    private fun setupViews() {
        findViewById<View>(R.id.ivBack).setOnClickListener { finish() }
        tvAddData.setOnSafeClickListener {
            // The add screen opens only after the ad closes or fails, or at once when no ad is
            // ready.
            showAdThen {
                ActivityNavigator.openAddBloodPressure(this@BloodPressureActivity)
            }
        }

        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tintUnselectedTab(tab!!)
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                // A null tab falls back to page 0.
                pager.selectPage(tab?.position ?: 0)
                tintSelectedTab(tab!!)
            }
        })

        // A single new record is added to the current page, while the recent-records list decides
        // whether the placeholder shows.
        viewModel.bloodPressure.observe(this, ::updateData)
        viewModel.recentRecords.observe(this, ::updateNoDataView)
        findViewById<View>(R.id.ivExport).setOnClickListener { exportData() }
    }

    private fun updateData(data: SessionRecord?) {
        data?.let {
            (pager.getCurrentPage() as? RecordPage)?.addRecord(it)
            // The first record to arrive hides the placeholder.
            if (llNoData.visibility == View.VISIBLE) {
                llNoData.makeGone()
            }
        }
    }

    private fun updateNoDataView(list: List<SessionRecord>?) {
        // A null or empty list shows the placeholder with its image.
        if (list.isNonEmptyCollection()) {
            llNoData.makeGone()
        } else {
            llNoData.makeVisible()
            findViewById<ImageView>(R.id.ivNoData).setImageResource(R.drawable.image_no_data)
        }
    }

    /**
     * Export does nothing unless the current page is a RecordPage with at least one line. The
     * result is shared on the main thread; an error is printed and its message shown in a toast.
     */
    private fun exportData() {
        val lines = (pager.getCurrentPage() as? RecordPage)
            ?.exportLines()
        if (lines.isNullOrEmpty()) return
        // The subscription is held in the view model's jobManager rather than dropped.
        viewModel.jobManager.add(
            Single.just(lines).map { it.buildCsv() }.flatMap { csvContent ->
                writeCsvSingle(csvContent)
            }.observeOn(AndroidSchedulers.mainThread())
                .subscribe({ shareFile(it, "text/*") }, {
                    it.printStackTrace()
                    Toast.makeText(this, it.localizedMessage, Toast.LENGTH_SHORT).show()
                })
        )
    }

    /**
     * Writes the header row, then each element's toString joined by newlines, with no trailing
     * newline; for the lines "a" and "b" the result is the header, "a" and "b" on three lines.
     */
    private fun List<*>.buildCsv(): String {
        return buildString {
            append("Date, Time, Systolic, Diastolic, Pulse, My notes\n")
            append(joinToString("\n"))
        }
    }

    private fun tintSelectedTab(tab: TabLayout.Tab) {
        tab.icon?.setTint(ContextCompat.getColor(this, R.color.primary_light))
        // The label is looked up as text1 inside the tab's custom view, so a tab without that view
        // changes only its icon.
        tab.customView
            ?.findViewById<FontTextView>(android.R.id.text1)
            ?.setTextColor(ContextCompat.getColor(this, R.color.primary_light))
    }

    private fun selectFirstTab() {
        // addTab has already selected the first tab before the listener was attached, so select()
        // only counts as a reselect, and the tint is applied here by hand.
        tabLayout.getTabAt(0)?.apply {
            select()
            tintSelectedTab(this)
        }
        tvAddData.text = "+ ${getString(R.string.add_data)}"
    }

    /**
     * Each call starts a new request, even if an earlier ad is still loading.
     */
    private fun loadInterstitialAd() {
        Log.i("adsdev: ", "loadInterestAds History")
        interstitialAd = AdManager.getInstance()
            .loadInterstitial(
                this,
                "ca-app-pub-0000000000000000/0000000000"
            )
    }

    private fun tintUnselectedTab(tab: TabLayout.Tab) {
        tab.icon?.setTint(ContextCompat.getColor(this, R.color.color_gray_4))
        tab.customView
            ?.findViewById<FontTextView>(android.R.id.text1)
            ?.setTextColor(ContextCompat.getColor(this, R.color.color_gray_4))
    }

    private fun createTabs() {
        // Clearing first keeps repeated calls from adding duplicate tabs.
        tabLayout.removeAllTabs()
        tabItems.forEach { (titleRes, iconRes) ->
            tabLayout.newTab().run {
                // The custom view is set before the text and icon, so these values fill that
                // layout's views.
                setCustomView(R.layout.custom_tab_blood)
                text = getString(titleRes)
                icon = ContextCompat.getDrawable(this@BloodPressureActivity, iconRes)
                tabLayout.addTab(this)
            }
        }
    }

    /**
     * With a ready ad, the action runs when the ad closes or fails to show. Otherwise it runs at
     * once, and the next ad is loaded.
     */
    private fun showAdThen(action: () -> Unit) {
        // A null ad counts as not ready.
        if (interstitialAd?.isReady() == true) {
            AdManager.getInstance().showInterstitial(
                this@BloodPressureActivity,
                interstitialAd,
                object : AdCallback() {

                    override fun onAdFailedToShow(adError: AdError?) {
                        super.onAdFailedToShow(adError)
                        Log.i("adsdev: ", "onAdFailedToShow:${adError?.message}")
                        action.invoke()
                    }

                    override fun onAdClosed() {
                        Log.i("adsdev: ", "onAdClosed: start content and finish main")
                        action.invoke()

                    }
                }, true
            )

        } else {
            action.invoke()
            // After a miss, the next ad is requested so a later click can show it.
            loadInterstitialAd()
        }
    }

    override fun onNetworkAvailable() {
        Log.i("adsdev: ", "onNetworkAvailable ${interstitialAd?.isReady() != true}")
        // The ad is reloaded only when none is ready, and the load is posted to the UI thread.
        if (interstitialAd?.isReady() != true) {
            runOnUiThread { loadInterstitialAd() }
        }
    }

    override fun init() {
        loadInterstitialAd()
        EventBus.getDefault().register(this)
        // Removing every fragment the manager still holds, committed at once, means the pager
        // starts from an empty container.
        supportFragmentManager.beginTransaction().apply {
            supportFragmentManager.fragments.forEach { remove(it) }
        }.commitNowAllowingStateLoss()
        createTabs()
        setupViews()
        selectFirstTab()
        // The pager is set to page 0 directly, because the selection listener did not fire for the
        // first tab.
        pager.selectPage(0)
        viewModel.loadRecords()
        viewModel.loadDefaultTagsIfEmpty()
    }

    override fun onDestroy() {
        super.onDestroy()
        pager.release()
        // This balances the register call in init.
        EventBus.getDefault().unregister(this)
    }

    override fun onPause() {
        // Network callbacks are active only between onResume and onPause.
        unregisterNetwork()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        registerNetwork()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSaveBloodPressure(event: BloodPressureEvent) {
        // An event without a record is ignored.
        event.record?.let(viewModel::saveRecord)
    }
}
