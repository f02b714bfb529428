// Stand-in for the ad SDK's facade (com.ads.control.ads.AperoAd). It has no ads: loads hold nothing, shows with no ad
// report the failure and close at once, so the caller's flow goes on.
package com.ads.control.ads

import android.app.Activity
import android.app.Application
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.ads.control.ads.wrapper.ApAdError
import com.ads.control.ads.wrapper.ApInterstitialAd
import com.ads.control.ads.wrapper.ApNativeAd
import com.ads.control.config.AperoAdConfig
import com.facebook.shimmer.ShimmerFrameLayout

class AperoAd private constructor() {

    companion object {
        private val instance = AperoAd()

        fun getInstance(): AperoAd = instance
    }

    /** Init with the app's configuration. */
    fun init(application: Application, config: AperoAdConfig, testDevice: Boolean) = Unit

    /** Requests an interstitial; the returned handle stays empty. */
    fun getInterstitialAds(context: Context, adUnitId: String): ApInterstitialAd = ApInterstitialAd(adUnitId)

    /** Shows an interstitial: with none ready, the callback hears the failure and the close. */
    fun forceShowInterstitial(context: Context, ad: ApInterstitialAd?, callback: AperoAdCallback, reload: Boolean) {
        if (ad?.isReady() != true) callback.onAdFailedToShow(ApAdError("The interstitial is not ready"))
        callback.onAdClosed()
    }

    /** Puts a native ad in its container and stops the placeholder shimmer. */
    fun populateNativeAdView(activity: Activity, ad: ApNativeAd, container: FrameLayout, shimmer: ShimmerFrameLayout?) {
        shimmer?.stopShimmer()
        shimmer?.visibility = View.GONE
        container.removeAllViews()
        container.addView(activity.layoutInflater.inflate(ad.getLayoutCustomNative(), container, false))
    }
}
