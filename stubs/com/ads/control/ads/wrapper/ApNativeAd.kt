// Stand-in for the ad SDK's native ad slot: its status and, once loaded, its ad.
package com.ads.control.ads.wrapper

import com.google.android.gms.ads.nativead.NativeAd
import p1.f_2

class ApNativeAd(private var status: f_2) {
    private var nativeAd: NativeAd? = null

    fun a(): f_2 = status

    fun d(status: f_2) {
        this.status = status
    }

    fun e(): NativeAd? = nativeAd

    fun h(ad: NativeAd) {
        nativeAd = ad
    }
}
