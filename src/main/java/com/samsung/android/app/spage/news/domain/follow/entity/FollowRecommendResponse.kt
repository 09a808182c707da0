/*
 * Top-level recommendation payload, where any of the three groups may be null on its own.
 */
package com.samsung.android.app.spage.news.domain.follow.entity

import androidx.annotation.Keep

@Keep
data class FollowRecommendResponse(
    val categories: FollowRecommendItemsResponse?,
    val publishers:FollowRecommendItemsResponse?,
    val localRegions: FollowRecommendItemsResponse?,
)
