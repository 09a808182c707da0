/*
 * Answers each per-tab question by resolving the TabType to its strategy object and calling that
 * object. createFragment and findFragment share the "tab_fragment_key" argument, so a fragment can
 * be located again only if both use the same key string.
 */
package com.samsung.android.app.spage.news.main.maintab.activetab

import androidx.annotation.DrawableRes
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.samsung.android.app.spage.news.domain.config.entity.TabType
import com.samsung.android.app.spage.news.main.maintab.MainTabFragment

object TabFragmentFactory {

    fun createFragment(tab: TabType): Fragment {
        // apply replaces any arguments the strategy set with a bundle holding just the tab's key.
        return TabStrategyResolver.resolve(tab).createFragment().apply {
            arguments = bundleOf("tab_fragment_key" to tab.key)
        }
    }

    fun onTabFragmentChanged(tab: TabType, fragment: Fragment) {

    }

    // Searches from the most recently added fragment backwards
    fun findFragment(fragmentManager: FragmentManager, tab: TabType): Fragment? {
        // Returns null when no fragment in the manager carries the key, and the last match when
        // several do.
        return fragmentManager.fragments.findLast { fragment ->
            fragment.arguments?.getString("tab_fragment_key") == tab.key
        }
    }

    @DrawableRes
    fun getIconRes(tab: TabType): Int {
        return TabStrategyResolver.resolve(tab).getIndex()
    }

    fun getResource(tab: TabType): TabResource {
        return TabStrategyResolver.resolve(tab).observeActive()
    }

    fun getTabName(tab: TabType, mainFragment: MainTabFragment): String {
        return TabStrategyResolver.resolve(tab).getTitle(mainFragment)
    }
}
