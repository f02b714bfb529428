/*
 * Runs the on-boarding screen: a ViewPager2 of video pages with a dots indicator, title and
 * content text that follow the selected page, a native ad, and a skip button that opens the
 * feature screen and finishes this activity. init installs the PagerAdapter before binding
 * listeners, because the page callback and the item observer both read the pager's adapter as a
 * PagerAdapter. Page URLs come from the view model's observed items, with a fallback list when
 * those have no items. A background coroutine stores the on_boarding flag as soon as the screen
 * starts.
 */
package com.velritra.heartrate.function.onboarding

import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import app.ads.AdConfig
import app.common.BaseActivity
import base.PagerAdapter
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator
import com.velritra.heartrate.R
import com.velritra.heartrate.core.views.FontTextView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.prefs.PrefsManager
import app.ui.OnboardingViewModel
import app.ui.VideoFragment
import app.bloodpressure.BloodPressureHelper
import app.bloodpressure.Navigator
import app.bloodpressure.hasItems
import app.bloodpressure.stringOrDefault

class OnBoardingActivity : BaseActivity<OnboardingViewModel>() {

    override fun getViewModelClass(): Class<OnboardingViewModel> = OnboardingViewModel::class.java

    override fun getLayoutId(): Int = R.layout.activity_onboarding

    override fun init() {
        // Must run first: submitPageItems casts the adapter with a plain as, which throws if the
        // pager has no adapter yet.
        setupPager()
        bindListeners()
        loadData()
        loadBannerAd()

        // Remember that the on-boarding has been shown
        lifecycleScope.launch(Dispatchers.IO) {
            // The flag is written on the IO dispatcher at startup, not on skip, so leaving the
            // screen any other way still marks it as shown.
            PrefsManager.get().put("on_boarding", true)
        }
    }

    private fun setupPager() {
        val adapter = PagerAdapter(this)
        findViewById<ViewPager2>(R.id.vpVideo).adapter = adapter
        findViewById<DotsIndicator>(R.id.dotsIndicator).setViewPager2(findViewById<ViewPager2>(R.id.vpVideo))
    }

    private fun bindListeners() {
        findViewById<FontTextView>(R.id.tvSkip).setOnClickListener { finishOnBoarding(it) }

        findViewById<ViewPager2>(R.id.vpVideo)
            .registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                // Title and content use the same index into two string arrays, so a position past
                // either array's end gives null through getOrNull instead of throwing.
                override fun onPageSelected(position: Int) {
                    (findViewById<ViewPager2>(R.id.vpVideo).adapter as? PagerAdapter)?.getFragment(position)
                        ?.onAfterPermissionCheck()

                    findViewById<TextView>(R.id.tvTitle).text =
                        resources.getStringArray(R.array.title_on_boarding).getOrNull(position).stringOrDefault()

                    findViewById<TextView>(R.id.tvContent).text =
                        resources.getStringArray(R.array.content_on_boarding).getOrNull(position).stringOrDefault()
                }
            })

        getViewModel().getItems().observe(this) { submitPageItems(it) }
    }

    private fun finishOnBoarding(view: View) {
        Navigator.openFeature(this)
        finish()
    }

    private fun loadData() {
        getViewModel().loadData()
    }

    private fun loadBannerAd() {
        AdConfig.showNativeAd(
            this@OnBoardingActivity,
            AdConfig.bannerTopId,
            AdConfig.layoutIdTertiary,
            findViewById(R.id.flAdContainer),
            AdConfig.inflateShimmerLarge(findViewById(R.id.viewStub)),
            findViewById(R.id.flAdFrame),
            true
        )
    }

    private fun submitPageItems(urls : List<String>?){
        // Both branches wrap each URL in its own VideoFragment under the "url" key; only the
        // source list differs.
        if (urls.hasItems()) {
            val adapter = findViewById<ViewPager2>(R.id.vpVideo).adapter as PagerAdapter
            adapter.setFragments(urls!!.map {
                VideoFragment.newInstance(
                    bundleOf("url" to it)
                )
            })
        } else {
            val adapter = findViewById<ViewPager2>(R.id.vpVideo).adapter as PagerAdapter
            adapter.setFragments(BloodPressureHelper.getVideoUrls().map {
                VideoFragment.newInstance(
                    bundleOf("url" to it)
                )
            })
        }
    }

}
