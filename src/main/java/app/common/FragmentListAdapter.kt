/*
 * ViewPager2 adapter that serves prebuilt BaseViewModelFragment instances by position;
 * setFragments copies the given list and rebinds every page.
 */
package app.common

import android.annotation.SuppressLint
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class FragmentListAdapter(fragmentActivity: FragmentActivity) :
    FragmentStateAdapter(fragmentActivity) {
    private var fragments: MutableList<BaseViewModelFragment<*>> = mutableListOf()

    @SuppressLint("NotifyDataSetChanged")
    fun setFragments(list: List<BaseViewModelFragment<*>>) {
        this.fragments = list.toMutableList()
        notifyDataSetChanged()
    }

    fun getFragment(position: Int): BaseViewModelFragment<*> {
        return fragments[position]
    }

    /**
     * Returns the stored instance, not a new one, so each position always yields the same fragment
     * object; positions outside the list throw.
     */
    override fun createFragment(position: Int): Fragment {
        return fragments[position]
    }

    override fun getItemCount(): Int {
        return fragments.size
    }
}
