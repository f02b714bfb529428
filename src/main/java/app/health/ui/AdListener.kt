/*
 * Receives the ad placer's revenue, click, impression and load callbacks and does nothing with any
 * of them.
 */
package app.health.ui

import com.ads.control.ads.wrapper.ApAdValue
import com.ads.control.ads.nativeAds.AperoAdPlacer

class AdListener : AperoAdPlacer.Listener{
    override fun onAdRevenuePaid(nativeAd: ApAdValue?) {
    }

    override fun onAdClicked() {
    }

    override fun onAdImpression() {
    }

    override fun onAdLoaded(adsRenderedInList: Int) {
    }

}
