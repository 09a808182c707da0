/*
 * Holds, for each of the three tabs, a title string id plus selected and unselected icon drawable
 * ids, exposed through read-only getters. Being sealed with one data object per tab, a when over
 * it can be exhaustive.
 */
package com.samsung.android.app.spage.news.main.maintab.activetab

import com.samsung.android.app.spage.DrawableResources
import com.samsung.android.app.spage.SpageStringIds

sealed class TabResource(
    private val titleRes: Int,
    private val selectedIconRes: Int,
    private val unselectedIconRes: Int,
) {
    fun getTitleRes() = titleRes
    fun getSelectedIconRes() = selectedIconRes
    fun getUnselectedIconRes() = unselectedIconRes

    /**
     * Uses the today icons, which differ from the selector NewsTabStrategy.getIndex returns.
     */
    data object NewsTabResource : TabResource(
        SpageStringIds.tab_name_news,
        DrawableResources.today_select,
        DrawableResources.today_unselect
    )

    data object FollowingTabResource : TabResource(
        SpageStringIds.tab_name_following,
        DrawableResources.following_select,
        DrawableResources.following_unselect,
    )

    data object ForYouTabResource : TabResource(
        SpageStringIds.tab_name_for_you,
        DrawableResources.for_you_select,
        DrawableResources.for_you_unselect,
    )

}
