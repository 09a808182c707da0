package com.samsung.android.app.spage.news.ui.minipage.viewmodel

import androidx.paging.PagingData
import androidx.paging.map
import com.samsung.android.app.spage.news.common.extension.assignArticleSlotPositions
import com.samsung.android.app.spage.news.common.extension.deduplicateArticleIds
import com.samsung.android.app.spage.news.common.extension.filterSponsoredArticles
import com.samsung.android.app.spage.news.domain.common.entity.ArticleData
import com.samsung.android.app.spage.news.domain.minipage.entity.MiniPageProperty
import com.samsung.android.app.spage.news.domain.thumbsup.entity.ThumbsUpEntity
import com.samsung.android.app.spage.news.ui.minipage.view.toFeedSource
import com.samsung.android.app.spage.news.ui.template.viewmodel.applyThumbsUpToArticles

/**
 * Builds the mini-page section's article paging data from the incoming items.
 */
internal class FilteredFlowCollector(
    property: MiniPageProperty,
    viewModel: MiniPageViewModel,
) {
    private val propertyInfo = property
    private val miniPageViewModel = viewModel

    /**
     * Filters the items by the view model's substituted item ids, stamps the section type onto
     * each article, then applies the thumbs-up list, slot positions and de-duplication steps.
     */
    suspend fun collectFilteredItems(
        pagingData: PagingData<ArticleData>,
        regionKey: String,
        thumbsUpItems: List<ThumbsUpEntity>,
        sectionFlag: Boolean,
    ): PagingData<ArticleData> {
        // Worked out once per call from the property type and sectionFlag, so every article in
        // this batch gets the same section type and id.
        val sectionType = propertyInfo.type.toFeedSource(sectionFlag)

        // Steps run in order: the substituted-id filter, the per-article section stamp, thumbs-up,
        // slot positions, and de-duplication last on the result.
        return pagingData
            .filterSponsoredArticles { id -> isInRegionList(miniPageViewModel, id) }
            // Update article metadata with the section information
            .map { article -> ArticleLocationUpdater(sectionType).invokeForArticle(article) }
            .applyThumbsUpToArticles(thumbsUpItems)
            .assignArticleSlotPositions()
            .deduplicateArticleIds()
    }

    /**
     * Checks if an article ID is present in the view model's substituted item IDs.
     */
    private fun isInRegionList(
        mp: MiniPageViewModel,
        id: String,
    ): Boolean = mp.substitutedItemIds.contains(id)
}
