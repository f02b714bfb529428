// Stand-in for the ad SDK's ad callback under its readable names: every event is an overridable hook.
package ads

import admodel.AdError
import adtypes.AdFailure
import adtypes.LoadedAd

open class AdCallback {
    open fun onAdFailed(error: AdFailure) {}

    open fun onAppOpenReady() {}

    open fun onAdReady(ad: LoadedAd) {}

    /** The flow that waited on the ad may go on. */
    open fun onNextAction() {}

    open fun onAdFailedToShow(adError: AdError?) {}

    open fun onAdClosed() {}
}

typealias AdShowCallback = AdCallback
