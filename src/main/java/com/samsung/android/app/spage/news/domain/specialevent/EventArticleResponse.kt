/*
 * Holds one page of special-event articles that Gson parses from JSON, along with section metadata
 * and an endOfList flag; the article list is read from the "contents" key and may be null.
 */
package com.samsung.android.app.spage.news.domain.specialevent

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.samsung.android.app.spage.news.domain.common.entity.NewsArticleResponse

/**
 * Keep stops code shrinking from removing or renaming the fields that Gson fills by reflection,
 * and SerializedName fixes each JSON key, so a property can be renamed safely.
 */
@Keep
data class EventArticleResponse(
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
    val articles: List<NewsArticleResponse>?
) {
    companion object {
        /**
         * A placeholder marked as the end of the list, with no articles.
         */
        private val emptyResponse = EventArticleResponse("", "", "", "", true, "EMPTY", "", "", "", emptyList())

    }
}
