/*
 * Gives the For You tab its fragment, selector icon, TabResource constant and title, so
 * TabStrategyResolver can hand it out as an ActiveTab.
 */
package com.samsung.android.app.spage.news.main.maintab.activetab

import androidx.fragment.app.Fragment
import com.samsung.android.app.spage.DrawableResources
import com.samsung.android.app.spage.SpageStringIds
import com.samsung.android.app.spage.news.main.maintab.MainTabFragment
import com.samsung.android.app.spage.news.ui.foryou.view.ForYouTabFragment

object ForYouTabStrategy : ActiveTab() {

    /**
     * Returns a new ForYouTabFragment each time, never a cached one.
     */
    override fun createFragment(): Fragment {
        return ForYouTabFragment()
    }

    override fun getIndex(): Int {
        return DrawableResources.ic_tab_foryou_selector
    }

    override fun observeActive(): TabResource {
        return TabResource.ForYouTabResource
    }

    /**
     * The title is read through the host fragment, which must be attached to a context.
     */
    override fun getTitle(mainFragment: MainTabFragment): String {
        return mainFragment.getString(SpageStringIds.tab_name_for_you)
    }
}
