/*
 * The My Works page: a two-page pager, in-progress works on page 0 and finished works on page 1,
 * with a tab strip above it. Both tab titles show 0 at first. They change only when a caller
 * passes real counts to updateInCompleteNumber or updateCompleteNumber. Back presses go to
 * whichever page is selected.
 */
package com.obtetro.coloringbynumber.fragment

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.color.by.number.paint.ly.pixel.art.R
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.obtetro.coloringbynumber.base.BaseFragment

/**
 * The My Works tab: works in progress and finished works, each page's title with its count.
 */
class UserLibraryFragment : BaseFragment() {

    /**
     * Built once with this fragment and given to the pager. onKeyDown looks the pages up in
     * childFragmentManager, so it reaches the instances the pager actually attached.
     */
    private val incompleteFragment = UserWorkIncompleteFragment.newInstance()
    private val completeFragment = UserWorkCompleteFragment.newInstance()
    private var tabLayout: TabLayout? = null

    override fun getLayoutResID(): Int = R.layout.fragment_user_library

    override fun initView() {
        val pages = listOf<Fragment>(incompleteFragment, completeFragment)
        val viewPager = contentView.findViewById<ViewPager2>(R.id.vpUserLibrary)
        viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = pages.size
            override fun createFragment(position: Int) = pages[position]
        }
        tabLayout = contentView.findViewById(R.id.tabUserLibrary)
        // Position 0 is the in-progress tab and any other position is finished. The 0 is the
        // format argument that fills the count until an update call replaces it.
        TabLayoutMediator(tabLayout!!, viewPager) { tab, position ->
            tab.text = getString(if (position == 0) R.string.user_library_in_progress else R.string.user_library_finished, 0)
        }.attach()
    }

    override fun initData() {
    }

    /**
     * Does nothing until initView has set tabLayout.
     */
    fun updateInCompleteNumber(number: Int) {
        tabLayout?.getTabAt(0)?.text = getString(R.string.user_library_in_progress, number)
    }

    fun updateCompleteNumber(number: Int) {
        tabLayout?.getTabAt(1)?.text = getString(R.string.user_library_finished, number)
    }

    /**
     * Back goes to the page that is shown; true when it was consumed there.
     */
    fun onKeyDown(): Boolean {
        // No tab layout, or no selected tab, gives null here and so false. The "== true" also
        // gives false when the page is not in childFragmentManager, and isAdded stops a page that
        // is no longer attached from being asked.
        return when (tabLayout?.selectedTabPosition) {
            0 -> childFragmentManager.fragments.filterIsInstance<UserWorkIncompleteFragment>().firstOrNull()?.let { it.isAdded && it.onKeyDown() } == true
            1 -> childFragmentManager.fragments.filterIsInstance<UserWorkCompleteFragment>().firstOrNull()?.let { it.isAdded && it.onKeyDown() } == true
            else -> false
        }
    }
}
