// Stand-in for the ad SDK's models (com.ads.control.ads.wrapper): error, paid value, interstitial handle and the native
// slot status; the native ad wrapper is ApNativeAd.
package com.ads.control.ads.wrapper

import com.google.android.gms.ads.AdValue

/** An ad error; getMessage() is its message. */
class ApAdError(private val message: String) {
    fun getMessage(): String = message
}

/** The value of a paid ad event. */
class ApAdValue(val adValue: AdValue)

/** An interstitial handle; the stand-in SDK fills none, so isReady() stays false. */
class ApInterstitialAd(val adUnitId: String) {
    fun isReady(): Boolean = false
}

/** The status of a native ad slot in a list. */
enum class StatusAd { AD_INIT, AD_LOADING, AD_LOADED, AD_LOAD_FAIL }
