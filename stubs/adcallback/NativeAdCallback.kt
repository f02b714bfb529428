// Stand-in for the ad SDK's native-ad callback under its readable names; it receives the SDK's load answers.
package adcallback

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd

open class NativeAdCallback : v1.a_2() {
    open fun onAdFailedToLoad(i: LoadAdError?) {}

    open fun onNativeAdLoaded(unifiedNativeAd: NativeAd) {}

    override fun c(loadAdError: LoadAdError?) = onAdFailedToLoad(loadAdError)

    override fun k(unifiedNativeAd: NativeAd) = onNativeAdLoaded(unifiedNativeAd)
}
