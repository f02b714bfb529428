package app.ads

import android.content.Context
import admodel.AdHelper
import admodel.ItemInfo
import app.bloodpressure.booleanOrDefault
import app.bloodpressure.stringOrDefault
import listeners.ListenerAdapter
import listeners.NativeAdLoader
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig

/**
 * Manages a distinct ad placement with its own independent loading/display logic.
 * Each placement has its own remote flag, loaded ad reference, and "new" ad helper.
 */
class AdPlacement private constructor(
        private var flagKey: String? = null,
        private var modeKey: String? = null,
        private var adId: String? = null,
        private var requestKey: String? = null,
        private var nativeRequestKey: String? = null
) {
    /**
     * Built lazily, so the helper is only created the first time the "new" mode path uses it.
     */
    private val adHelper: AdHelper by lazy {
        AdHelper(nativeRequestKey, requestKey, adId)
    }

    private var loadedAd: ItemInfo? = null

    fun getLoadedAd(): ItemInfo? = loadedAd

    /**
     * Loads the ad; the legacy path keeps the loaded ad for showAdWithCallback
     */
    fun preload(context: Context) {
        // When the remote flag is off, nothing loads and loadedAd keeps whatever it held before.
        if (!Firebase.remoteConfig.getBoolean(flagKey.stringOrDefault())) return

        // Only the exact value "new" takes the helper path. Any other value, including an unset
        // one, loads the legacy ad into loadedAd.
        if (Firebase.remoteConfig.getString(modeKey.stringOrDefault()) == "new") {
            NativeAdLoader.getInstance().loadHelperAd(context, adHelper, NewAdListener())
        } else {
            loadedAd = NativeAdLoader.getInstance().loadAd(context, adId)
        }
    }

    /**
     * Show ad with callback after dismissal
     */
    fun showAdWithCallback(context: Context, callback: () -> Unit) {
        if (!Firebase.remoteConfig.getBoolean(flagKey.stringOrDefault())) {
            callback.invoke()
            return
        }

        if (Firebase.remoteConfig.getString(modeKey.stringOrDefault()) == "new") {
            // For new ads, show through the helper
            NativeAdLoader.getInstance().showHelperAd(context, adHelper, AdLoadCallback(callback), true)
        } else {
            // For legacy ads with preloaded content
            if (loadedAd?.isReady().booleanOrDefault()) {
                // The callback runs from onDismiss, so the caller continues only after the ad
                // closes.
                NativeAdLoader.getInstance().showAd(context, loadedAd, AdDismissCallback(callback), true)
            } else {
                // Ad not ready: continue and load again
                callback.invoke()
                // The caller is released first, and the reload only prepares an ad for the next
                // call.
                preload(context)
            }
        }
    }

    private class AdDismissCallback(private val callback: () -> Unit) : ListenerAdapter() {
        override fun onDismiss() {
            callback.invoke()
        }
    }

    private class AdLoadCallback(private val callback: () -> Unit) : ListenerAdapter() {
        override fun onDismiss() {
            callback.invoke()
        }
    }

    /**
     * Overrides nothing, so load events on the "new" path are ignored.
     */
    private class NewAdListener : ListenerAdapter()

    companion object {
        /**
         * Create a new AdPlacement from its remote flag key and ad id.
         */
        fun create(
                rcShouldShow: String,
                idNormal: String
        ): AdPlacement {
            // Only the flag key and ad id are set here. modeKey, requestKey and nativeRequestKey
            // stay null.
            val placement = AdPlacement()
            placement.flagKey = rcShouldShow
            placement.adId = idNormal
            return placement
        }
    }
}
