package com.samsung.android.app.spage.news.data.minipage.datasource

import com.samsung.android.app.spage.news.domain.analytics.UrecaIds
import com.samsung.android.app.spage.news.domain.common.entity.AdType
import com.samsung.android.app.spage.news.domain.common.entity.ArticleData
import com.samsung.android.app.spage.news.domain.common.entity.NewsArticleResponse
import com.samsung.android.app.spage.news.domain.common.entity.SectionType
import com.samsung.android.app.spage.news.domain.common.entity.TemplateType
import com.samsung.android.app.spage.news.domain.minipage.entity.NewsSectionResponse

/**
 * Maps one article of a section response to the ArticleData used by the mini page; position in the
 * section is passed through unchanged.
 */
object NewsArticleMapper {
    /**
     * Delegates to toArticleData with the same arguments, so both names give identical results.
     */
    fun convertToArticleData(
        response: NewsArticleResponse,
        sectionResponse: NewsSectionResponse,
        indexInSection: Int,
    ): ArticleData = toArticleData(response, sectionResponse, indexInSection)

    fun toArticleData(
        response: NewsArticleResponse,
        sectionResponse: NewsSectionResponse,
        indexInSection: Int,
    ): ArticleData {
        // Section-wide values (sectionId, sectionTitle, sectionViewType, algoId, rcuId) come from
        // sectionResponse, so all articles of one section share them. Template and section type
        // are always fixed to NONE/None, and profileId is always empty.
        return ArticleData(
            articleType = response.contentType,
            articleId = response.contentId,
            articleTitle = response.title,
            articleDescription = response.description,
            articleImageUrl = response.imageUrl,
            articlePublisher = response.publisher,
            articlePublisherId = response.publisherId,
            articlePublisherLogo = response.publisherLogo.ifNull(),
            themeColor = response.themeColor.ifNull(),
            publishTime = response.publishedTime,
            isSponsored = when (response.adType) {
                // Only an adType exactly equal to AdType.Sponsored.value marks the article as
                // sponsored. Any other value maps to Undefined.
                AdType.Sponsored.value -> AdType.Sponsored
                else -> AdType.Undefined
            },
            templateType = TemplateType.NONE,
            newsType = response.newsType.ifNull(),
            category = response.category.ifNull(),
            newsUrl = response.newsUrl.ifNull(),
            rssUrl = response.rssUrl.ifNull(),
            regionId =  response.regionId.ifNull(),
            sectionId = sectionResponse.sectionId.ifNull(),
            sectionTitle = sectionResponse.sectionTitle.ifNull(),
            sectionType = SectionType.None,
            sectionViewType = sectionResponse.sectionType,
            rcuIds = UrecaIds(
                algoId = sectionResponse.algoId.ifNull(),
                rcuId = sectionResponse.rcuId.ifNull(),
                testId = response.testId.ifNull(),
                segmentId = response.segmentId.ifNull(),
                loopBack = response.loopBack.ifNull(),
                profileId = ""
            ),
            positionInSection = indexInSection,
        )
    }
}
