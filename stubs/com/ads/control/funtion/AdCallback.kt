// Stand-in for the ad SDK's ad-load callback (com.ads.control.funtion.AdCallback): every method is an overridable hook.
package com.ads.control.funtion

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd

open class AdCallback {
    /** The ad was clicked. */
    open fun onAdClicked() {}

    /** The load failed. */
    open fun onAdFailedToLoad(loadAdError: LoadAdError?) {}

    /** A native ad was loaded. */
    open fun onUnifiedNativeAdLoaded(unifiedNativeAd: NativeAd) {}
}
