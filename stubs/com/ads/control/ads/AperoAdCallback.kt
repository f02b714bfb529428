// Stand-in for the ad SDK's show callback (com.ads.control.ads.AperoAdCallback): overridable hooks for close and show
// failure.
package com.ads.control.ads

import com.ads.control.ads.wrapper.ApAdError

open class AperoAdCallback {
    /** The ad was closed (or none was shown). */
    open fun onAdClosed() {}

    /** The ad could not be shown. */
    open fun onAdFailedToShow(adError: ApAdError?) {}
}
