// Stand-in for the ad SDK's AdMob loader (obfuscated name i_2). It has no ads: a native load fails at once with no fill,
// and a banner request leaves the screen as it is.
package com.ads.control.admob

import android.app.Activity
import android.content.Context
import android.view.View
import com.google.android.gms.ads.LoadAdError

class i_2 private constructor() {
    companion object {
        private val instance = i_2()

        fun C(): i_2 = instance
    }

    /** Loads a native ad: no fill. */
    fun N(context: Context, adUnitId: String?, callback: v1.a_2) = callback.c(LoadAdError(3, "No fill for $adUnitId"))

    /** Loads a banner into the screen's banner slot: no fill, so the slot stays as laid out. */
    fun M(activity: Activity, adUnitId: String, root: View?) = Unit

    fun W(on: Boolean) = Unit

    fun X(on: Boolean) = Unit

    fun Y(on: Boolean) = Unit

    fun Z(on: Boolean) = Unit
}
