/*
 * Keeps ad unit ids and native layout resources behind getters, toggles app-resume ads through the
 * AppOpenManager singleton, and prepares native ad slots. A caller can inflate a shimmer
 * placeholder into a ViewStub, then pass it to showNativeAd along with a container and an optional
 * fallback view. showNativeAd starts a load on the NativeAdLoader singleton. Its listener hides
 * the fallback when loading starts and has the loader populate the container on each state change.
 */
package app.ads

import android.view.ViewStub
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import admodel.AdInfo
import admodel.NativeAdItem
import app.bloodpressure.getDimensionPx
import app.bloodpressure.setGone
import com.ads.control.admob.AppOpenManager
import com.facebook.shimmer.ShimmerFrameLayout
import com.velritra.heartrate.R
import listeners.ListenerAdapter
import listeners.NativeAdLoader

/** Centralized place to manage ad IDs */
object AdConfig {
    // AD IDS
    @JvmField val layoutIdAlt = R.layout.ad_layout_d
    private val layoutIdQuaternary = R.layout.ad_layout_c
    private val layoutIdPrimary = R.layout.ad_layout_b
    /**
     * Same layout resource as layoutIdAlt, so getLayoutIdTertiary and getLayoutIdAlt return the
     * same id.
     */
    @JvmField val layoutIdTertiary = R.layout.ad_layout_d
    private val layoutIdSecondary = R.layout.ad_layout_a
    private val splashAdId = "ca-app-pub-0000000000000000/0000000001"
    private val openAppAdId = "ca-app-pub-0000000000000000/0000000002"
    private val interstitialId = "ca-app-pub-0000000000000000/0000000003"
    @JvmField val interstitialHigh = "ca-app-pub-0000000000000000/0000000004"
    private val rewardId = "ca-app-pub-0000000000000000/0000000005"
    @JvmField val rewardInterId = "ca-app-pub-0000000000000000/0000000006"
    private val bannerId = "ca-app-pub-0000000000000000/0000000007"
    @JvmField val bannerTopId = "ca-app-pub-0000000000000000/0000000008"
    private val nativeIdSmall = "ca-app-pub-0000000000000000/0000000009"
    private val nativeIdMedium = "ca-app-pub-0000000000000000/0000000010"
    @JvmField val nativeIdLarge = "ca-app-pub-0000000000000000/0000000011"
    private val nativeIdFull = "ca-app-pub-0000000000000000/0000000012"
    
    // Public Getters
    fun getSplashAdId() = splashAdId
    fun getOpenAppAdId() = openAppAdId
    fun getInterstitialId() = interstitialId
    fun getInterstitialHighId() = interstitialHigh
    fun getRewardId() = rewardId
    fun getRewardInterId() = rewardInterId
    fun getBannerId() = bannerId
    fun getBannerTopId() = bannerTopId
    fun getNativeIdSmall() = nativeIdSmall
    fun getNativeIdMedium() = nativeIdMedium
    fun getNativeIdLarge() = nativeIdLarge
    fun getNativeIdFull() = nativeIdFull
    fun getLayoutIdPrimary() = layoutIdPrimary
    fun getLayoutIdSecondary() = layoutIdSecondary
    fun getLayoutIdTertiary() = layoutIdTertiary
    fun getLayoutIdQuaternary() = layoutIdQuaternary
    fun getLayoutIdAlt() = layoutIdAlt

    /** Enable or disable app open ads globally */
    fun setAppOpenAdsEnabled(enabled: Boolean = true) {
        // A bare call uses the default argument and turns app-resume ads on.
        if (enabled) {
            AppOpenManager.getInstance().enableAppResume()
        } else {
            AppOpenManager.getInstance().disableAppResume()
        }
    }

    // Shimmer
    fun inflateShimmerLarge(viewStub: ViewStub): ShimmerFrameLayout? {
        // Resource and height are set before inflate() because the stub passes its own layout
        // params to the inflated view.
        viewStub.layoutResource = R.layout.shimmer_ad_large
        val layoutParams = viewStub.layoutParams
        layoutParams.height = R.dimen.ads_content_layout_height.getDimensionPx()
        viewStub.layoutParams = layoutParams
        // Null when the inflated root is not a ShimmerFrameLayout; a stub inflates only once, as
        // inflate() removes it from its parent.
        return viewStub.inflate() as? ShimmerFrameLayout
    }

    fun inflateShimmerSmall(viewStub: ViewStub): ShimmerFrameLayout? {
        viewStub.layoutResource = R.layout.shimmer_ad_small
        return viewStub.inflate() as? ShimmerFrameLayout
    }

    /** Function to show a native ad based on layout type */
    fun showNativeAd(
        activity: FragmentActivity,
        adsId: String,
        layoutId: Int,
        adContainer: FrameLayout?,
        shimmerView: ShimmerFrameLayout?,
        fallbackView: FrameLayout?,
        isLargeAd: Boolean = false
    ) {
        // Only a large ad with a container is resized to the content height; a null container is
        // still handed to the loader unchanged.
        if (isLargeAd && adContainer != null) {
            val layoutParams = adContainer.layoutParams
            layoutParams.height = R.dimen.ads_content_layout_height.getDimensionPx()
            adContainer.layoutParams = layoutParams
        }
        val nativeListener = NativeAdListener(activity, adContainer, shimmerView, fallbackView)
        NativeAdLoader.getInstance().loadNativeAd(activity, adsId, layoutId, nativeListener)
    }

    // Listener
    class NativeAdListener(
        private val activity: FragmentActivity,
        private val adContainer: FrameLayout?,
        private val shimmerView: ShimmerFrameLayout?,
        private val fallbackView: FrameLayout?
    ) : ListenerAdapter() {
        override fun onAdStarted(adInfo: AdInfo?) {
            super.onAdStarted(adInfo)
            // Hides the fallback as soon as a load begins, before any ad content arrives; a null
            // fallback is ignored.
            fallbackView?.setGone()
        }

        override fun onStateChanged(nativeAd: NativeAdItem) {
            super.onStateChanged(nativeAd)
            // Each state change re-populates the container with the activity and shimmer view
            // given to showNativeAd.
            NativeAdLoader.getInstance().populateNativeAd(activity, nativeAd, adContainer, shimmerView)
        }

    }
}
