// Stand-in for the ad SDK's placer of native ads in a list. It has no ads: it places no slot, and a slot asked to
// render stays hidden.
package com.ads.control.ads.nativeAds

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ads.control.ads.wrapper.ApNativeAd
import com.google.android.gms.ads.nativead.NativeAd
import com.ads.control.ads.wrapper.ApAdValue

open class AperoAdPlacer(
    private val settings: AperoAdPlacerSettings,
    private val adapterOriginal: RecyclerView.Adapter<*>,
    private val activity: Activity
) {
    private val listAd = HashMap<Int, ApNativeAd>()
    private val listPositionAd = ArrayList<Int>()

    /** Events of the placed ads. */
    interface Listener {
        fun onAdRevenuePaid(ad: ApAdValue?)
        fun onAdLoaded(position: Int)
        fun onAdClicked()
        fun onAdImpression()
    }

    /** Lays out the ad slots: with no ads to fill them, none. */
    open fun d() {
        listAd.clear()
        listPositionAd.clear()
    }

    /** Renders the slot at position: with no ad, the slot's view stays hidden. */
    open fun o(position: Int, holder: RecyclerView.ViewHolder?) {
        holder?.itemView?.visibility = View.GONE
    }

    /** An ad was clicked. */
    fun i() {
        settings.listener?.onAdClicked()
    }

    /** An ad earned revenue. */
    fun n(value: ApAdValue) {
        settings.listener?.onAdRevenuePaid(value)
    }

    /** The ad at position was loaded. */
    fun l(position: Int) {
        settings.listener?.onAdLoaded(position)
    }

    @Suppress("UNUSED_PARAMETER")
    private fun populateAdToViewHolder(holder: RecyclerView.ViewHolder, ad: NativeAd, position: Int) {
        holder.itemView.visibility = View.VISIBLE
    }
}
