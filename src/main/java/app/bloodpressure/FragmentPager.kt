/*
 * Shows one page fragment at a time in the host's container, switching among the fixed pages the
 * FragmentHost supplies at construction. Each page sits in its own stack, and only its top, the
 * page itself, is read. selectPage sets flags on the incoming and outgoing pages. It then adds or
 * brings back the new page and takes away the old one in one transaction. keepAlive picks
 * show/hide over attach/detach. After clear the pager holds no pages, host or manager.
 */
package app.bloodpressure

import androidx.fragment.app.FragmentManager
import app.common.BaseViewModelFragment
import java.util.Stack

class FragmentPager(
    host: FragmentHost,
    private val keepAlive: Boolean
) {
    /**
     * Comes from the host and is set to null by clear.
     */
    private var pages: ArrayList<BaseViewModelFragment<*>>?
    private var currentIndex: Int = 0
    private var pendingIndex: Int = -1
    /**
     * Holds one Stack per page index. Each stack contains only the original fragment, so peek
     * returns that page.
     */
    private var pageList = ArrayList<Stack<BaseViewModelFragment<*>>>()
    private var containerId: Int
    private var fragmentManager: FragmentManager?
    private var host: FragmentHost? = host
    private var pageCount: Int = 0

    /**
     * containerId and fragmentManager must be set before setupPages, because it commits the first
     * transaction.
     */
    init {
        containerId = host.getContainerId()
        fragmentManager = host.getFragmentManager()
        pages = host.getPages()
        this.setupPages(pages!!)
    }

    private fun setupPages(pages: ArrayList<BaseViewModelFragment<*>>) {
        // With no pages, pageList stays empty and pageCount stays 0, so selectPage and
        // currentPage do nothing.
        if (pages.size == 0) return
        this.pageList = ArrayList(pages.size)
        pageCount = pages.size

        for (page in pages) {
            val stack = Stack<BaseViewModelFragment<*>>()
            stack.push(page)
            pageList.add(stack)
        }
        // currentIndex is still 0 here, so the first page is the one shown.
        val firstPage = pageList[currentIndex].peek()
        // A fragment that is neither added nor detached has never been attached to the manager, so
        // it is added to the container.
        if (!firstPage.isAdded && !firstPage.isDetached) {
            firstPage.setEnabledFlag(true)
            fragmentManager?.run {
                val transaction = beginTransaction()
                transaction.add(containerId, firstPage)
                // commitAllowingStateLoss lets the commit go through even after state is saved,
                // but the change can be lost on restore.
                transaction.commitAllowingStateLoss()
            }
        } else {
            // Already held (e.g. restored): brought back the way selectPage brings back a page.
            firstPage.setUserVisibleHint(true)
            fragmentManager?.run {
                beginTransaction().apply { if (!isRetained()) attach(firstPage) else show(firstPage) }
                    .commitAllowingStateLoss()
            }
        }
    }

    fun clear() {
        // recycle fragments
        if (pages.hasItems()) {
            val transaction = fragmentManager?.beginTransaction()
            if (transaction != null) {
                // Removes the pager's own pages and every fragment the manager holds, all in one
                // transaction.
                pages?.forEach { page ->
                    transaction.remove(page)
                }
                fragmentManager?.fragments?.forEach {
                    transaction.remove(it)
                }
                transaction.commitAllowingStateLoss()
            }
        }

        pageList.clear()
        pages?.clear()
        pages = null
        this.host = null
        fragmentManager = null
    }

    fun selectPage(index: Int) {
        // An out-of-range index is ignored, and so is the current one. For example, with three
        // pages, 3 or -1 leaves everything unchanged.
        if (index < 0 || index >= pageCount) {
            return
        }
        if (index == currentIndex) {
            return
        }
        val newPage = pageList[index].peek()
        val lastPage = pageList[currentIndex].peek()


        // flags depend on whether the new page lies before or after the current one
        if (currentIndex > index) {
            newPage.setRationaleShown(true)
            lastPage.setRationaleDismissed(false)
        } else {
            newPage.setRationaleShown(false)
            lastPage.setRationaleDismissed(true)
        }

        newPage.setOptionalFlag(true)
        newPage.setEnabledFlag(false)
        lastPage.setOptionalFlag(false)
        lastPage.setEnabledFlag(false)
        lastPage.setUserVisibleHint(false)

        fragmentManager?.run {
            beginTransaction().also {
                // Uses the same added/detached test as setupPages to decide between adding and
                // bringing back.
                if (!newPage.isDetached && !newPage.isAdded) {
                    it.add(containerId, newPage)
                } else {
                    newPage.setUserVisibleHint(true)
                    if (!isRetained()) it.attach(newPage) else it.show(newPage)
                }
                // detach destroys the old page's view but keeps the fragment. hide keeps the view
                // alive.
                if (!isRetained()) it.detach(lastPage) else it.hide(lastPage)
                it.commitAllowingStateLoss()
            }
        }
        // Updated even when fragmentManager is null and no transaction ran.
        currentIndex = index
    }

    fun currentPage(): BaseViewModelFragment<*>? {
        return if (currentIndex >= 0 && currentIndex < pageCount) {
            pageList[currentIndex].peek()
        } else {
            null
        }
    }

    fun isRetained(): Boolean = keepAlive

    interface FragmentHost {
        fun getFragmentManager(): FragmentManager
        fun getContainerId(): Int
        fun getPages(): ArrayList<BaseViewModelFragment<*>>
    }
}
