package app.heartrate.helper

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.ads.control.ads.nativeAds.AperoAdPlacer
import com.ads.control.ads.nativeAds.AperoAdPlacerSettings

object AdAdapterFactory {

    fun createNativeAdAdapter(
        activity: Activity,
        adUnitId: String?,
        shimmerLayoutRes: Int,
        adLayoutRes: Int,
        contentAdapter: RecyclerView.Adapter<*>,
        adListener: AperoAdPlacer.Listener?,
        insertInterval: Int
    ): NativeAdAdapter {
        // adLayoutRes and insertInterval go to the constructor; adUnitId, adListener and the
        // shimmer layout are applied to the same instance before it is wrapped.
        val placerSettings = AperoAdPlacerSettings(adLayoutRes, insertInterval).apply {
            g(adUnitId)
            i(adListener)
            h(shimmerLayoutRes)
        }
        return NativeAdAdapter(placerSettings, contentAdapter, activity)
    }
}
