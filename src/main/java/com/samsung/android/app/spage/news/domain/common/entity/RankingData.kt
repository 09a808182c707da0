/*
 * Holds one country's medal-table row, read by Gson from JSON keys such as goldMedals into
 * properties with different names.
 */
package com.samsung.android.app.spage.news.domain.common.entity

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class RankingData(
    @SerializedName("rank")
    val ranking: Int,
    @SerializedName("country3Code")
    val countryName: String,
    @SerializedName("imageUrl")
    val countryImage: String,
    @SerializedName("goldMedals")
    val goldCount: Int,
    @SerializedName("silverMedals")
    val silverCount: Int,
    @SerializedName("bronzeMedals")
    val bronzeCount: Int,
    @SerializedName("isAdditionalCountry")
    val isAdditionalCountry: Boolean = false
) {

    /**
     * Joins only rank and country code with an ampersand: rank 3 and "KOR" give "3&KOR".
     */
    override fun toString(): String {
        return "$ranking&$countryName"
    }

}
