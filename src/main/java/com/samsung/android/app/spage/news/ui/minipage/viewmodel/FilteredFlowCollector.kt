package com.samsung.android.app.spage.news.ui.minipage.viewmodel

import androidx.paging.PagingData
import androidx.paging.l0
import com.samsung.android.app.spage.news.domain.common.entity.ArticleData
import com.samsung.android.app.spage.news.domain.minipage.entity.MiniPageProperty
import com.samsung.android.app.spage.news.common.extension.SectionFlowsKt
import com.samsung.android.app.spage.news.ui.minipage.view.MiniPageTypeMapper
import com.samsung.android.app.spage.news.ui.template.viewmodel.TemplateSectionItemPagingDataExtKt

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
        thumbsUpItems: List<Boolean>?,
        sectionFlag: Boolean,
    ): PagingData<ArticleData> {
        // Worked out once per call from the property type and sectionFlag, so every article in
        // this batch gets the same section type and id.
        val sectionType = MiniPageTypeMapper.toSectionType(propertyInfo.type, sectionFlag)

        // Steps run innermost first: the substituted-id filter, the per-article section stamp,
        // thumbs-up, slot positions, and de-duplication last on the result.
        return SectionFlowsKt.deduplicateArticleIds(
            SectionFlowsKt.assignArticleSlotPositions(
                TemplateSectionItemPagingDataExtKt.applyThumbsUpToArticles(
                    l0
                        .d(
                            SectionFlowsKt.filterSponsoredArticles(pagingData, { id -> isInRegionList(miniPageViewModel, id) }),
                            { article ->
                                // Update article metadata with the section information
                                ArticleLocationUpdater(sectionType).invokeForArticle(article)
                            },
                        ),
                    thumbsUpItems,
                ),
            ),
        )
    }

    /**
     * Checks if an article ID is present in the view model's substituted item IDs.
     */
    private fun isInRegionList(
        mp: MiniPageViewModel,
        id: String,
    ): Boolean = mp.substitutedItemIds.contains(id)
}
