/*
 * Followed and blocked categories and publishers, plus local regions, each stored as a single
 * String.
 */
package com.samsung.android.app.spage.news.domain.follow.entity

data class FollowingInfo(
    val followingCategories: String,
    val blockedCategories: String,
    val followingPublishers: String,
    val blockedPublishers: String,
    val localRegions: String
)
