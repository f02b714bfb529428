/*
 * Renders AdSlot rows, loading a native ad for each row through NativeAdLoader and showing it in
 * the row's container. A bind whose item already has an ad renders it at once. Otherwise requestAd
 * shows the shimmer, wraps the loader callback in a Single subscribed on an io thread and handles
 * its result on the main thread. The result is stored on the AdSlot item, not the holder, so a
 * later bind of the same item reuses the ad. Each holder keeps one load Disposable, which
 * recycling and detaching dispose and attaching restarts, and failures go to the optional
 * AdFailureListener.
 */
package ui

import admodel.AdInfo
import admodel.NativeAd
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import app.ads.AdConfig
import app.bloodpressure.setGone
import app.bloodpressure.setVisible
import app.heartrate.helper.Dimensions
import com.facebook.shimmer.ShimmerFrameLayout
import com.velritra.heartrate.R
import data.model.AdSlot
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import listeners.ListenerAdapter
import listeners.NativeAdLoader
import ui.widget.BaseAdapter
import ui.widget.BaseViewHolder

/**
 * Renders AdSlot items as ad slots. item.nativeAd holds the loaded NativeAd and
 * item.loadStatus the load status: 1 means loaded, 2 means failed.
 */
class NativeAdAdapter(
    private val adsId: String,
    private val listener: AdFailureListener? = null
) :
    BaseAdapter<AdSlot, NativeAdAdapter.AdViewHolder>() {

    /**
     * Receives the adapter position of the row whose load failed; that can be
     * RecyclerView.NO_POSITION if the row has left the adapter.
     */
    interface AdFailureListener {
        fun onAdFailed(position: Int)
    }

    override fun isForViewType(item: Any?) = item is AdSlot

    override fun bindViewHolder(holder: AdViewHolder?, item: AdSlot?) {
        if (holder != null && item != null) {
            if (item.nativeAd != null) {
                holder.renderAd()
            } else {
                holder.requestAd()
            }
        }
    }

    override fun onViewRecycled(holder: AdViewHolder?) {
        super.onViewRecycled(holder)
        // A recycled row shows no item any more: its load in flight is dropped, and the next bind
        // requests again.
        holder?.disposable?.dispose()
    }

    override fun onViewDetached(holder: AdViewHolder?) {
        super.onViewDetached(holder)
        // Drops a load still in flight, so neither onAdLoaded nor onAdLoadFailed runs for it.
        // nativeAd stays null, so the next bind or attach requests again.
        holder?.disposable?.dispose()
    }

    override fun onViewAttached(holder: AdViewHolder?) {
        super.onViewAttached(holder)
        // A row back from the cache is not bound again: a load that detaching dropped starts over.
        if (holder?.disposable?.isDisposed == true) holder.requestAd()
    }

    override fun createViewHolder(parent: ViewGroup): AdViewHolder {
        return AdViewHolder(
            inflate(parent, R.layout.item_native_ad_slot)
        )
    }

    inner class AdViewHolder(view: View) : BaseViewHolder<AdSlot>(view) {
        private val adPlaceholder = itemView.findViewById<FrameLayout>(R.id.ad_container)
        private val viewStub = itemView.findViewById<ViewStub>(R.id.banner_stub)
        /**
         * Inflated from the stub once per holder; it may be null, so each use of it is null-safe.
         */
        private val shimmerLayout: ShimmerFrameLayout? = AdConfig.inflateShimmerSmall(viewStub)
        private var adDisposable: Disposable? = null
        /**
         * Read-only view of the pending load, used by the adapter's recycle, detach and attach
         * hooks.
         */
        val disposable: Disposable?
            get() = adDisposable

        /**
         * A Single settles once, so only the first of the two callbacks decides the load. The item
         * view's context must be a FragmentActivity for the load to start.
         */
        private fun fetchAd(holder: AdViewHolder, adapter: NativeAdAdapter, emitter: SingleEmitter<NativeAd>) {
            NativeAdLoader.getInstance().load((holder.itemView.context as FragmentActivity), adapter.adsId, AdConfig.layoutIdAlt, object :
                ListenerAdapter() {
                override fun onAdStarted(info: AdInfo?) {
                    super.onAdStarted(info)
                    // This callback ends the load as a failure, which reaches onAdLoadFailed.
                    emitter.onError(Throwable())
                }
                override fun onStateChanged(nativeAd: NativeAd) {
                    super.onStateChanged(nativeAd)
                    emitter.onSuccess(nativeAd)
                }
            })
        }

        /**
         * Runs on the main thread, so renderAd can touch the views.
         */
        private fun onAdLoaded(holder: AdViewHolder, ad: NativeAd?) {
            // Setting loadStatus to 1 makes later requestAd calls return early.
            holder.item.nativeAd = ad
            holder.item.loadStatus = 1
            holder.renderAd()
        }

        private fun onAdLoadFailed(
            holder: AdViewHolder,
            adapter: NativeAdAdapter,
            error: Throwable
        ) {
            error.printStackTrace()
            // Status 2 does not stop requestAd, which skips only status 1, so the next bind of
            // this item tries again.
            holder.item.loadStatus = 2 //failed
            adapter.listener?.onAdFailed(holder.adapterPosition)
        }

        init {
            // The container and the shimmer both start at a fixed 90dp, so the row keeps its
            // height while loading; renderAd later lets the container wrap its content.
            adPlaceholder.layoutParams.height = Dimensions.dp(90)
            val params = shimmerLayout?.layoutParams
            if (params is ViewGroup.MarginLayoutParams) {
                params.height = Dimensions.dp(90)
                val margin = Dimensions.dp(5)
                params.setMargins(margin, margin, margin, margin)
            }
        }

        /**
         * Swaps the ad container for the shimmer: the container is hidden, and the shimmer is
         * shown at wrap-content height and starts animating.
         */
        private fun hidePlaceholder() {
            adPlaceholder.setGone()
            shimmerLayout?.let {
                it.setVisible()
                it.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                it.requestLayout()
                it.startShimmer()
            }
        }

        fun requestAd() {
            // Status 1 means an ad has already been loaded for this item
            if (item.loadStatus == 1) {
                return
            }
            hidePlaceholder()
            // Disposing the previous load first keeps at most one load per holder, so a stale
            // result cannot land on a rebound item.
            adDisposable?.dispose()
            val adapter = this@NativeAdAdapter
            // Inside the lambdas this is the holder, so a result is written to the item the holder
            // shows when the result arrives.
            adDisposable =
                Single.create<NativeAd> { fetchAd(this, adapter, it) }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        onAdLoaded(this, it)
                    }, {
                        onAdLoadFailed(this, adapter, it)
                    })
        }

        /**
         * Called from bindViewHolder when item.nativeAd is already set, or from onAdLoaded right
         * after it is stored. The height goes from the fixed 90dp to wrap-content so the shown ad
         * sets it.
         */
        fun renderAd() {
            NativeAdLoader.getInstance().show(itemView.context as FragmentActivity, item.nativeAd, adPlaceholder, shimmerLayout)
            adPlaceholder.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            adPlaceholder.requestLayout()
        }
    }
}
