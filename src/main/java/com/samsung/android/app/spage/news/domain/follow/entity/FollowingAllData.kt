/*
 * Holds all categories, publishers and local regions and works out id lists from their flags once,
 * at construction. Every lookup afterwards reads those fixed lists. Each contains function
 * searches only the list for the first non-empty argument, checked in parameter order.
 */
package com.samsung.android.app.spage.news.domain.follow.entity

import com.samsung.android.app.spage.news.domain.category.entity.NewsCategoryEntity
import com.samsung.android.app.spage.news.domain.localregion.entity.LocalRegionEntity
import com.samsung.android.app.spage.news.domain.publisher.entity.NewsPublisherEntity

data class FollowingAllData(
    val categories: List<NewsCategoryEntity>,
    val publishers: List<NewsPublisherEntity>,
    val localRegions: List<LocalRegionEntity>
) {
    val selectedCategoryIds: List<String> =
        categories.filter { it.isEnabled && it.isFollowed }.map { it.id }
    val selectedPublisherIds: List<String> =
        publishers.filter { it.isEnabled && it.isFollowed }.map { it.publisherId }
    /**
     * Regions count as selected on isFollowed alone, with no isEnabled check.
     */
    val selectedLocalRegionIds: List<String> =
        localRegions.filter { it.isFollowed }.map { it.id }
    /**
     * Any disabled entry counts as unselected even when it is followed.
     */
    private val unselectedCategoryIds: List<String> =
        categories.filter { !it.isEnabled }.map { it.id }
    private val unselectedPublisherIds: List<String> =
        publishers.filter { !it.isEnabled }.map { it.publisherId }
    /**
     * Every enabled publisher, followed or not.
     */
    private val flaggedPublisherIds: List<String> =
        publishers.filter { it.isEnabled }.map { it.publisherId }

    /**
     * Searches the disabled lists, so a categoryId "a" with publisherId "b" checks only
     * categories, and false comes back when no id is given.
     */
    fun containsCategoryOrPublisher(categoryId: String = "", publisherId: String = "") = when {
        categoryId.isNotEmpty() -> unselectedCategoryIds.contains(categoryId)
        publisherId.isNotEmpty() -> unselectedPublisherIds.contains(publisherId)
        else -> false
    }

    fun containsPublisher(publisherId: String) = flaggedPublisherIds.contains(publisherId)

    /**
     * Searches the selected lists in the order category, publisher, region.
     */
    fun containsCategoryOrPublisherOrRegion(categoryId: String = "", publisherId: String = "", localRegionId: String = "") = when {
        categoryId.isNotEmpty() -> selectedCategoryIds.contains(categoryId)
        publisherId.isNotEmpty() -> selectedPublisherIds.contains(publisherId)
        localRegionId.isNotEmpty() -> selectedLocalRegionIds.contains(localRegionId)
        else -> false
    }
}
