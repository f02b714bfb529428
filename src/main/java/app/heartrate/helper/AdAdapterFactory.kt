package app.heartrate.helper

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.ads.control.ads.nativeAds.AperoAdPlacer
import com.ads.control.ads.nativeAds.a

object AdAdapterFactory {

    fun createNativeAdAdapter(
        activity: Activity,
        adUnitId: String?,
        layoutId: Int,
        repeatInterval: Int,
        originalAdapter: RecyclerView.Adapter<*>,
        listener: AperoAdPlacer.b?,
        styleId: Int
    ): NativeAdAdapter {
        // layoutId and repeatInterval go to the constructor; adUnitId, listener and styleId are
        // applied to the same instance before it is wrapped.
        val nativeAdsHelper = a(layoutId, repeatInterval).apply {
            g(adUnitId)
            i(listener)
            h(styleId)
        }
        return NativeAdAdapter(nativeAdsHelper, originalAdapter, activity)
    }
}
