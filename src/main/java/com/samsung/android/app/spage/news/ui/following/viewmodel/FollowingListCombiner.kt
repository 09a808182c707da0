/*
 * Builds the final recommendation list by checking follow recommendations against followed local
 * regions, categories and publishers. Items are grouped by FollowStatus, each group is filtered
 * against its own list, regions and publishers are capped by the remaining slots, and the groups
 * are joined as regions, categories, publishers.
 */
package com.samsung.android.app.spage.news.ui.following.viewmodel

import com.samsung.android.app.spage.news.domain.category.entity.NewsCategoryEntity
import com.samsung.android.app.spage.news.domain.follow.entity.FollowRecommend
import com.samsung.android.app.spage.news.domain.follow.entity.FollowStatus
import com.samsung.android.app.spage.news.domain.localregion.entity.LocalRegionEntity
import com.samsung.android.app.spage.news.domain.publisher.entity.NewsPublisherEntity

/**
 * FollowingRecommend 리스트를 기반으로 RegionList, CategoryList, PublisherList 상태를 반영하여 최종 리스트를 생성.
 */
object FollowingListCombiner {
    fun combine(
        follows: List<FollowRecommend>,
        localRegions: List<LocalRegionEntity>,
        categories: List<NewsCategoryEntity>,
        publishers: List<NewsPublisherEntity>,
    ): List<FollowRecommend> {
        // 팔로우 한 개수 세기
        val followedRegionCount = localRegions.size
        val followedPublisherCount = publishers.count { it.isFollowed }

        // The cap is 3. For example, 1 local region leaves 2 slots, and 4 leaves 0 rather than -1.
        val remainingRegionSlots =
            (3 - followedRegionCount).coerceAtLeast(0)

        // The cap is 60 followed publishers, so 58 followed leaves 2 slots.
        val remainingPublisherSlots =
            (60 - followedPublisherCount).coerceAtLeast(0)
        // take runs after filtering, so the first eligible items in input order fill the slots.
        val selectedRegions =
            follows
                .filter { it.type == FollowStatus.NotFollowed }
                .filterNot { recommend -> localRegions.any { it.id == recommend.id } }
                .take(remainingRegionSlots)

        val followedCategories =
            follows
                .filter { it.type == FollowStatus.Followed }
                .filter { recommend ->
                    val category = categories.firstOrNull { it.id == recommend.id }
                    // An id with no matching category gives null, which drops the item. Categories
                    // have no cap.
                    category?.isEnabled == true && !category.isFollowed
                }

        val followedPublishers =
            follows
                .filter { it.type == FollowStatus.Pending }
                .filter { recommend ->
                    val publisher = publishers.firstOrNull { it.publisherId == recommend.id }
                    publisher?.isEnabled == true && !publisher.isFollowed
                }.take(remainingPublisherSlots)

        val remainCategories = followedCategories
        val remainPublishers = followedPublishers

        return selectedRegions + remainCategories + remainPublishers
    }
}
