/*
 * A list of recommended items with an optional algoId value.
 */
package com.samsung.android.app.spage.news.domain.follow.entity

import androidx.annotation.Keep

@Keep
data class FollowRecommendItemsResponse(
    val items: List<FollowRecommendItemResponse>,
    val algoId: String?
)
