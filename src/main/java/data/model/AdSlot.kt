package data.model

import ads.NativeAd

/**
 * Defaults are a null nativeAd and a zero loadStatus until set.
 */
class AdSlot : ListItem {
    var nativeAd: NativeAd? = null
    var loadStatus: Int = 0

    companion object
}
