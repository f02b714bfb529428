// Stand-in for the ad SDK's ad models: show errors, interstitial handles that never hold an ad, native ad wrappers.
package admodel

class AdError(val message: String)

typealias AdShowError = AdError

/** An interstitial request; the stand-in SDK fills none, so it is never ready. */
class InterstitialAd(val adUnitId: String) {
    fun isReady(): Boolean = false

    fun isLoaded(): Boolean = isReady()
}

typealias InterstitialAdWrapper = InterstitialAd

typealias InterstitialAdHolder = InterstitialAd

class NativeAdWrapper(val layoutId: Int, val nativeAd: com.google.android.gms.ads.nativead.NativeAd)

typealias AdInfo = ads.AdInfo

typealias ItemInfo = ads.ItemInfo

typealias NativeAd = ads.NativeAd

typealias NativeAdItem = ads.NativeAd

/** An ad loaded through the SDK's helper: it is given its keys and unit id and keeps the unit id. */
class AdHelper(nativeRequestKey: String?, requestKey: String?, val adId: String?)
