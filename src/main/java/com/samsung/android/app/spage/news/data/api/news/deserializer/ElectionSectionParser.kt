package com.samsung.android.app.spage.news.data.api.news.deserializer

import com.google.gson.JsonObject
import com.samsung.android.app.spage.news.data.api.news.withContentIds
import com.samsung.android.app.spage.news.data.api.util.getJsonArrayOrEmpty
import com.samsung.android.app.spage.news.data.api.util.getStringOrDefault
import com.samsung.android.app.spage.news.data.api.util.toQuotedStringList
import com.samsung.android.app.spage.news.domain.analytics.UrecaIds
import com.samsung.android.app.spage.news.domain.common.entity.SectionItem2
import com.samsung.android.app.spage.news.domain.common.entity.SectionType
import com.samsung.android.app.spage.news.domain.common.entity.TemplateType
import com.samsung.android.app.spage.news.domain.specialevent.election.entity.CandidateProfileData

/**
 * Converts a candidate-profile section: the candidate's "profile" (in the shape of the candidate
 * news response) ahead of the section's articles.
 */
internal class ElectionSectionParser : DefaultContentDataConverter() {
    override fun parseArticles(
        urecaIds: UrecaIds,
        sectionObj: JsonObject,
        sectionType: SectionType,
        templateType: TemplateType,
        timeDivision: TimeDivision,
        itemPositionCounter: ItemPositionCounter,
    ): List<SectionItem2> {
        val profileObj = sectionObj["profile"]?.takeIf { it.isJsonObject }?.asJsonObject
        val profile = profileObj?.let { parseProfile(it, sectionObj, urecaIds, itemPositionCounter) }
        val articles = super.parseArticles(urecaIds, sectionObj, sectionType, templateType, timeDivision, itemPositionCounter)
        return listOfNotNull(profile) + articles
    }

    private fun parseProfile(
        profileObj: JsonObject,
        sectionObj: JsonObject,
        urecaIds: UrecaIds,
        itemPositionCounter: ItemPositionCounter,
    ): CandidateProfileData {
        fun field(name: String) = getStringOrDefault(profileObj[name])
        return CandidateProfileData(
            profileId = field("candidateId"),
            name = field("name"),
            fullName = field("fullName"),
            profileImageUrl = field("profileImageUrl"),
            disclaimer = field("disclaimer"),
            disclaimerLink = field("disclaimerLink"),
            textColorCode = field("textColorCode"),
            bgColorCode = field("bgColorCode"),
            party = field("party"),
            profile = field("profile"),
            age = field("age"),
            homeState = field("homeState"),
            positionsHeld = toQuotedStringList(getJsonArrayOrEmpty(profileObj["positionsHeld"])),
            lastModifiedTime = field("lastModifiedTime"),
            sectionId = getSectionId(sectionObj),
            sectionName = getSectionName(sectionObj),
            itemPosition = itemPositionCounter.position++,
            urecaIds = urecaIds.withContentIds(profileObj),
        )
    }
}
