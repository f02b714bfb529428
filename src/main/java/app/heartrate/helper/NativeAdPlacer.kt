/*
 * Changes how AperoAdPlacer plans and fills native-ad slots in a RecyclerView. It reaches the
 * superclass's private fields listAd, listPositionAd, settings and adapterOriginal, and its
 * private populateAdToViewHolder method, through reflection. d() plans slot positions, and o()
 * either draws a stored ad into a holder or starts loadAd. Each ApNativeAd wrapper moves from
 * AD_INIT to AD_LOADING and then to AD_LOADED or AD_LOAD_FAIL, and that status decides whether a
 * bind requests an ad. If a reflective step throws, both overrides show a toast and defer to the
 * superclass.
 */
package app.heartrate.helper

import android.app.Activity
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.ads.control.ads.nativeAds.AperoAdPlacer
import com.ads.control.ads.nativeAds.AperoAdPlacerSettings
import com.ads.control.ads.wrapper.ApNativeAd
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import com.velritra.heartrate.Application
import com.velritra.heartrate.R
import java.lang.reflect.Method
import com.ads.control.ads.wrapper.StatusAd

class NativeAdPlacer(
    settings: AperoAdPlacerSettings,
    adapterOriginal: RecyclerView.Adapter<*>,
    private val activity: Activity
) : AperoAdPlacer(
    settings,
    adapterOriginal,
    activity
) {
    /**
     * Adds AD_INIT slots to listAd and listPositionAd without clearing what they already hold. In
     * the repeating branch, a position already in listAd is not recorded again.
     */
    override fun d() {
        try {
            val listAdField = NativeAdPlacer::class.java.superclass.getDeclaredField("listAd")
            listAdField.isAccessible = true
            val listAd = listAdField[this] as HashMap<Int, ApNativeAd>
            if (listAd != null) {
                val listPositionAdField =
                    NativeAdPlacer::class.java.superclass.getDeclaredField("listPositionAd")
                listPositionAdField.isAccessible = true
                val listPositionAd = listPositionAdField[this] as ArrayList<Int>
                val settingsField = NativeAdPlacer::class.java.superclass.getDeclaredField("settings")
                settingsField.isAccessible = true
                val settings = settingsField[this] as AperoAdPlacerSettings
                val adapterOriginalField =
                    NativeAdPlacer::class.java.superclass.getDeclaredField("adapterOriginal")
                adapterOriginalField.isAccessible = true
                val adapterOriginal = adapterOriginalField[this] as RecyclerView.Adapter<*>
                // When settings.f() is true, slots repeat. Before each slot, i moves ahead by
                // settings.e(); after it, i and itemCount both grow by one, because every slot
                // pushes later items down by one. With 10 items and settings.e() = 3, slots land
                // at 3, 7 and 11, and the loop stops at i = 12 against 13 - 3.
                if (settings.f()) {
                    var i = 0
                    var itemCount: Int = adapterOriginal.itemCount
                    while (i <= itemCount - settings.e()) {
                        i += settings.e()
                        if (listAd[i] == null) {
                            listAd[i] = ApNativeAd(StatusAd.AD_INIT)
                            listPositionAd.add(i)
                        }
                        i++
                        itemCount++
                    }
                } else {
                    // Otherwise a single slot is placed at the index that settings.e() returns.
                    listPositionAd.add(settings.e())
                    if (!listAd.containsKey(settings.e())) {
                        listAd[settings.e()] = ApNativeAd(StatusAd.AD_INIT)
                    }
                }
            }
        } catch (e: Exception) {
            // Any exception here, such as a field the superclass does not declare, is shown as a
            // toast, and the superclass's d() runs in its place.
            Toast.makeText(Application.getInstance().applicationContext, e.localizedMessage, Toast.LENGTH_SHORT).show()
            super.d()
        }
    }

    /**
     * A stored AdMob ad is drawn at once, and a slot that is new or failed gets a load posted. A
     * slot in AD_LOADING is left alone, so a rebind during a request starts no second one.
     */
    override fun o(position: Int, holder: RecyclerView.ViewHolder?) {
        try {
            val listAdField = NativeAdPlacer::class.java.superclass.getDeclaredField("listAd")
            listAdField.isAccessible = true
            val listAd = listAdField[this] as HashMap<Int, ApNativeAd>
            if (listAd != null) {
                val settingsField = NativeAdPlacer::class.java.superclass.getDeclaredField("settings")
                settingsField.isAccessible = true
                val settings = settingsField[this] as AperoAdPlacerSettings
                // The method is looked up by its exact parameter types, including the primitive
                // int, so a changed signature throws NoSuchMethodException into the catch.
                val populateAdToViewHolderMethod = NativeAdPlacer::class.java.superclass
                    .getDeclaredMethod(
                        "populateAdToViewHolder",
                        RecyclerView.ViewHolder::class.java,
                        NativeAd::class.java,
                        Int::class.javaPrimitiveType
                    )
                populateAdToViewHolderMethod.setAccessible(true)
                // A position with no entry in listAd yields null, and wrapperAd!! then throws into
                // the catch, which hands the bind to super.o.
                val wrapperAd = listAd[position]
                Log.e("WrapperAperoAdPlacer", "renderAd: $wrapperAd")
                if (wrapperAd!!.getAdmobNativeAd() != null) {
                    // Restores full width and wrapped height, undoing the zero size that a failed
                    // load leaves on a recycled holder.
                    holder?.itemView?.apply {
                        makeVisible()
                        val params = layoutParams
                        params.width = ViewGroup.LayoutParams.MATCH_PARENT
                        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
                        layoutParams = params
                    }
                    populateAdToViewHolderMethod.invoke(this, holder, wrapperAd.getAdmobNativeAd(), position)
                } else {
                    if (wrapperAd.getStatus() == StatusAd.AD_INIT || wrapperAd.getStatus() == StatusAd.AD_LOAD_FAIL) {
                        // No ad loaded for this position yet (or the last load failed): load it now
                        holder!!.itemView.post {
                            loadAd(
                                listAd,
                                position,
                                this@NativeAdPlacer,
                                holder,
                                settings,
                                populateAdToViewHolderMethod
                            )
                        }
                    }
                }
            }
        } catch (e: Exception) {
            Toast.makeText(Application.getInstance().applicationContext, e.localizedMessage, Toast.LENGTH_SHORT).show()
            super.o(position, holder)
        }
    }

    private fun loadAd(
        listAd: HashMap<Int, ApNativeAd>,
        positionAd: Int, nativeAdPlacer: NativeAdPlacer, holder: RecyclerView.ViewHolder,
        settings: AperoAdPlacerSettings, populateAdToViewHolderMethod: Method
    ) {
        // The fresh AD_LOADING wrapper is stored before the request, so binds of this position in
        // the meantime start no second load; the callbacks update this same object.
        val wrapperAd = ApNativeAd(StatusAd.AD_LOADING)
        listAd[positionAd] = wrapperAd
        Log.i("WrapperAperoAdPlacer", "start loading native ad in position: $positionAd")
        resetAdView(holder)
        com.ads.control.admob.Admob.getInstance().loadNativeAd(
            activity,
            settings.a(),
            object : com.ads.control.funtion.AdCallback() {
                // On failure the item view is hidden at zero size so the slot takes no space, unless
                // the holder now shows another position. AD_LOAD_FAIL lets the next bind retry.
                override fun onAdFailedToLoad(loadAdError: LoadAdError?) {
                    super.onAdFailedToLoad(loadAdError)
                    if (holder.adapterPosition == positionAd) holder.itemView.apply {
                        makeGone()
                        val params = layoutParams
                        params.width = 0
                        params.height = 0
                        layoutParams = params
                    }
                    listAd[positionAd]?.setStatus(StatusAd.AD_LOAD_FAIL)
                }

                override fun onAdClicked() {
                    super.onAdClicked()
                    nativeAdPlacer.i()
                }

                override fun onUnifiedNativeAdLoaded(unifiedNativeAd: NativeAd) {
                    super.onUnifiedNativeAdLoaded(unifiedNativeAd)
                    unifiedNativeAd.setOnPaidEventListener { adValue ->
                        nativeAdPlacer.n(
                            com.ads.control.ads.wrapper.ApAdValue(
                                adValue
                            )
                        )
                    }
                    nativeAdPlacer.l(positionAd)
                    wrapperAd.setAdmobNativeAd(unifiedNativeAd)
                    wrapperAd.setStatus(StatusAd.AD_LOADED)
                    // Puts this wrapper back under positionAd even if the entry was replaced while
                    // the request ran. A holder that now shows another position is left alone; the
                    // next bind of positionAd draws the stored ad.
                    listAd[positionAd] = wrapperAd
                    if (holder.adapterPosition != positionAd) return
                    holder.itemView.apply {
                        makeVisible()
                        val params = layoutParams
                        params.width = ViewGroup.LayoutParams.MATCH_PARENT
                        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
                        layoutParams = params
                    }
                    populateAdToViewHolderMethod.invoke(
                        nativeAdPlacer,
                        holder,
                        unifiedNativeAd,
                        positionAd
                    )
                }
            })
    }

    /**
     * Restores full width and wrapped height, starts and shows the shimmer_container_native
     * shimmer, and hides fl_adplaceholder until the ad is populated. A view without either id is
     * skipped by the safe calls, and a null holder changes nothing.
     */
    private fun resetAdView(holder: RecyclerView.ViewHolder?) {
        if (holder != null) {
            holder.itemView?.apply {
                makeVisible()
                val params = layoutParams
                params.width = ViewGroup.LayoutParams.MATCH_PARENT
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT
                layoutParams = params
            }
        }
        val flAdplaceholder = holder?.itemView?.findViewById<View>(R.id.fl_adplaceholder)
        val flShimmerLayout =
            holder?.itemView?.findViewById<View>(R.id.shimmer_container_native) as? ShimmerFrameLayout
        flShimmerLayout?.startShimmer()
        flShimmerLayout?.makeVisible()
        flAdplaceholder?.makeGone()
    }
}
