// Stand-in for the ad SDK's event and ad types under their readable names: event info, a requested ad (never ready)
// and a native ad (never loaded).
package ads

class AdInfo(val adUnitId: String?, val message: String)

class ItemInfo(val adUnitId: String?) {
    fun isReady(): Boolean = false

    fun isVisible(): Boolean = false
}

class NativeAd(val layoutId: Int)
