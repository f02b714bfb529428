// Stand-in for the ad SDK's app-open ad loader: it has no ads, so a load leaves nothing to show on return to the app.
package ads

import android.app.Activity

class AdsHelper private constructor() {
    companion object {
        private val instance = AdsHelper()

        fun getInstance(): AdsHelper = instance
    }

    /** Requests an app-open ad: no fill, nothing is kept to show. */
    fun loadAd(activity: Activity, adUnitId: String) = Unit
}
