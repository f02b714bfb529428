/*
 * Hosts four tabbed pages (measure, history, info, settings) in one container. FragmentPager
 * switches between them and takes the page list, container id and fragment manager from this
 * activity through FragmentPager.Host. init removes any fragments the manager still holds, builds
 * the tabs from TabItemsProvider, then selects the first tab and page. Selecting a tab drives both
 * the page switch and the tint, and the pager is released in onDestroy.
 */
package com.velritra.heartrate.function

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import app.base.BaseActivity
import app.base.BaseFragment
import app.base.BaseViewModel
import com.google.android.material.tabs.TabLayout
import com.velritra.heartrate.R
import com.velritra.heartrate.core.views.FontTextView
import app.heartrate.helper.FragmentPager
import app.heartrate.helper.intOrDefault
import app.history.HistoryFragment
import app.info.InfoFragment
import app.measure.MeasureFragment
import app.setting.SettingFragment

class MainActivity : BaseActivity<BaseViewModel>(), FragmentPager.Host {

    private var layoutId = R.layout.activity_main
    /**
     * Lazy, so the pager is created on first use in init, after the activity exists.
     */
    private val fragmentNavigator by lazy { FragmentPager(this, true) }
    /**
     * lazy accepts TabItemsProvider because the object is a () -> List function, so the tab list
     * is built once, on first access.
     */
    private val tabItems by lazy(TabItemsProvider)
    private var adsEnabled = true
    private val containerId = R.id.flContainer

    override val viewModelClass: Class<BaseViewModel> = BaseViewModel::class.java

    override fun getLayoutId(): Int = layoutId

    override fun isAdsEnabled(): Boolean = adsEnabled

    override fun init() {
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        // Fragments restored by the system are removed and committed at once, before any page is
        // selected, so they don't pile up with the freshly created pages.
        for (fragment in supportFragmentManager.fragments) {
            fragmentTransaction.remove(fragment)
        }
        fragmentTransaction.commitNowAllowingStateLoss()
        setupTabs()
        findViewById<TabLayout>(R.id.tabLayout).getTabAt(0)
            ?.apply {
                select()
                // Tabs are added before the listener, so the first tab's automatic selection fired
                // no callback. select() on it can only reach onTabReselected, which does nothing,
                // so the tint and selectPage(0) are applied by hand.
                tintActiveTab(this)
            }
        fragmentNavigator.selectPage(0)
    }


    override fun onDestroy() {
        fragmentNavigator.release()
        super.onDestroy()
    }

    private fun setupTabs() {
        findViewById<TabLayout>(R.id.tabLayout).removeAllTabs()
        tabItems.forEach { (titleRes, iconRes) ->
            val tab = findViewById<TabLayout>(R.id.tabLayout).newTab()
            tab.setCustomView(R.layout.item_tab)
            tab.setText(getString(titleRes))
            tab.setIcon(ContextCompat.getDrawable(this, iconRes))
            findViewById<TabLayout>(R.id.tabLayout).addTab(tab)
        }

        findViewById<TabLayout>(R.id.tabLayout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // The tab position is the page index, so tab order must match getPages: 0 measure,
                // 1 history, 2 info, 3 settings.
                getNavigator().selectPage(tab?.position.intOrDefault())
                tintActiveTab(tab!!)
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {}

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tintInactiveTab(tab!!)
            }
        })
    }

    private fun tintActiveTab(tab: TabLayout.Tab) {
        tab.icon?.let {
            it.setTint(ContextCompat.getColor(this, R.color.tab_active))
        }
        // Applies only if item_tab holds a FontTextView with id android.R.id.text1. Otherwise the
        // safe call skips it and only the icon is tinted.
        tab.customView?.findViewById<FontTextView>(android.R.id.text1)?.let {
            it.setTextColor(ContextCompat.getColor(this, R.color.tab_active))
        }
    }

    private fun tintInactiveTab(tab: TabLayout.Tab) {
        tab.icon?.let {
            it.setTint(ContextCompat.getColor(this, R.color.tab_inactive))
        }
        tab.customView?.findViewById<FontTextView>(android.R.id.text1)?.let {
            it.setTextColor(ContextCompat.getColor(this, R.color.tab_inactive))
        }
    }

    private fun getNavigator() = fragmentNavigator

    /**
     * Returns new fragment instances on each call, in the same order as the tabs.
     */
    override fun getPages(): ArrayList<BaseFragment<*>> = arrayListOf(
        MeasureFragment(),
        HistoryFragment(),
        InfoFragment(),
        SettingFragment()
    )

    override fun getContainerId() = containerId

    override fun getHostFragmentManager(): FragmentManager = supportFragmentManager
}
