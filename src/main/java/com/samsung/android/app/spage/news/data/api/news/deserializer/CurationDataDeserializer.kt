/*
 * Turns a curation response into CurationData. Top-level fields are read with defaulting helpers,
 * and each section is parsed by SectionItemDeserializer against one shared time division. The list
 * is then reordered and suffixed, and the order matters: a debug shuffle runs first, a first-run
 * rule then puts The Six at index 0, and ad suffixes are numbered last so they follow the final
 * order. Developer settings are read from an injected DeveloperRepository on every build.
 */
package com.samsung.android.app.spage.news.data.api.news.deserializer

import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.news.data.api.util.getBooleanOrFalse
import com.samsung.android.app.spage.news.data.api.util.getIntOrDefault
import com.samsung.android.app.spage.news.data.api.util.getStringOrDefault
import com.samsung.android.app.spage.news.domain.common.entity.AdType
import com.samsung.android.app.spage.news.domain.common.entity.ArticleData
import com.samsung.android.app.spage.news.domain.common.entity.CurationData
import com.samsung.android.app.spage.news.domain.common.entity.SectionItem
import com.samsung.android.app.spage.news.domain.common.entity.SectionItem2
import com.samsung.android.app.spage.news.domain.common.entity.SectionType
import com.samsung.android.app.spage.news.domain.developer.repository.DeveloperRepository
import com.samsung.android.app.spage.news.ui.common.preview.EmptyPreviewSource
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.lang.reflect.Type
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

internal class CurationDataDeserializer :
    JsonDeserializer<CurationData>,
    KoinComponent {

    /**
     * Logger and section parser are created lazily on first use and then reused across calls.
     */
    private val logger: DebugLog by lazy { createLogger() }
    val entityFactory: SectionItemDeserializer by lazy { createEntityFactory() }
    private val developerRepo: DeveloperRepository by inject()

    private fun createEntityFactory(): SectionItemDeserializer {
        return SectionItemDeserializer()
    }

    private fun createLogger(): DebugLog =
        DebugLog().apply {
            tag = "CurationDataDeserializer"
        }

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext,
    ): CurationData {
        // Only IllegalStateException, which Gson throws when an element has the wrong shape, is
        // logged here and rethrown. Other exceptions pass through unlogged.
        try {
            val root = json.asJsonObject

            val algoId = getStringOrDefault(root["algoId"])
            val countryCode = getStringOrDefault(root["countryCode"])
            val languageCode = getStringOrDefault(root["languageCode"])
            val endOfList = getBooleanOrFalse(root["endOfList"])
            val totalArticleCount = getIntOrDefault(root["totalArticleCount"])
            val tabName = getStringOrDefault(root["tabName"])

            val sectionsArray = root["sections"].asJsonArray

            return buildCurationData(
                sectionsArray,
                algoId,
                countryCode,
                languageCode,
                endOfList,
                totalArticleCount,
                tabName,
            )
        } catch (e: IllegalStateException) {
            logger.e("deserialize Error $e")
            throw e
        }
    }

    fun buildCurationData(
        sectionsArray: JsonArray,
        algoId: String,
        countryCode: String,
        languageCode: String,
        endOfList: Boolean,
        totalArticleCount: Int,
        tabName: String,
    ): CurationData {
        // Computed once per build so every section in one response uses the same morning or
        // evening division.
        val timeDivision = currentTimeDivision()

        // Sections the parser returns null for are dropped.
        val sections = sectionsArray.mapNotNull { sectionElement ->
            val sectionObj = sectionElement.asJsonObject
            parseSection(sectionObj, timeDivision)
        }.toMutableList() // Convert to MutableList to allow shuffle/reorder in place

        // For developer mode, shuffle sections
        if (developerRepo.isServerDebugEnabled) {
            sections.shuffle()
        }

        // Because this runs after the shuffle, The Six ends up first even in debug mode. When it
        // is absent, the first item of the empty preview source is inserted in its place.
        if (developerRepo.isFirstRun) {
            val sixIdx = sections.indexOfFirst { it.sectionType == SectionType.TheSix }
            if (sixIdx == -1) {
                logger.d("add a dummy for The Six")
                sections.add(0, EmptyPreviewSource.INSTANCE.items.first() as SectionItem)
            } else {
                // Removing and reinserting at 0 keeps the relative order of the other sections.
                val six = sections.removeAt(sixIdx)
                sections.add(0, six)
                logger.d("Move The six to first")
            }
        }

        return CurationData(
            algoId = algoId,
            countryCode = countryCode,
            languageCode = languageCode,
            endOfList = endOfList,
            totalArticleCount = totalArticleCount,
            tabName = tabName,
            sections = sections.assignSectionSuffixes(),
        )
    }

    /**
     * Uses the device's default time zone through Calendar and the default locale through
     * SimpleDateFormat.
     */
    fun currentTimeDivision(): TimeDivision {
        val currentHour = SimpleDateFormat("HH", Locale.getDefault()).format(Calendar.getInstance().time)
        // Hours 00 to 14 count as morning, so 14:59 gives MorningDivision and 15:00 gives
        // EveningDivision.
        return if (currentHour.toInt() <= 14) {
            TimeDivision.MorningDivision
        } else {
            TimeDivision.EveningDivision
        }
    }

    fun parseSection(
        sectionObj: JsonObject,
        timeDivision: TimeDivision,
    ): SectionItem? = entityFactory.parseSectionItem(sectionObj, timeDivision)

    /**
     * Gives the ad banner and the Sponsored or Banner articles of 'ForYou' and 'FollowingContentsOverall'
     * sections a running suffix ("_1", "_2", ...) to tell the occurrences apart.
     */
    fun List<SectionItem>.assignSectionSuffixes(): List<SectionItem> {
        // The counter lives for one call only, so numbering restarts with each response.
        val sectionSuffixCounter = HashMap<String, Int>()
        return map { section ->
            when (section.sectionType) {
                SectionType.ForYou,
                SectionType.FollowingContentsOverall,
                -> {
                    // Both section types count under the ForYou key and share one sequence. For
                    // example, ForYou, another type, then FollowingContentsOverall get _1, no
                    // suffix, then _2.
                    val sectionType = SectionType.ForYou
                    val suffixCount = (sectionSuffixCounter[sectionType.key()] ?: 0) + 1
                    val postFix = "_$suffixCount"
                    sectionSuffixCounter[sectionType.key()] = suffixCount
                    section.copy(
                        adBannerData = section.adBannerData?.copy(adKeywordPostFix = postFix),
                        contents = section.contents?.suffixArticles(postFix),
                        contentGroups = section.contentGroups?.map { contentGroup ->
                            val hasAdsInGroup = contentGroup.contents.any { item -> item is ArticleData && item.isAdArticle }

                            if (hasAdsInGroup) {
                                contentGroup.copy(contents = contentGroup.contents.suffixArticles(postFix))
                            } else {
                                contentGroup
                            }
                        },
                    )
                }

                else -> {
                    // Sections of any other type keep no suffix and do not advance the counter.
                    section
                }
            }
        }
    }

    /**
     * Applies the [postFix] to the [ArticleData] items that are either Sponsored or Banner ads.
     */
    fun List<SectionItem2>.suffixArticles(postFix: String): List<SectionItem2> =
        map {
            // Non-ad articles and non-article items pass through as the same instances.
            if (it is ArticleData && it.isAdArticle) {
                it.copy(adKeywordPostFix = postFix)
            } else {
                it
            }
        }

    /**
     * Only Sponsored and Banner count as ad articles, so other ad types are left without a suffix.
     */
    val ArticleData.isAdArticle: Boolean get() =
        adType == AdType.Sponsored || adType == AdType.Banner
}
