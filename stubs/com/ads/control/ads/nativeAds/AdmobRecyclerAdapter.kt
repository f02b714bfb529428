// Stand-in for the ad SDK's list adapter that mixes native ads into another adapter's rows. It has no ads, so it shows
// the wrapped adapter's rows as they are and passes its changes on.
package com.ads.control.ads.nativeAds

import android.app.Activity
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

open class AdmobRecyclerAdapter(
    settings: AperoAdPlacerSettings,
    adapterOriginal: RecyclerView.Adapter<*>,
    activity: Activity
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    @Suppress("UNCHECKED_CAST")
    private val original = adapterOriginal as RecyclerView.Adapter<RecyclerView.ViewHolder>
    private var adPlacer = AperoAdPlacer(settings, adapterOriginal, activity)

    init {
        original.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() = notifyDataSetChanged()
            override fun onItemRangeChanged(start: Int, count: Int) = notifyItemRangeChanged(start, count)
            override fun onItemRangeInserted(start: Int, count: Int) = notifyItemRangeInserted(start, count)
            override fun onItemRangeRemoved(start: Int, count: Int) = notifyItemRangeRemoved(start, count)
            override fun onItemRangeMoved(from: Int, to: Int, count: Int) = notifyDataSetChanged()
        })
    }

    override fun getItemCount(): Int = original.itemCount

    override fun getItemViewType(position: Int): Int = original.getItemViewType(position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        original.onCreateViewHolder(parent, viewType)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
        original.onBindViewHolder(holder, position)
}
