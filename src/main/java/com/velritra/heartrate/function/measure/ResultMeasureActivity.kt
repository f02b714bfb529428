/*
 * Shows a HeartRateRecord taken from a sticky EventBus event: it fills the value, label, date and
 * time fields and places a thumb along a bar. It also hosts a native ad and an interstitial. init
 * reads the sticky event and then removes it, so the record is used once, and showResult then
 * renders it. The exit icon shows the interstitial if it is loaded before finishing, while Close
 * finishes at once. Network monitoring runs from onCreate to onDestroy and reloads the
 * interstitial whenever the network returns and no ad is loaded.
 */
package com.velritra.heartrate.function.measure

import com.ads.control.funtion.AdCallback
import admodel.AdShowError
import admodel.InterstitialAdWrapper
import admodel.NativeAdWrapper
import ads.AdManager
import ads.AdShowCallback
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import app.base.BaseActivity
import app.base.BaseViewModel
import com.ads.control.admob.Admob
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import com.velritra.heartrate.R
import app.heartrate.helper.BloodPressureHelper
import app.heartrate.helper.formatDate
import app.heartrate.helper.makeGone
import app.heartrate.helper.orFalse
import app.heartrate.helper.orZero
import app.model.HeartRateRecord
import org.greenrobot.eventbus.EventBus

class ResultMeasureActivity : BaseActivity<BaseViewModel>() {
    private var adsEnabled: Boolean = false
    private val layoutId = R.layout.activity_result_measure
    /**
     * Null until loadInterstitialAd runs, and each reload replaces it with a new wrapper.
     */
    private var interstitialAd: InterstitialAdWrapper? = null
    /**
     * Stays null when no sticky HeartRateRecord was posted, and then showResult leaves the layout
     * untouched.
     */
    private var result: HeartRateRecord? = null

    private fun bindClickListeners() {
        findViewById<TextView>(R.id.tvClose).setOnClickListener { this@ResultMeasureActivity.closeOnCloseClick(it) }
        findViewById<AppCompatImageView>(R.id.ivExit).setOnClickListener { this@ResultMeasureActivity.onExitClick(it) }
    }

    private fun showResult() {
        val result = this.result
        if (result != null) {
            // Fields map as written here: minimum is the shown value, value drives the activity
            // level, maximum fills the years_old text and average drives the pulse label, with a
            // null average read as 0.
            findViewById<TextView>(R.id.tvValue).text = result.minimum.toString()

            findViewById<TextView>(R.id.tvActivityLevel).text =
                BloodPressureHelper.getActivityLevelLabel(result.value, this)
            findViewById<TextView>(R.id.tvAge).text =
                String.format(getString(R.string.years_old), result.maximum)
            findViewById<TextView>(R.id.tvPulse).text =
                BloodPressureHelper.getPulseLabel(result.average.orZero(), this)
            // The pattern puts two spaces between the date and the time, so splitting on a double
            // space gives the date and the time. If formatDate returns null or the split yields
            // one part, tvDate and tvTime keep their layout text.
            val formatDate = formatDate(result.date, "MMM dd, yyyy  HH:mm")
            formatDate?.split("  ")?.let {
                if (it.size > 1) {
                    findViewById<TextView>(R.id.tvDate).text = it[0]
                    findViewById<TextView>(R.id.tvTime).text = it[1]
                }
            }
            // post defers the thumb placement until after layout, when viewBar has a measured
            // width. Called directly from init, the width would still be 0.
            findViewById<View>(R.id.viewBar).post { this@ResultMeasureActivity.adjustThumbPosition(result) }

        }
    }

    private fun adjustThumbPosition(result: HeartRateRecord) {
        // The margin is minimum × 0.5 percent of the bar width. Example: minimum 80 gives 0.4, and
        // on a 500 px bar that is 200 px. A minimum of 200 reaches the full width. The product is
        // truncated by toInt.
        val marginPercent = (result.minimum * 0.5f) / 100
        val marginValue =
            (marginPercent * (findViewById<View>(R.id.viewBar).width)).toInt()
        // Cloning the current layout constraints and then applying them back changes only the
        // thumb's start margin and keeps every other constraint.
        val constraintSet = ConstraintSet()
        constraintSet.clone(findViewById<ConstraintLayout>(R.id.layoutResult))
        constraintSet.setMargin(R.id.viewThumb, ConstraintSet.START, marginValue)
        constraintSet.applyTo(findViewById<ConstraintLayout>(R.id.layoutResult))
    }

    private fun showInterstitialThenFinish() {
        // orFalse treats a null wrapper as not loaded, so without an ad the screen finishes
        // straight away.
        if (interstitialAd?.isLoaded().orFalse()) {
            AdManager.getInstance()
                .showInterstitial(
                    this,
                    interstitialAd,
                    object :
                        AdShowCallback() {
                        override fun onAdFailedToShow(error: AdShowError?) {
                            super.onAdFailedToShow(error)
                            Log.i(
                                "appdev: ",
                                "onAdFailedToShow:${error!!.message}"
                            )
                            finish()
                        }

                        override fun onAdClosed() {
                            Log.i(
                                "appdev: ",
                                "onAdClosed: start content and finish main"
                            )
                            // finish() happens in onAdClosed, so the screen stays open until the
                            // ad is dismissed; an ad that fails to show finishes it at once.
                            finish()
                        }
                    },
                    true
                )
        } else {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy, so network callbacks only reach this
        // screen while it exists.
        registerNetwork()
    }

    override fun onNetworkAvailable() {
        Log.i(
            "appdev: ",
            "onNetworkAvailable ${!interstitialAd?.isLoaded().orFalse()}"
        )
        // The interstitial is reloaded only when none is loaded. runOnUiThread puts the load on
        // the main thread whichever thread delivers the callback.
        if (!interstitialAd?.isLoaded().orFalse()) {
            runOnUiThread { reloadInterstitialAd() }
        }
    }

    override fun init() {
        bindClickListeners()
        result = EventBus.getDefault().getStickyEvent(HeartRateRecord::class.java)
        // Removing the sticky event right after reading it stops a later opening of this screen
        // from showing the same record again.
        EventBus.getDefault().removeStickyEvent(HeartRateRecord::class.java)
        loadInterstitialAd()
        loadNativeAd()
        // showResult runs last, after result has been set from the event.
        showResult()
    }

    override fun onDestroy() {
        unregisterNetwork()
        super.onDestroy()
    }


    private fun closeOnCloseClick(view: View) {
        finish()
    }

    private fun onExitClick(view: View) {
        showInterstitialThenFinish()
    }

    private fun loadInterstitialAd() {
        interstitialAd = AdManager.getInstance().loadInterstitial(
            this,
            "YOUR_INTERSTITIAL_RESULT_AD_UNIT_ID"
        )
    }

    /**
     * A failed load hides flAdsNative. A loaded ad uses the medium layout in frNativeAd, with
     * shimmerNativeAdMedium as the placeholder.
     */
    private fun loadNativeAd() {
        Admob.getInstance()
            .loadNativeAd(
                this,
                "YOUR_NATIVE_RESULT_AD_UNIT_ID",
                object : AdCallback() {
                    override fun onAdFailedToLoad(error: LoadAdError?) {
                        super.onAdFailedToLoad(error)
                        Log.e("AperoAd", "onAdFailedToLoad : NativeAd")
                        val frAds = findViewById<FrameLayout>(R.id.flAdsNative)
                        frAds.makeGone()
                    }

                    override fun onUnifiedNativeAdLoaded(unifiedNativeAd: NativeAd) {
                        super.onUnifiedNativeAdLoaded(unifiedNativeAd)
                        AdManager.getInstance()
                            .populateNativeAd(
                                this@ResultMeasureActivity,
                                NativeAdWrapper(
                                    R.layout.ads_native_medium,
                                    unifiedNativeAd
                                ),
                                findViewById<FrameLayout>(R.id.frNativeAd),
                                findViewById<ShimmerFrameLayout>(R.id.shimmerNativeAdMedium)
                            )
                    }
                })

    }


    private fun reloadInterstitialAd() {
        loadInterstitialAd()
    }

    override val viewModelClass: Class<BaseViewModel> = BaseViewModel::class.java

    override fun getLayoutId(): Int = layoutId

    /**
     * adsEnabled is private and never reassigned here, so this always returns false.
     */
    override fun isAdsEnabled(): Boolean {
        return adsEnabled
    }


}
