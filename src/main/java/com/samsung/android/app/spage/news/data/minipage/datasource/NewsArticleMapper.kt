/*
 * Maps one article from a section response into the app's ArticleData, combining per-article
 * fields with values copied from the enclosing section. Nullable text fields become empty strings,
 * the ad type is narrowed to two cases, and the article's index in its section becomes its item
 * position.
 */
package com.samsung.android.app.spage.news.data.minipage.datasource

import com.samsung.android.app.spage.news.domain.analytics.UrecaIds
import com.samsung.android.app.spage.news.domain.common.entity.AdType
import com.samsung.android.app.spage.news.domain.common.entity.ArticleData
import com.samsung.android.app.spage.news.domain.common.entity.NewsArticleResponse
import com.samsung.android.app.spage.news.domain.common.entity.SectionType
import com.samsung.android.app.spage.news.domain.common.entity.TemplateType
import com.samsung.android.app.spage.news.domain.minipage.entity.NewsSectionResponse

object NewsArticleMapper {
    /**
     * Delegates unchanged to toArticleData, so both entry points give identical results.
     */
    fun convertToArticleData(
        response: NewsArticleResponse,
        sectionResponse: NewsSectionResponse,
        indexInSection: Int,
    ): ArticleData = toArticleData(response, sectionResponse, indexInSection)

    /**
     * Fields without orEmpty, such as contentType, contentId, title and imageUrl, are passed
     * through as they are, so their nullability follows NewsArticleResponse. The section's own
     * sectionType is carried in slotType instead of sectionType.
     */
    fun toArticleData(
        response: NewsArticleResponse,
        sectionResponse: NewsSectionResponse,
        indexInSection: Int,
    ): ArticleData {
        // Section-wide values (sectionId, sectionTitle, sectionViewType, algoId, rcuId) come from
        // sectionResponse, so all articles of one section share them. Template and section type
        // are always fixed to NONE/None.
        return ArticleData(
            contentType = response.contentType,
            contentId = response.contentId,
            title = response.title,
            description = response.description,
            imageUrl = response.imageUrl,
            publisher = response.publisher,
            publisherId = response.publisherId,
            publisherLogo = response.publisherLogo.orEmpty(),
            themeColor = response.themeColor.orEmpty(),
            publishedTime = response.publishedTime,
            adType = when (response.adType) {
                // Only an exact match of the Sponsored raw value maps to Sponsored, and any other
                // value, null included, falls to Undefined.
                AdType.Sponsored.value -> AdType.Sponsored
                else -> AdType.Undefined
            },
            templateType = TemplateType.NONE,
            newsType = response.newsType.orEmpty(),
            category = response.category.orEmpty(),
            newsUrl = response.newsUrl.orEmpty(),
            rssUrl = response.rssUrl.orEmpty(),
            regionId =  response.regionId.orEmpty(),
            sectionId = sectionResponse.sectionId.orEmpty(),
            sectionName = sectionResponse.sectionTitle.orEmpty(),
            sectionType = SectionType.None,
            slotType = sectionResponse.sectionType,
            urecaIds = UrecaIds(
                algoId = sectionResponse.algoId.orEmpty(),
                rcuId = sectionResponse.rcuId.orEmpty(),
                testId = response.testId.orEmpty(),
                segmentId = response.segmentId.orEmpty(),
                loopBack = response.loopBack.orEmpty(),
            ),
            itemPosition = indexInSection,
        )
    }
}
