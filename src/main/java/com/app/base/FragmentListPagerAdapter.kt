/*
 * ViewPager2 adapter that pages through a list of ready-made fragment instances, returning the
 * instance at each position from createFragment. The constructor that takes titles sends the list
 * through setFragments.
 */
package com.app.base

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.viewpager2.adapter.FragmentStateAdapter

class FragmentListPagerAdapter : FragmentStateAdapter {
    private var fragmentList: List<Fragment> = ArrayList<Fragment>()
    private var mTitles: List<String>? = null

    constructor(ac: FragmentActivity, fm: FragmentManager, fragmentList: List<Fragment>) : super(ac) {
        this.fragmentList = fragmentList
    }

    constructor(
        ac: FragmentActivity,
        fm: FragmentManager,
        fragmentList: List<Fragment>,
        mTitles: List<String>
    ) : super(ac) {
        this.mTitles = mTitles
        setFragments(fm, fragmentList, mTitles)
    }


    /**
     * Removes the fragments held so far in one transaction and runs it at once with
     * executePendingTransactions, then swaps in the new list and refreshes the pager. When called
     * from the constructor, the previous list is the empty initial one, so nothing is removed.
     */
    private fun setFragments(fm: FragmentManager, fragments: List<Fragment>, mTitles: List<String>) {
        this.mTitles = mTitles
        val ft = fm.beginTransaction()
        for (f in this.fragmentList) {
            ft.remove(f)
        }
        ft.commitAllowingStateLoss()
        fm.executePendingTransactions()
        fragmentList = fragments
        notifyDataSetChanged()
    }

    /**
     * The page count equals the list size; an empty list shows no pages.
     */
    override fun getItemCount(): Int {
        return fragmentList.size
    }

    override fun createFragment(position: Int): Fragment {
        return fragmentList[position]
    }
}
