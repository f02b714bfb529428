// Stand-in for the ad SDK's native ad: a slot with its status and, once loaded, its ad, or a loaded ad with the layout
// to show it in.
package com.ads.control.ads.wrapper

import com.google.android.gms.ads.nativead.NativeAd

class ApNativeAd(private var status: StatusAd) {
    private var nativeAd: NativeAd? = null
    private var layoutCustomNative: Int = 0

    /** A native ad with the layout to show it in. */
    constructor(layoutCustomNative: Int, nativeAd: NativeAd) : this(StatusAd.AD_LOADED) {
        this.layoutCustomNative = layoutCustomNative
        this.nativeAd = nativeAd
    }

    fun getLayoutCustomNative(): Int = layoutCustomNative

    fun getStatus(): StatusAd = status

    fun setStatus(status: StatusAd) {
        this.status = status
    }

    fun getAdmobNativeAd(): NativeAd? = nativeAd

    fun setAdmobNativeAd(ad: NativeAd) {
        nativeAd = ad
    }
}
