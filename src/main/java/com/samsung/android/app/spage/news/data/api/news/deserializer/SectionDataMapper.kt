package com.samsung.android.app.spage.news.data.api.news.deserializer

import com.samsung.android.app.spage.news.data.api.util.SectionTypeMapper
import com.samsung.android.app.spage.news.domain.analytics.UrecaIds
import com.samsung.android.app.spage.news.domain.common.entity.AdType
import com.samsung.android.app.spage.news.domain.common.entity.ArticleData
import com.samsung.android.app.spage.news.domain.common.entity.CurationData
import com.samsung.android.app.spage.news.domain.common.entity.SectionItem
import com.samsung.android.app.spage.news.domain.common.entity.TemplateType
import com.samsung.android.app.spage.news.domain.specialevent.EventArticleResponse

/**
 * Turns one page of an event section's articles into curation data holding that one section.
 * Articles take their positions from [ItemPositionCounter].
 */
internal object SectionDataMapper {
    fun toCurationData(
        response: EventArticleResponse,
        totalArticleCount: Int,
        itemPositionCounter: ItemPositionCounter,
    ): CurationData {
        val sectionType = SectionTypeMapper.parseSectionType(response.sectionType, "")
        val sectionId = response.sectionId.orEmpty()
        val sectionName = response.sectionTitle.orEmpty()
        val contents =
            response.articles.orEmpty().map {
                ArticleData(
                    contentType = it.contentType,
                    contentId = it.contentId,
                    title = it.title,
                    description = it.description,
                    imageUrl = it.imageUrl,
                    publisher = it.publisher,
                    publisherId = it.publisherId,
                    publisherLogo = it.publisherLogo.orEmpty(),
                    themeColor = it.themeColor.orEmpty(),
                    publishedTime = it.publishedTime,
                    adType = if (it.adType == AdType.Sponsored.value) AdType.Sponsored else AdType.Undefined,
                    newsType = it.newsType.orEmpty(),
                    category = it.category.orEmpty(),
                    newsUrl = it.newsUrl.orEmpty(),
                    rssUrl = it.rssUrl.orEmpty(),
                    regionId = it.regionId.orEmpty(),
                    sectionId = sectionId,
                    sectionName = sectionName,
                    sectionType = sectionType,
                    slotType = response.sectionType,
                    urecaIds =
                        UrecaIds(
                            algoId = response.algoId.orEmpty(),
                            rcuId = response.rcuId.orEmpty(),
                            testId = it.testId.orEmpty(),
                            segmentId = it.segmentId.orEmpty(),
                            loopBack = it.loopBack.orEmpty(),
                        ),
                    itemPosition = itemPositionCounter.position++,
                )
            }
        val section =
            SectionItem(
                sectionId = sectionId,
                sectionName = sectionName,
                sectionType = sectionType,
                sectionSummary = "",
                followingType = "",
                isFollowed = false,
                templateType = TemplateType.NONE,
                sectionCurationType = response.sectionCurationType.orEmpty(),
                contents = contents,
                rcuId = response.rcuId,
            )
        return CurationData(
            algoId = response.algoId.orEmpty(),
            countryCode = response.countryCode,
            languageCode = response.languageCode,
            endOfList = response.endOfList,
            totalArticleCount = totalArticleCount,
            tabName = "",
            sections = if (contents.isEmpty()) emptyList() else listOf(section),
        )
    }
}
