// Stand-in for the ad SDK's loader facade under the name listeners.NativeAdLoader. It has no ads: a load reports the
// failure at once, a show with no ad dismisses at once, and the placeholder shimmer stops.
package listeners

import admodel.AdHelper
import ads.AdInfo
import ads.ItemInfo
import ads.NativeAd
import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.facebook.shimmer.ShimmerFrameLayout

class NativeAdLoader private constructor() {
    companion object {
        private val instance = NativeAdLoader()

        @JvmStatic
        fun getInstance(): NativeAdLoader = instance
    }

    /** Preloads a native ad for the screen: no fill, nothing is kept. */
    fun load(activity: Activity, adUnitId: String?) = Unit

    fun load(activity: Activity, adUnitId: String?, layoutId: Int, listener: ListenerAdapter) =
        listener.onAdFailed(AdInfo(adUnitId, "No fill"))

    fun loadNativeAd(activity: Activity, adUnitId: String?, layoutId: Int, listener: ListenerAdapter) =
        load(activity, adUnitId, layoutId, listener)

    fun loadHelperAd(context: Context, helper: AdHelper, listener: ListenerAdapter) =
        listener.onAdFailed(AdInfo(helper.adId, "No fill"))

    fun loadAd(context: Context, adUnitId: String?): ItemInfo = ItemInfo(adUnitId)

    fun showHelperAd(context: Context, helper: AdHelper, listener: ListenerAdapter, reload: Boolean) = listener.onDismiss()

    fun showAd(context: Context, ad: ItemInfo?, listener: ListenerAdapter, reload: Boolean) = listener.onDismiss()

    fun populateNativeAd(activity: Activity, ad: NativeAd, container: FrameLayout?, shimmer: ShimmerFrameLayout?) =
        show(activity, ad, container, shimmer)

    fun show(activity: Activity, ad: NativeAd?, container: FrameLayout?, shimmer: ShimmerFrameLayout?) {
        shimmer?.stopShimmer()
        shimmer?.visibility = View.GONE
        if (ad == null || container == null) return
        container.removeAllViews()
        container.addView(activity.layoutInflater.inflate(ad.layoutId, container, false))
    }
}
