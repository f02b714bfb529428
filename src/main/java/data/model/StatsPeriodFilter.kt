package data.model

import ads.NativeAd

/**
 * Defaults are a null period and a zero count until set.
 */
class StatsPeriodFilter : ListItem {
    var period: NativeAd? = null
    var count: Int = 0

    companion object
}
