/*
 * Gson model of one news section response. It carries the locale, an end-of-list flag, the
 * section's identity, title and type, and its articles, which are read from the JSON key
 * "contents". The fields declared nullable may be absent from the JSON, while countryCode,
 * languageCode, endOfList and sectionType are declared non-null.
 */
package com.samsung.android.app.spage.news.domain.minipage.entity

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.samsung.android.app.spage.news.domain.common.entity.NewsArticleResponse

@Keep
data class NewsSectionResponse(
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
    @SerializedName("sectionTitle")
    val sectionTitle: String?,
    @SerializedName("sectionType")
    val sectionType: String,
    @SerializedName("sectionCurationType")
    val sectionCurationType: String?,
    @SerializedName("contents")
    val articles: List<NewsArticleResponse>?,
) {

    companion object {

        /**
         * Placeholder for a section with nothing in it: endOfList is true, sectionId is marked
         * "EMPTY", the other strings are empty and the article list is empty.
         */
        private val emptyResponse = NewsSectionResponse(
            rcuId = "",
            algoId = "",
            countryCode = "",
            languageCode = "",
            endOfList = true,
            sectionId = "EMPTY",
            sectionTitle = "",
            sectionType = "",
            sectionCurationType = "",
            articles = listOf(),
        )
    }

}
