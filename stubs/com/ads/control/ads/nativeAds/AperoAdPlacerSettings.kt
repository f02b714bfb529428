// Stand-in for the ad SDK's settings of native ads placed in a list: the ad layout, the interval, the unit id and the
// listener.
package com.ads.control.ads.nativeAds

open class AperoAdPlacerSettings(val layoutId: Int, private val interval: Int) {
    private var adUnitId: String? = null
    var listener: AperoAdPlacer.Listener? = null
        private set

    /** The ad unit id. */
    fun a(): String? = adUnitId

    /** The interval between ads (or the one ad's position when not repeating). */
    fun e(): Int = interval

    /** Whether an ad repeats every e() items. */
    fun f(): Boolean = interval > 0

    fun g(adUnitId: String?) {
        this.adUnitId = adUnitId
    }

    fun h(styleId: Int) = Unit

    fun i(listener: AperoAdPlacer.Listener?) {
        this.listener = listener
    }
}
