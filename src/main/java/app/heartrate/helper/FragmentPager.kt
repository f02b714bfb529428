/*
 * Shows one fragment at a time in a Host's container and switches among a fixed set of pages. The
 * constructor reads the container id, the FragmentManager and the page list from the Host, then
 * adds or re-attaches page 0 at once. selectPage moves between pages with one transaction per
 * switch, and release removes the fragments and drops every reference. Each transaction uses
 * commitAllowingStateLoss, so a switch after the host's state is saved does not throw, but it may
 * be lost when that state is restored.
 */
package app.heartrate.helper

import androidx.fragment.app.FragmentManager
import app.base.BaseFragment
import java.util.Stack

/**
 * Keeps one stack per page and only ever shows the top of each stack. When keepAlive is true, pages
 * switch with show/hide, so views stay alive; otherwise attach/detach is used.
 */
class FragmentPager(host: Host, private val keepAlive: Boolean) {

    private var currentIndex = 0
    private var lastIndex = -1
    private var host: Host? = host
    private val containerId = host!!.getContainerId()
    private var fragmentManager: FragmentManager? = host!!.getHostFragmentManager()
    /**
     * getPages may return null by its signature, but init dereferences the result, so the Host
     * must supply a list when the pager is built.
     */
    private var pages: ArrayList<BaseFragment<*>>? = host!!.getPages()
    private var pageList = ArrayList<Stack<BaseFragment<*>>>()
    private var pageCount: Int = 0

    init {
        setupPages(pages!!)
    }

    private fun setupPages(pages: ArrayList<BaseFragment<*>>) {
        // With no pages, pageList stays empty and pageCount stays 0, so selectPage rejects every
        // index and getCurrentPage returns null.
        if (pages.size == 0) return
        pageList = ArrayList(pages.size)
        pageCount = pages.size
        for (fragment in pages) {
            val pageStack = Stack<BaseFragment<*>>()
            pageStack.push(fragment)
            pageList.add(pageStack)
        }
        // currentIndex is still 0 here, so only the first page is shown at start.
        val fragment = pageList[currentIndex].peek()
        if (fragment.isAdded or fragment.isDetached) {
            // Already held (e.g. restored): brought back the way selectPage brings back a page.
            fragment.userVisibleHint = true
            fragmentManager?.apply {
                beginTransaction().apply { if (!isRetained()) attach(fragment) else show(fragment) }
                    .commitAllowingStateLoss()
            }
        } else {
            // Only a page that is first added here gets firstNetworkCheck set to true; selectPage
            // sets it to false on both pages it touches.
            fragment.firstNetworkCheck = true
            fragmentManager?.apply {
                val fragmentTransaction = beginTransaction()
                fragmentTransaction.add(containerId, fragment)
                fragmentTransaction.commitAllowingStateLoss()
            }
        }
    }

    fun release() {
        // Removes the Host's pages and also every fragment the manager currently holds, all in a
        // single transaction.
        if (pages.isNonEmptyCollection()) {
            fragmentManager?.apply {
                val fragmentTransaction = beginTransaction()
                pages?.forEach { fragment ->
                    fragmentTransaction.remove(fragment)
                }
                fragments.forEach { fragment ->
                    fragmentTransaction.remove(fragment)
                }
                fragmentTransaction.commitAllowingStateLoss()
            }
        }
        pageList.clear()
        pages?.clear()
        pages = null
        host = null
        fragmentManager = null
    }

    fun selectPage(index: Int) {
        // Out-of-range indexes and the page already shown are ignored, so reselecting the current
        // page runs no transaction.
        if (index < 0 || index >= pageCount || index == currentIndex) return
        val attachFragment = pageList[index].peek()
        val detachFragment = pageList[currentIndex].peek()

        // The flags depend on direction: going from 2 to 0 sets dataLoaded true on page 0 and
        // initialized false on page 2, and going from 0 to 2 sets the opposite values.
        if (currentIndex > index) {
            attachFragment.dataLoaded = true
            detachFragment.initialized = false
        } else {
            attachFragment.dataLoaded = false
            detachFragment.initialized = true
        }

        attachFragment.adsEnabled = true
        attachFragment.firstNetworkCheck = false

        detachFragment.adsEnabled = false
        detachFragment.firstNetworkCheck = false
        detachFragment.userVisibleHint = false

        fragmentManager?.apply {
            val fragmentTransaction = beginTransaction()

            // A page that was never added is added to the container; one added before is attached
            // or shown again, depending on keepAlive.
            if (!attachFragment.isDetached and !attachFragment.isAdded) {
                fragmentTransaction.add(containerId, attachFragment)
            } else {
                attachFragment.userVisibleHint = true
                if (!isRetained()) {
                    fragmentTransaction.attach(attachFragment)
                } else {
                    fragmentTransaction.show(attachFragment)
                }
            }

            if (!isRetained()) {
                fragmentTransaction.detach(detachFragment)
            } else {
                fragmentTransaction.hide(detachFragment)
            }

            fragmentTransaction.commitAllowingStateLoss()
        }

        // This is updated even when fragmentManager is null after release, and in that case no
        // fragment changes.
        currentIndex = index
    }

    fun getCurrentPage(): BaseFragment<*>? {
        return if (currentIndex in 0 until pageCount) {
            pageList[currentIndex].peek()
        } else {
            null
        }
    }

    fun isRetained(): Boolean {
        return keepAlive
    }

    interface Host {
        fun getContainerId(): Int
        fun getHostFragmentManager(): FragmentManager
        fun getPages(): ArrayList<BaseFragment<*>>?
    }
}
