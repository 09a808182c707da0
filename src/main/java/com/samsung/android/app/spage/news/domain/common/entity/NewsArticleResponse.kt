/*
 * Holds one article or ad item as Gson reads it from a JSON response. Each property is filled from
 * the JSON key named in its annotation. Nullable types mark keys the data may omit or send as
 * null. Values such as publishedTime and themeColor stay raw strings, so any parsing happens
 * elsewhere.
 */
package com.samsung.android.app.spage.news.domain.common.entity

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Keep stops code shrinking from removing or renaming this class and its fields, so Gson's
 * reflection can still reach them. SerializedName ties each property to its JSON key even if the
 * Kotlin name changes.
 */
@Keep
data class NewsArticleResponse(
    @SerializedName(value = "contentType")    val contentType: String,
    @SerializedName(value = "contentId")      val contentId: String,
    @SerializedName(value = "newsUrl")        val newsUrl: String?,
    @SerializedName(value = "rssUrl")         val rssUrl: String?,
    @SerializedName(value = "title")          val title: String,
    @SerializedName(value = "description")    val description: String,
    @SerializedName(value = "imageUrl")        val imageUrl: String,
    @SerializedName(value = "newsType")       val newsType: String?,
    @SerializedName(value = "adType")         val adType: String?,
    @SerializedName(value = "publisher")      val publisher: String,
    @SerializedName(value = "publisherId")    val publisherId: String,
    @SerializedName(value = "publisherLogo")  val publisherLogo: String?,
    @SerializedName(value = "themeColor")     val themeColor: String?,
    @SerializedName(value = "publishedTime")  val publishedTime: String,
    @SerializedName(value = "category")       val category: String?,
    @SerializedName(value = "regionId")       val regionId: String?,
    @SerializedName(value = "testId")         val testId: String?,
    @SerializedName(value = "segmentId")      val segmentId: String?,
    @SerializedName(value = "loopBack")       val loopBack: String?
)
