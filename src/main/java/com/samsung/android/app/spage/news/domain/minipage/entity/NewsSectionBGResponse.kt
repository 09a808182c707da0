/*
 * Gson body that wraps the list of section background images. The list is nullable, so a missing
 * key arrives as null.
 */
package com.samsung.android.app.spage.news.domain.minipage.entity

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class NewsSectionBGResponse(
    @SerializedName("sectionBgImages")
    val sectionBgImages: List<SectionBGImage>?,
)
