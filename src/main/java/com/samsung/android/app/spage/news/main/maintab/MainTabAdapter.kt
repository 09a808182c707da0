/*
 * Feeds the main tab pager with one fragment per TabType and reads the tab list afresh on every
 * call. Item ids are the tab's hashCode, so when the list changes the pager can match fragments to
 * tabs that still exist.
 */
package com.samsung.android.app.spage.news.main.maintab

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.samsung.android.app.spage.news.domain.config.entity.TabType
import com.samsung.android.app.spage.news.main.maintab.activetab.TabFragmentFactory

/**
 * The adapter for the pages in the main tab.
 *
 * @property mainTabGetter Supplies the current list of tabs.
 */
internal class MainTabAdapter(
    fragment: Fragment,
    viewLifecycleOwner: LifecycleOwner,
    private val mainTabGetter: () -> List<TabType>,
) : FragmentStateAdapter(fragment.childFragmentManager, viewLifecycleOwner.lifecycle) {
    override fun getItemCount(): Int = mainTabGetter().size

    /**
     * A position outside the list maps to 0.
     */
    override fun getItemId(position: Int): Long = mainTabGetter().getOrNull(position)?.hashCode()?.toLong() ?: 0L

    /**
     * Must use the same hash rule as getItemId, or existing fragments would be treated as removed.
     */
    override fun containsItem(itemId: Long): Boolean = mainTabGetter().any { it.hashCode().toLong() == itemId }

    override fun createFragment(position: Int): Fragment = TabFragmentFactory.createFragment(mainTabGetter()[position])
}
