/*
 * Checks two pager classes, this package's FragmentPager and the blood pressure one, against a
 * fragment manager that already holds their first page. Each pager must bring a hidden first page
 * back into view and reattach a detached one. host and bloodHost adapt the activity's manager, the
 * content container and a page list to each pager's host interface.
 */
package app.heartrate.helper

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.base.BaseFragment
import app.common.BaseViewModelFragment
import app.info.InfoFragment
import app.setting.SettingFragment
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import app.bloodpressure.FragmentPager as BloodFragmentPager

@RunWith(RobolectricTestRunner::class)
class FragmentPagerTest {

    private fun host(activity: FragmentActivity, pages: ArrayList<BaseFragment<*>>) = object : FragmentPager.Host {
        override fun getContainerId() = android.R.id.content
        override fun getHostFragmentManager() = activity.supportFragmentManager
        override fun getPages() = pages
    }

    private fun bloodHost(activity: FragmentActivity, pages: ArrayList<BaseViewModelFragment<*>>) = object : BloodFragmentPager.FragmentHost {
        override fun getFragmentManager(): FragmentManager = activity.supportFragmentManager
        override fun getContainerId() = android.R.id.content
        override fun getPages() = pages
    }

    // A first page the manager already holds, hidden or detached (as after a restore), is shown.
    @Test
    fun aHeldFirstPageIsShownAndAPagerWithoutPagesIsReleased() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val manager = activity.supportFragmentManager
        val hidden = InfoFragment()
        manager.beginTransaction().add(android.R.id.content, hidden).hide(hidden).commitNow()
        FragmentPager(host(activity, arrayListOf(hidden, SettingFragment())), true)
        // Runs any transaction the pager committed without commitNow, so isHidden reflects it.
        manager.executePendingTransactions()
        assertFalse(hidden.isHidden)

        // This InfoFragment comes from the info package, not the hidden one's class, because the
        // blood pager takes BaseViewModelFragment pages.
        val detached = info.InfoFragment()
        manager.beginTransaction().add(android.R.id.content, detached).detach(detached).commitNow()
        BloodFragmentPager(bloodHost(activity, arrayListOf(detached, alarm.AlarmFragment())), false)
        manager.executePendingTransactions()
        assertTrue(detached.isAdded && !detached.isDetached)

        // With no pages, constructing each pager and then releasing or clearing it must not throw.
        FragmentPager(host(activity, arrayListOf()), true).release()
        BloodFragmentPager(bloodHost(activity, arrayListOf()), false).clear()
    }
}
