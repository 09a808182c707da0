/*
 * Describes the JSON body of a candidate profile detail section, as Gson reads it by the
 * @SerializedName keys. It holds section metadata, an optional candidate profile and the article
 * list, which arrives under "contents" but is exposed as articles; endOfList tells whether more
 * pages follow.
 */
package com.samsung.android.app.spage.news.domain.specialevent.election.entity

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.samsung.android.app.spage.news.domain.common.entity.NewsArticleResponse

@Keep
data class CandidateProfileDetailResponse(
    @SerializedName("rcuId")
    val rcuId: String?,
    @SerializedName("algoId")
    val algoId: String?,
    @SerializedName("countryCode")
    val countryCode: String,
    @SerializedName("languageCode")
    val languageCode: String,
    @SerializedName("endOfList")
    val endOfList: Boolean,
    @SerializedName("sectionId")
    val sectionId: String?,
    @SerializedName("sectionName")
    val sectionName: String?,
    @SerializedName("sectionType")
    val sectionType: String,
    @SerializedName("sectionCurationType")
    val sectionCurationType: String?,
    @SerializedName("profile")
    val profile: CandidateProfileData?,
    @SerializedName("contents")
    val articles: List<NewsArticleResponse>?,
) {
    companion object {
        /**
         * Built once on first access, with endOfList true and an empty, non-null article list, so
         * a reader gets a finished empty page tagged with section id "EMPTY".
         */
        private val emptyResponse by lazy {
            CandidateProfileDetailResponse(
                rcuId = "",
                algoId = "",
                countryCode = "",
                languageCode = "",
                endOfList = true,
                sectionId = "EMPTY",
                sectionName = "",
                sectionType = "",
                sectionCurationType = "",
                profile = null,
                articles = emptyList(),
            )
        }
    }
}
