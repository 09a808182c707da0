/*
 * Maps each TabType to its singleton strategy; the when has no else branch, so a new TabType
 * constant will not compile until mapped here.
 */
package com.samsung.android.app.spage.news.main.maintab.activetab

import com.samsung.android.app.spage.news.domain.config.entity.TabType

object TabStrategyResolver {

    fun resolve(tab: TabType): ActiveTab {
        return when(tab) {
            TabType.NEWS -> NewsTabStrategy
            TabType.FOLLOWING -> FollowingTabStrategy
            TabType.FOR_YOU -> ForYouTabStrategy
        }
    }
}
