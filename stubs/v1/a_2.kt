// Stand-in for the ad SDK's ad-load callback (obfuscated name v1.a_2): every method is an overridable hook.
package v1

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd

open class a_2 {
    /** The ad was clicked. */
    open fun a() {}

    /** The load failed. */
    open fun c(loadAdError: LoadAdError?) {}

    /** A native ad was loaded. */
    open fun k(unifiedNativeAd: NativeAd) {}
}
