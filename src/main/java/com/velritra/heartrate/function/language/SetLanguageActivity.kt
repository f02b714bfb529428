/*
 * Shows a single-choice list of locales with the device's current language moved to the top and
 * preselected, and when the done icon is tapped applies the chosen locale and opens
 * FeatureActivity. init starts the native ad load, binds the RecyclerView to the shared
 * ItemAdapter, then fills and selects the list. sectionLanguage is the state the steps share:
 * selectCurrentLanguage writes items and the selection into it, and saveLanguageAndOpenFeature
 * reads the first selected item back.
 */
package com.velritra.heartrate.function.language

import adapter.ItemAdapter
import adapter.RecyclerAdapter
import com.ads.control.funtion.AdCallback
import admodel.NativeAdWrapper
import ads.AdManager
import android.content.Intent
import android.os.Build
import android.util.Log
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseActivity
import app.base.BaseViewModel
import com.ads.control.admob.Admob
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import com.velritra.heartrate.R
import com.velritra.heartrate.function.FeatureActivity
import app.heartrate.helper.makeGone
import app.heartrate.helper.orDefault
import locale.LocaleItem
import locale.LocaleItemFactory
import locale.LocaleManager
import selection.ChoiceMode
import util.LocaleHelper
import java.util.Locale

class SetLanguageActivity : BaseActivity<BaseViewModel>() {


    private val layoutId = R.layout.activity_set_language
    /**
     * Created lazily on first use, and the same instance backs both the RecyclerAdapter and the
     * save step, so a selection made in the list is what gets saved.
     */
    private val sectionLanguage by lazy { ItemAdapter<LocaleItem>() }

    private fun saveLanguageAndOpenFeature() {
        // With no selected item the code is null, and orDefault supplies the value before Locale
        // is built.
        LocaleHelper.setLocale(
            applicationContext,
            Locale(sectionLanguage.getSelectedItems().firstOrNull()?.code.orDefault())
        )
        val intent = Intent(this, FeatureActivity::class.java)
        startActivity(intent)
        // finish() takes this screen off the back stack, so Back from FeatureActivity does not
        // return to the language list.
        finish()
    }


    private fun selectCurrentLanguage() {
        // From API 24 (N) the configuration holds a locale list, and index 0 is the primary
        // locale.
        val code =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                resources.configuration.locales.get(0).language
            } else {
                @Suppress("DEPRECATION")
                resources.configuration.locale.language
            }

        // Move the current system language to the top of the list and select it
        val localeItemList = LocaleManager.getLocales().toMutableList()
        val currentIndex = localeItemList.indexOfFirst { it.code == code }
        // indexOfFirst returns -1 when no item matches, and maxOf turns that into 0, so the first
        // item stays in place. Example: [en, fr, vi] with code "vi" gives index 2 and becomes [vi,
        // en, fr]. removeAt needs at least one locale in the list.
        localeItemList.add(0, localeItemList.removeAt(maxOf(currentIndex, 0)))
        sectionLanguage.setItems(localeItemList)
        // Index 0 is always the item just moved to the front, which is the current language when
        // it was found.
        sectionLanguage.select(0)

    }

    private fun setupRecyclerView() {
        with(findViewById<RecyclerView>(R.id.rvLanguage)) {
            layoutManager = LinearLayoutManager(context)
            adapter = RecyclerAdapter<LocaleItem>().apply {
                addItemFactory(LocaleItemFactory())
                attachItemAdapter(sectionLanguage)
                // Single choice mode lets only one language be checked at a time in the list.
                setSelectionMode(ChoiceMode.SINGLE)

            }
        }
    }

    override fun init() {
        loadNativeAd()
        setupRecyclerView()
        selectCurrentLanguage()
        findViewById<AppCompatImageView>(R.id.ivDone).setOnClickListener {
            saveLanguageAndOpenFeature()
        }
    }

    override val viewModelClass = BaseViewModel::class.java

    override fun getLayoutId(): Int = layoutId

    private fun loadNativeAd() {
        // Load Native Ad
        Admob.getInstance()
            .loadNativeAd(
                this,
                "YOUR_NATIVE_LANGUAGE_AD_UNIT_ID",
                object : AdCallback() {
                    override fun onAdFailedToLoad(error: LoadAdError?) {
                        super.onAdFailedToLoad(error)
                        Log.e("AperoAd", "onAdFailedToLoad : NativeAd")
                        val frAds = findViewById<FrameLayout>(R.id.flAdsNative)
                        // Hiding the whole ad container means a failed load leaves no empty space
                        // above the list.
                        frAds.makeGone()
                    }

                    override fun onUnifiedNativeAdLoaded(unifiedNativeAd: NativeAd) {
                        super.onUnifiedNativeAdLoaded(unifiedNativeAd)
                        // On success the ad is inflated with the ads_native layout into
                        // frNativeAd, and the shimmer placeholder is passed along.
                        AdManager.getInstance()
                            .populateNativeAd(
                                this@SetLanguageActivity,
                                NativeAdWrapper(R.layout.ads_native, unifiedNativeAd),
                                findViewById<FrameLayout>(R.id.frNativeAd),
                                findViewById<ShimmerFrameLayout>(R.id.shimmerNativeAd)
                            )
                    }
                })
    }

}
