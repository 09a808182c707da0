/*
 * One background-image entry in the section background response, pairing a section type and
 * category with a URL per device class. Every field is nullable, so missing JSON keys come through
 * as null.
 */
package com.samsung.android.app.spage.news.domain.minipage.entity

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SectionBGImage(
    @SerializedName("sectionType")
    val sectionType: String?,
    @SerializedName("categoryId")
    val categoryId: String?,
    @SerializedName("phoneBgImageUrl")
    val phoneBgImageUrl: String?,
    @SerializedName("tabletBgImageUrl")
    val tabletBgImageUrl: String?,
    @SerializedName("foldableBgImageUrl")
    val foldableBgImageUrl: String?,
)
