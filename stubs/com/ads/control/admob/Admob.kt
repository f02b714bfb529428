// Stand-in for the ad SDK's AdMob loader (com.ads.control.admob.Admob; W, X, Y and Z keep their obfuscated names). It
// has no ads: a native load fails at once with no fill, and a banner request leaves the screen as it is.
package com.ads.control.admob

import android.app.Activity
import android.content.Context
import android.view.View
import com.ads.control.funtion.AdCallback
import com.google.android.gms.ads.LoadAdError

class Admob private constructor() {
    companion object {
        private val instance = Admob()

        fun getInstance(): Admob = instance
    }

    /** Loads a native ad: no fill. */
    fun loadNativeAd(context: Context, adUnitId: String?, callback: AdCallback) = callback.onAdFailedToLoad(LoadAdError(3, "No fill for $adUnitId"))

    /** Loads a banner into the screen's banner slot: no fill, so the slot stays as laid out. */
    fun loadBannerFragment(activity: Activity, adUnitId: String, root: View?) = Unit

    fun W(on: Boolean) = Unit

    fun X(on: Boolean) = Unit

    fun Y(on: Boolean) = Unit

    fun Z(on: Boolean) = Unit
}
