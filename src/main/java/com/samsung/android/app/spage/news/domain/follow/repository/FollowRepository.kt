package com.samsung.android.app.spage.news.domain.follow.repository

import com.samsung.android.app.spage.news.domain.follow.entity.FollowRecommend
import kotlinx.coroutines.flow.Flow

/**
 * All members are synchronous. observeFollows is the only one that returns a flow.
 */
interface FollowRepository {
    fun clearFollows()

    fun getFollowedIds(): List<FollowRecommend>

    fun observeFollows(): Flow<List<FollowRecommend>>

    fun refresh()

    fun reloadFollows()

    fun syncFollows()
}
