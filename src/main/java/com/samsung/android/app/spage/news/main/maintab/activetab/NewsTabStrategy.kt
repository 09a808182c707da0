/*
 * Supplies the News tab's fragment, selector icon, TabResource constant and title to callers that
 * go through TabStrategyResolver.
 */
package com.samsung.android.app.spage.news.main.maintab.activetab

import androidx.fragment.app.Fragment
import com.samsung.android.app.spage.DrawableResources
import com.samsung.android.app.spage.SpageStringIds
import com.samsung.android.app.spage.news.main.maintab.MainTabFragment
import com.samsung.android.app.spage.news.ui.newstab.view.NewsTabFragment

object NewsTabStrategy : ActiveTab() {

    override fun createFragment(): Fragment {
        return NewsTabFragment()
    }

    /**
     * Returns the read selector drawable, not the today icons held by NewsTabResource.
     */
    override fun getIndex(): Int {
        return DrawableResources.ic_tab_read_selector
    }

    override fun observeActive(): TabResource {
        return TabResource.NewsTabResource
    }

    /**
     * Reads the same string id that NewsTabResource stores as its title.
     */
    override fun getTitle(mainFragment: MainTabFragment): String {
        return mainFragment.getString(SpageStringIds.tab_name_news)
    }

}
