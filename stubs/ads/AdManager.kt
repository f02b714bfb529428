// Stand-in for the ad SDK's facade under its readable names. It has no ads: every load fails at once and every show
// with no ad lets the flow go on, so each screen moves ahead as it would with no network fill.
package ads

import admodel.AdError
import admodel.InterstitialAd
import admodel.NativeAdWrapper
import adtypes.AdFailure
import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import com.facebook.shimmer.ShimmerFrameLayout

class AdManager private constructor() {

    companion object {
        private val instance = AdManager()

        fun getInstance(): AdManager = instance
    }

    /** The SDK is ready at once; the action runs now. */
    fun runWhenReady(action: () -> Unit) = action()

    fun loadSplash(activity: Activity, adUnitId: String, timeout: Int, delay: Int, showIfReady: Boolean, callback: AdCallback) =
        failLoad(adUnitId, callback)

    fun loadSplashAlternate(activity: Activity, adUnitId: String, timeout: Int, delay: Int, showIfReady: Boolean, callback: AdCallback) =
        failLoad(adUnitId, callback)

    fun loadSplashSametime(activity: Activity, adUnitId: String, timeout: Int, delay: Int, showIfReady: Boolean, callback: AdCallback) =
        failLoad(adUnitId, callback)

    private fun failLoad(adUnitId: String, callback: AdCallback) {
        callback.onAdFailed(AdFailure("No ad for $adUnitId"))
        callback.onNextAction()
    }

    /** No splash ad was loaded, so there is nothing to show: the flow goes on. */
    fun showSplash(activity: Activity, callback: AdCallback) = goOn(callback)

    /** Resumes a splash ad that a pause interrupted; none ever is, so nothing is pending. */
    fun resumeSplash(activity: Activity, callback: AdCallback, delay: Int) = Unit

    fun resumeSplashPreloaded(activity: Activity, callback: AdCallback, delay: Int) = Unit

    fun loadInterstitial(context: Context, adUnitId: String): InterstitialAd = InterstitialAd(adUnitId)

    fun showInterstitial(context: Context, ad: InterstitialAd?, callback: AdCallback, reload: Boolean) {
        if (ad?.isReady() != true) callback.onAdFailedToShow(AdError("The interstitial is not ready"))
        goOn(callback)
    }

    private fun goOn(callback: AdCallback) {
        callback.onNextAction()
        callback.onAdClosed()
    }

    /** Puts a loaded native ad in its container; with no ad loaded, the placeholder shimmer stops. */
    fun populateNativeAd(activity: Activity, ad: NativeAdWrapper, container: FrameLayout, shimmer: ShimmerFrameLayout?) {
        shimmer?.stopShimmer()
        shimmer?.visibility = android.view.View.GONE
        container.removeAllViews()
        container.addView(activity.layoutInflater.inflate(ad.layoutId, container, false))
    }
}
