/*
 * One recommended item's id plus an optional image URL.
 */
package com.samsung.android.app.spage.news.domain.follow.entity

import androidx.annotation.Keep

@Keep
data class FollowRecommendItemResponse(
    val id: String,
    val imageUrl: String?
)
