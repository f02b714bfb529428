// Stand-in for the ad SDK's models (obfuscated package p1): error, paid value, interstitial handle, native wrapper and
// the native slot status.
package p1

import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.nativead.NativeAd

/** An ad error; a() is its message. */
class b_2(private val message: String) {
    fun a(): String = message
}

/** The value of a paid ad event. */
class c_2(val adValue: AdValue)

/** An interstitial handle; the stand-in SDK fills none, so c() (is ready) stays false. */
class d_2(val adUnitId: String) {
    fun c(): Boolean = false
}

/** A native ad with the layout to show it in. */
class e_2(private val layoutId: Int, val nativeAd: NativeAd) {
    fun a(): Int = layoutId
}

/** The status of a native ad slot in a list. */
enum class f_2 { AD_INIT, AD_LOADING, AD_LOADED, AD_LOAD_FAIL }
