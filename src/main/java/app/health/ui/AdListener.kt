package app.health.ui

import p1.c_2
import com.ads.control.ads.nativeAds.AperoAdPlacer

/**
 * Every callback is empty. The class only satisfies the placer's listener interface.
 */
class AdListener : AperoAdPlacer.b_2{
    override fun a(nativeAd: c_2?) {
    }

    override fun onAdClicked() {
    }

    override fun onAdImpression() {
    }

    override fun onAdLoaded(adsRenderedInList: Int) {
    }

}
