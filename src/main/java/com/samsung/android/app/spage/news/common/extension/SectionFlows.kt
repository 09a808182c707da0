/*
 * Extension functions that post-process paged news feeds before display: they number slot
 * positions for sections and articles, give duplicate ids unique suffixes, add unsponsored copies
 * of sponsored articles, and drop or relabel sections by the user's follow state. Each PagingData
 * function keeps its counter or seen-id set in locals captured by the returned lambda, so
 * numbering and deduplication carry across every page of that one PagingData, in the order items
 * are transformed. combineSectionFlows pairs the section stream with publisher and category lists
 * and passes each item through FollowingSectionFilter, which uses updateSectionType to switch
 * sections between their plain and followed types.
 */
package com.samsung.android.app.spage.news.common.extension

import androidx.paging.PagingData
import androidx.paging.filter
import androidx.paging.insertSeparators
import androidx.paging.map
import com.samsung.android.app.spage.common.util.flow.combineWith
import com.samsung.android.app.spage.news.domain.category.entity.NewsCategory
import com.samsung.android.app.spage.news.domain.common.entity.AdBannerData
import com.samsung.android.app.spage.news.domain.common.entity.AdType
import com.samsung.android.app.spage.news.domain.common.entity.ArticleData
import com.samsung.android.app.spage.news.domain.common.entity.SectionItem
import com.samsung.android.app.spage.news.domain.common.entity.SectionType
import com.samsung.android.app.spage.news.domain.common.entity.articleKey
import com.samsung.android.app.spage.news.domain.common.entity.isCategory
import com.samsung.android.app.spage.news.domain.common.entity.isPublisher
import com.samsung.android.app.spage.news.domain.follow.entity.FollowingAllData
import com.samsung.android.app.spage.news.domain.publisher.entity.PublisherData
import kotlinx.coroutines.flow.Flow

// Ad, None, MoreStoriesNoHeader and EndOfListFooter sections keep the slot position of the previous section.
fun PagingData<SectionItem>.assignContentSlotPositions(): PagingData<SectionItem> {
    // The counter starts at 0 and is incremented before use, so the first counted section gets 1,
    // and an Ad before any counted section gets 0. Example: Publisher, Ad, Category gives 1, 1, 2.
    // Each content, group content and ad banner in a section is assigned the section's number.
    var slotPositions = 0
    return this.map { section -> when (section.sectionType) { SectionType.Ad, SectionType.None, SectionType.MoreStoriesNoHeader, SectionType.EndOfListFooter -> {}; else -> slotPositions++ }; section.contents?.forEach { content -> content.slotPosition = slotPositions }; section.contentGroups?.forEach { group -> group.contents.forEach { content -> content.slotPosition = slotPositions } }; section.adBannerData?.slotPosition = slotPositions; section }
}

fun PagingData<ArticleData>.assignArticleSlotPositions(): PagingData<ArticleData> {
    // Articles are numbered from 1 in transformation order, each as a copy carrying its number, so
    // three articles get 1, 2, 3.
    var slotPositions = 1
    return this.map { it.copy(slotPosition = slotPositions++) }
}

// After each sponsored article accepted by needToAdd, inserts a copy of it as a regular article.
fun PagingData<ArticleData>.filterSponsoredArticles(needToAdd: (String) -> Boolean): PagingData<ArticleData> {
    // The separator lambda receives each adjacent pair, including the last article paired with
    // null, and only the earlier item is checked. Returning null inserts nothing.
    return this.insertSeparators { article, _ -> if (article != null && article.adType == AdType.Sponsored) { if (needToAdd(article.itemId)) article.copy(adType = AdType.Undefined) else null } else null }
}

fun PagingData<SectionItem>.deduplicateSectionIds(): PagingData<SectionItem> {
    // The first section with an id keeps it, and later repeats draw from one shared counter, so
    // ids a, b, a, a become a, b, a_1, a_2.
    val sectionIds = LinkedHashSet<String>()
    val duplicateCount = java.util.concurrent.atomic.AtomicInteger(0)
    return this.map { section -> if (!sectionIds.contains(section.sectionId)) { sectionIds.add(section.sectionId); section } else { section.copy(sectionId = "${section.sectionId}_${duplicateCount.addAndGet(1)}").also { sectionIds.add(it.sectionId) } } }
}

fun PagingData<ArticleData>.deduplicateArticleIds(): PagingData<ArticleData> {
    val articleIds = LinkedHashSet<String>()
    val duplicateCount = java.util.concurrent.atomic.AtomicInteger(0)
    // The key joins contentId with adType, so the same contentId under different ad types passes
    // unchanged. Only a repeat of both is renamed, and the new id is recorded together with its
    // adType.
    return this.map { article -> val nullableKey = article.contentId + article.adType; if (!articleIds.contains(nullableKey)) { articleIds.add(nullableKey); article } else { val fallbackId = "${article.contentId}_${duplicateCount.addAndGet(1)}"; articleIds.add(fallbackId + article.adType); article.copy(contentId = fallbackId) } }
}

/**
 * Category and publisher sections whose articleKey is already followed are dropped, and every
 * other section type passes through.
 */
fun PagingData<SectionItem>.filterFollowingSections(followingAllData: FollowingAllData): PagingData<SectionItem> { return this.filter { item -> val sectionKey = item.articleKey; if (item.sectionType.isCategory) !followingAllData.containsCategoryOrPublisher(categoryId = sectionKey) else if (item.sectionType.isPublisher) !followingAllData.containsCategoryOrPublisher(publisherId = sectionKey) else true } }

/**
 * For each combined emission, the page is mapped through a filter built from the publisher and
 * category lists that came with it.
 */
fun Flow<PagingData<SectionItem>>.combineSectionFlows(publishers: Flow<List<PublisherData>>, categories: Flow<List<NewsCategory>>): Flow<PagingData<SectionItem>> { return this.combineWith(publishers, categories) { pagingData, publisher, category -> pagingData.map(FollowingSectionFilter(publisher, category)) } }

/**
 * Matching is by display name, not by id.
 */
private fun List<PublisherData>.containsPublisherName(name: String): Boolean = this.any { it.publisherName == name }
private fun List<NewsCategory>.containsCategoryName(name: String): Boolean = this.any { it.name == name }

private fun SectionItem.updateSectionType(forceUpdate: SectionType, predicate: () -> Boolean): SectionItem {
    // When the predicate is false, the same instance is returned, so untouched sections are not
    // copied.
    return if (!predicate()) {
        this
    } else {
        // ArticleData and AdBannerData contents get the new type and slot type so they match the
        // section. Other content kinds keep their old type.
        copy(
            contents = this.contents?.map { content ->
                when (content) {
                    is ArticleData -> content.copy(sectionType = forceUpdate, slotType = forceUpdate.key())
                    is AdBannerData -> content.copy(sectionType = forceUpdate, slotType = forceUpdate.key())
                    else -> content
                }
            },
            sectionType = forceUpdate,
        )
    }
}

/**
 * Implements the suspend function type, so an instance can be handed straight to PagingData.map.
 * Example: a Publisher section whose sectionName is in publishers becomes FollowedPublisher, and a
 * FollowedPublisher whose name is absent goes back to Publisher.
 */
private class FollowingSectionFilter(
    private val publishers: List<PublisherData>,
    private val categories: List<NewsCategory>
) : suspend (SectionItem) -> SectionItem {

    /**
     * Delegates to the non-suspending invokeOnSection, and nothing here suspends.
     */
    override suspend fun invoke(item: SectionItem): SectionItem {
        return invokeOnSection(item)
    }

    private fun invokeOnSection(item: SectionItem): SectionItem {
        var newSection = item
        // Only the four publisher and category types can change, and any other section type is
        // returned as it came in.
        when (newSection.sectionType) {
            SectionType.Publisher -> {
                newSection =
                    newSection.updateSectionType(SectionType.FollowedPublisher) { isInFollowedPublishers(publishers, newSection) }
            }

            SectionType.FollowedPublisher -> {
                newSection =
                    newSection.updateSectionType(SectionType.Publisher) {
                        isNotInFollowedPublishers(
                            publishers,
                            newSection
                        )
                    }
            }

            SectionType.Category -> {
                newSection =
                    newSection.updateSectionType(SectionType.FollowedCategory) { isInFollowedCategories(categories, newSection) }
            }

            SectionType.FollowedCategory -> {
                newSection =
                    newSection.updateSectionType(SectionType.Category) { isNotInFollowedCategories(categories, newSection) }
            }

            else -> {}
        }
        return newSection
    }

    /**
     * Each predicate checks the section's sectionName against the followed names, and each Not
     * variant is the exact negation of its partner.
     */
    companion object {
        fun isInFollowedPublishers(publishers: List<PublisherData>, item: SectionItem) =
            publishers.containsPublisherName(item.sectionName)

        fun isNotInFollowedPublishers(publishers: List<PublisherData>, item: SectionItem) =
            !publishers.containsPublisherName(item.sectionName)

        fun isInFollowedCategories(categories: List<NewsCategory>, item: SectionItem) =
            categories.containsCategoryName(item.sectionName)

        fun isNotInFollowedCategories(categories: List<NewsCategory>, item: SectionItem) =
            !categories.containsCategoryName(item.sectionName)
    }
}
