/*
 * Rewrites section and article paging streams to reflect user state: thumbs-up marks on articles,
 * following and followable flags on category, publisher and local news sections and on following
 * shortcuts, and a tip card added to a local news section. Each public function wraps
 * PagingData.map, so its transform runs per item as pages load and yields a new stream. Items are
 * replaced through copy, except the tip card, whose slot position is set on the passed object.
 * Thumbs-up lookups go through the private applyThumbsUp helpers, which change only ArticleData.
 */
package com.samsung.android.app.spage.news.ui.template.viewmodel

import androidx.paging.PagingData
import androidx.paging.map
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.news.domain.common.entity.ArticleData
import com.samsung.android.app.spage.news.domain.common.entity.ContentGroup
import com.samsung.android.app.spage.news.domain.common.entity.FollowingShortcutsData
import com.samsung.android.app.spage.news.domain.common.entity.SectionItem
import com.samsung.android.app.spage.news.domain.common.entity.SectionItem2
import com.samsung.android.app.spage.news.domain.common.entity.SectionType
import com.samsung.android.app.spage.news.domain.common.entity.ShortcutType
import com.samsung.android.app.spage.news.domain.common.entity.analyticsSlotPosition
import com.samsung.android.app.spage.news.domain.common.entity.articleKey
import com.samsung.android.app.spage.news.domain.common.entity.isCategory
import com.samsung.android.app.spage.news.domain.common.entity.isPublisher
import com.samsung.android.app.spage.news.domain.follow.entity.FollowingAllData
import com.samsung.android.app.spage.news.domain.thumbsup.entity.ThumbsUpEntity
import com.samsung.android.app.spage.news.domain.tipcard.entity.TipListItem

/*
 * Section item paging data related extensions
 */

private val logger by lazy { DebugLog().apply { setTag("TemplateSectionItemPagingDataExt") } }

/**
 * Both the direct contents and the contents of every content group get the thumbs-up pass; a null
 * list stays null rather than becoming empty.
 */
internal fun PagingData<SectionItem>.applyThumbsUpToSections(thumbsUpList: List<ThumbsUpEntity>) = map { section ->
    section.copy(
        contents = section.contents?.map { it.applyThumbsUpToContent(thumbsUpList) },
        contentGroups = section.contentGroups?.map { group ->
            group.copy(contents = group.contents.map { it.applyThumbsUpToContent(thumbsUpList) })
        }
    )
}

internal fun PagingData<SectionItem>.applyFollowingState(followingAllData: FollowingAllData) = map { sectionItem ->
    val sectionKey = sectionItem.articleKey
    // The section's article key is checked against the followed set that matches the section type;
    // any other section type is reported as not followed.
    val isFollowing = when {
        sectionItem.sectionType.isCategory -> followingAllData.containsCategoryOrPublisherOrRegion(
            categoryId = sectionKey
        )

        sectionItem.sectionType.isPublisher -> followingAllData.containsCategoryOrPublisherOrRegion(
            publisherId = sectionKey
        )

        sectionItem.sectionType == SectionType.LocalNews -> followingAllData.containsCategoryOrPublisherOrRegion(
            localRegionId = sectionKey
        )

        else -> false
    }

    // Only publisher sections can come out unfollowable, when containsPublisher returns false for
    // the key; every other type defaults to true.
    val isFollowable = when {
        sectionItem.sectionType.isPublisher -> followingAllData.containsPublisher(sectionKey)
        else -> true
    }

    logger.d("${sectionItem.sectionId} ${sectionItem.sectionType} >> ${isFollowing}")

    sectionItem.copy(isFollowed = isFollowing, isFollowable = isFollowable)
}

internal fun PagingData<SectionItem>.applyFollowingShortcuts(followingAllData: FollowingAllData) = map { sectionItem ->
    if (sectionItem.sectionType != SectionType.FollowingShortcuts) return@map sectionItem

    // A section with null contents is returned unchanged. The list is copied so entries can be
    // replaced by index during iteration, which works because entries are only set, never added or
    // removed.
    val contentList = sectionItem.contents?.toMutableList() ?: return@map sectionItem
    contentList.forEachIndexed { index, content ->
        if (content is FollowingShortcutsData) {
            val itemId = content.itemId
            // This when has no else branch, so it must cover every ShortcutType; a new shortcut
            // type needs a branch here.
            val isFollowing = when (content.type) {
                ShortcutType.CATEGORY -> {
                    followingAllData.containsCategoryOrPublisherOrRegion(categoryId = itemId)
                }

                ShortcutType.PUBLISHER -> {
                    followingAllData.containsCategoryOrPublisherOrRegion(publisherId = itemId)
                }
            }

            val isFollowable = when (content.type) {
                ShortcutType.PUBLISHER -> followingAllData.containsPublisher(itemId)
                else -> true
            }

            // The change is only logged, and a non-followable shortcut is still written back with
            // its computed flags.
            if (content.isFollowing != isFollowing) {
                logger.d("Recommended ${content.itemTitle} isFollowing is updated to[$isFollowing]")
            }
            if (!isFollowable) {
                logger.e("Recommended ${content.itemTitle} is not followable content")
            }

            // Every shortcut gets item position 0, whatever index it has in the list.
            contentList[index] = content.copy(isFollowable = isFollowable, isFollowing = isFollowing, itemPosition = 0)
        }
    }
    // Entries that are not FollowingShortcutsData keep their place unchanged in the returned copy.
    sectionItem.copy(contents = contentList.toList())
}

private fun SectionItem2.applyThumbsUpToContent(thumbsUpList: List<ThumbsUpEntity>): SectionItem2 {
    return if (this is ArticleData) {
        this.applyThumbsUp(thumbsUpList)
    } else {
        this
    }
}

internal fun PagingData<ArticleData>.applyThumbsUpToArticles(thumbsUpList: List<ThumbsUpEntity>) = map {
    it.applyThumbsUp(thumbsUpList)
}

/**
 * An article is marked only when some entry with its itemId has isThumbsUp true. For example,
 * entries (id 5, false) and (id 5, true) give true, while no matching entry gives false and clears
 * an earlier flag.
 */
private fun ArticleData.applyThumbsUp(thumbsUpList: List<ThumbsUpEntity>): ArticleData {
    return thumbsUpList.any { it.articleId == itemId && it.isThumbsUp }.let {
        copy(thumbsUp = it)
    }
}

internal fun PagingData<SectionItem>.insertTipCard(tipListItem: TipListItem?) = run {
    // The flag is captured by the map lambda for the life of this stream. Only the first LocalNews
    // section with non-null contents gets the tip; later ones, even on later pages, pass through.
    // A null tipListItem leaves every section unchanged.
    var isLocalSectionAppended = false
    map { sectionItem ->
        if (sectionItem.sectionType == SectionType.LocalNews && tipListItem != null && isLocalSectionAppended == false) {
            val contents = sectionItem.contents
            if (contents != null) {
                isLocalSectionAppended = true
                val sectionWithTip = contents.toMutableList().apply {
                    val position = sectionItem.analyticsSlotPosition
                    // The tip card takes the section's analytics slot position and is appended
                    // after the existing contents.
                    tipListItem.slotPosition = position
                    add(tipListItem)
                }
                sectionItem.copy(contents = sectionWithTip)
            } else sectionItem
        } else sectionItem
    }
}
