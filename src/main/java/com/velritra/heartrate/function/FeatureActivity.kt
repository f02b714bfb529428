/*
 * Home screen that shows the latest heart-rate and blood-pressure readings and opens the measuring
 * screens behind an interstitial ad. init refreshes settings, starts the native and interstitial
 * ad loads, fills the text views from two async sources and wires the two category cards. Card
 * clicks go through gateWithAd, which alternates between showing the interstitial first and
 * running the navigation directly. If the interstitial isn't ready, the navigation runs at once
 * and a new ad is requested. A network listener, registered in onCreate and removed in onDestroy,
 * reloads the interstitial when connectivity returns. Leaving by back needs two presses.
 */
package com.velritra.heartrate.function

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.base.BaseActivity
import app.base.BaseViewModel
import com.ads.control.admob.Admob
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import com.google.firebase.analytics.FirebaseAnalytics
import com.velritra.heartrate.R
import com.velritra.heartrate.core.views.FontTextView
import com.velritra.heartrate.room.AppDatabase
import app.heartrate.helper.ActivityNavigator
import app.heartrate.helper.GreetingHelper
import app.heartrate.helper.booleanOrDefault
import app.heartrate.helper.completeAfterDelay
import app.heartrate.helper.isNonEmptyCollection
import app.heartrate.helper.makeGone
import app.heartrate.helper.makeVisible
import app.model.HeartRateRecord
import app.model.SessionRecord
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import com.ads.control.ads.wrapper.ApInterstitialAd
import settings.AppSettings

class FeatureActivity : BaseActivity<BaseViewModel>() {

    private var layoutId = R.layout.activity_feature
    private var interstitialAd: ApInterstitialAd? = null
    private var exitPending = false
    /**
     * Starts at 1, so the first card click is odd and goes through the ad.
     */
    private var clickCount = 1


    override val viewModelClass = BaseViewModel::class.java

    override fun getLayoutId() = layoutId

    override fun init() {
        AppSettings.getInstance().refresh()

        loadNativeAd()

        loadInterstitialAd()

        populateViews()

        bindCategoryClicks()
    }

    @SuppressLint("CheckResult")
    override fun onBackPressed() {
        // The first press sets exitPending and shows a toast, and a 1000 ms timer clears the flag.
        // Only a second press within that second reaches super and leaves the screen.
        if (exitPending) {
            super.onBackPressed()
        } else {
            exitPending = true
            es.dmoral.toasty.Toasty.normal(
                this, getString(R.string.click_again_to_exit)
            ).show()
            1000L.completeAfterDelay().subscribe { resetExitFlag() }
        }
    }

    private fun loadNativeAd() {
        Admob.getInstance().loadNativeAd(
            this,
            "ca-app-pub-0000000000000000/0000000002",
            object : com.ads.control.funtion.AdCallback() {
                override fun onAdFailedToLoad(loadAdError: LoadAdError?) {
                    super.onAdFailedToLoad(loadAdError)
                    Log.e("AperoAd", "onAdFailedToLoad : NativeAd")
                    // On failure the whole ad frame is hidden, so no empty slot stays on screen.
                    findViewById<FrameLayout>(R.id.flAdsNative).makeGone()
                }

                override fun onUnifiedNativeAdLoaded(unifiedNativeAd: NativeAd) {
                    super.onUnifiedNativeAdLoaded(unifiedNativeAd)
                    // Renders the loaded ad with the ads_native_black layout into
                    // flNativeContainer, passing the shimmer placeholder along with the container.
                    com.ads.control.ads.AperoAd.getInstance().populateNativeAdView(
                        this@FeatureActivity, com.ads.control.ads.wrapper.ApNativeAd(R.layout.ads_native_black, unifiedNativeAd),
                        findViewById<FrameLayout>(R.id.flNativeContainer),
                        findViewById<ShimmerFrameLayout>(R.id.shimmerNativeAd)
                    )
                }
            })
    }

    private fun resetExitFlag() {
        exitPending = false
    }

    private fun loadInterstitialAd() {
        Log.i("devlog: ", "loadInterestAds History")
        // Replaces the previous reference. Each call asks AperoAd for a new interstitial object
        // for this unit.
        interstitialAd = com.ads.control.ads.AperoAd.getInstance().getInterstitialAds(this, "ca-app-pub-0000000000000000/0000000003")
    }

    @SuppressLint("CheckResult")
    private fun populateViews() {
        findViewById<FontTextView>(R.id.tvHiThere).text = getString(R.string.hi_there) + ","
        // Spaces become line breaks so each word of the label sits on its own line, e.g. "Heart
        // Rate" becomes "Heart\nRate".
        findViewById<FontTextView>(R.id.tvHeartRate).text = getString(R.string.heart_rate).replace(" ", "\n")
        findViewById<FontTextView>(R.id.tvBloodPressure).text = getString(R.string.blood_pressure).replace(" ", "\n")
        findViewById<FontTextView>(R.id.tvGreeting).text = GreetingHelper.getGreeting(this)
        // An error hides the pulse views, the same as an empty list does.
        AppSettings.getInstance().loadHeartRates().subscribe(
            { records -> showPulseData(records) },
            { e -> hidePulseData(e) },
        )
        // Room rejects queries on the main thread by default, so the read runs on the IO scheduler
        // and the result comes back on the main thread. The empty error handler keeps RxJava from
        // raising OnErrorNotImplementedException, and on error the views keep their layout state.
        Observable.fromCallable { loadBloodPressureRecords() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ records -> showBloodPressureData(records) },
                { }
            )
    }

    private fun showPulseData(records: List<HeartRateRecord>) {
        if (records.isNotEmpty()) {
            // Shows the first record's minimum as the pulse, so which reading appears depends on
            // the order loadHeartRates returns.
            val record = records.first()
            findViewById<FontTextView>(R.id.tvPulse).makeVisible()
            findViewById<FontTextView>(R.id.tvBpm).makeVisible()
            findViewById<FontTextView>(R.id.tvPulse).text = record.minimum.toString()
        } else {
            findViewById<FontTextView>(R.id.tvPulse).makeGone()
            findViewById<FontTextView>(R.id.tvBpm).makeGone()
        }
    }

    private fun hidePulseData(e: Throwable) {
        findViewById<FontTextView>(R.id.tvPulse).makeGone()
        findViewById<FontTextView>(R.id.tvBpm).makeGone()
    }

    private fun loadBloodPressureRecords(): List<SessionRecord> {
        return AppDatabase.build(this).bloodPressureDao().getAll()
    }

    private fun showBloodPressureData(records: List<SessionRecord>?) {
        // A null or empty list hides both views. The !! below relies on this check. The query has
        // no order, so the newest reading is picked by its timestamp.
        if (records.isNonEmptyCollection()) {
            findViewById<FontTextView>(R.id.tvBlood).makeVisible()
            findViewById<FontTextView>(R.id.tvHg).makeVisible()
            val record: SessionRecord = records!!.maxBy { it.timestamp }
            // Formats the reading as "systolic / diastolic". For example, readings stamped 100 and
            // 250 show the one stamped 250, as "120 / 80".
            findViewById<FontTextView>(R.id.tvBlood).text =
                record.systolic.toString() + " / " + record.diastolic.toString()
        } else {
            findViewById<FontTextView>(R.id.tvBlood).makeGone()
            findViewById<FontTextView>(R.id.tvHg).makeGone()
        }
    }

    private fun bindCategoryClicks() {
        findViewById<ConstraintLayout>(R.id.clHeartRate).setOnClickListener { onHeartRateClicked(this, it) }
        findViewById<ConstraintLayout>(R.id.clBloodPressure).setOnClickListener { onBloodPressureClicked(this, it) }
    }

    /**
     * Logs the category event first, so the event is recorded even when the ad is shown before
     * navigation.
     */
    private fun onHeartRateClicked(activity: FeatureActivity, view: View) {
        FirebaseAnalytics.getInstance(activity).logEvent("select_category_heartrate", Bundle())
        activity.gateWithAd { ActivityNavigator.openMain(activity) }
    }

    private fun onBloodPressureClicked(activity: FeatureActivity, view: View) {
        FirebaseAnalytics.getInstance(activity).logEvent("select_category_bloodpressure", Bundle())
        activity.gateWithAd { ActivityNavigator.openBloodPressure(activity) }
    }

    // Shows the interstitial on every other click.
    private fun gateWithAd(action: () -> Unit) {
        AppSettings.getInstance()

        // Clicks on both cards share one counter: 1 shows the ad, 2 goes straight through, 3 shows
        // the ad again. The counter is incremented only after the action or the ad has been
        // started.
        val shouldShowAd = clickCount % 2 == 1
        if (shouldShowAd) {
            showAdThenRun(action)
        } else {
            action()
        }
        clickCount++
    }

    private fun showAdThenRun(action: () -> Unit) {
        // When the ad is ready, forceShowInterstitial runs the action through AdCloseListener
        // after the ad closes or fails to show. Otherwise the action runs at once, so navigation
        // doesn't wait, and a fresh ad is requested for the next gated click.
        if (interstitialAd?.isReady().booleanOrDefault()) {
            com.ads.control.ads.AperoAd.getInstance().forceShowInterstitial(
                this, interstitialAd,
                AdCloseListener(action),
                true
            )
        } else {
            action()
            loadInterstitialAd()
        }
    }

    override fun onNetworkAvailable() {
        Log.i("devlog: ", "onNetworkAvailable ${!(interstitialAd?.isReady().booleanOrDefault())}")
        if (!(interstitialAd?.isReady().booleanOrDefault())) {
            // runOnUiThread makes the reload start on the main thread, whichever thread delivers
            // the network callback.
            runOnUiThread { reloadInterstitialAd() }
        }
    }

    private fun reloadInterstitialAd() {
        loadInterstitialAd()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Pairs with unregisterNetwork in onDestroy, so onNetworkAvailable can arrive only between
        // the two.
        registerNetwork()
    }

    override fun onDestroy() {
        unregisterNetwork()
        super.onDestroy()
    }
}
