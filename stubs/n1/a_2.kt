// Stand-in for the ad SDK's facade (obfuscated name n1.a_2). It has no ads: loads hold nothing, shows with no ad
// report the failure and close at once, so the caller's flow goes on.
package n1

import android.app.Activity
import android.app.Application
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.facebook.shimmer.ShimmerFrameLayout

class a_2 private constructor() {

    companion object {
        private val instance = a_2()

        fun j(): a_2 = instance
    }

    /** Init with the app's configuration. */
    fun l(application: Application, config: s1.b_2, testDevice: Boolean) = Unit

    /** Requests an interstitial; the returned handle stays empty. */
    fun k(context: Context, adUnitId: String): p1.d_2 = p1.d_2(adUnitId)

    /** Shows an interstitial: with none ready, the callback hears the failure and the close. */
    fun h(context: Context, ad: p1.d_2?, callback: b_2, reload: Boolean) {
        if (ad?.c() != true) callback.d(p1.b_2("The interstitial is not ready"))
        callback.j()
    }

    /** Puts a native ad in its container and stops the placeholder shimmer. */
    fun t(activity: Activity, ad: p1.e_2, container: FrameLayout, shimmer: ShimmerFrameLayout?) {
        shimmer?.stopShimmer()
        shimmer?.visibility = View.GONE
        container.removeAllViews()
        container.addView(activity.layoutInflater.inflate(ad.a(), container, false))
    }
}
