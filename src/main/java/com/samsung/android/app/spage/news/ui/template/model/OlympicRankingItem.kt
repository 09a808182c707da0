/*
 * Holds one country's row in an Olympic medal ranking as a value object. The secondary constructor
 * builds the row from a RankingData and sets the total as the sum of the three medal counts.
 * equals and hashCode cover the same eight fields in the same order, so two rows with identical
 * data compare equal and hash alike.
 */
package com.samsung.android.app.spage.news.ui.template.model

import com.samsung.android.app.spage.news.domain.common.entity.RankingData

class OlympicRankingItem(
    val ranking: Int,
    val countryName: String,
    val countryImage: String,
    val goldCount: Int,
    val silverCount: Int,
    val bronzeCount: Int,
    val totalCount: Int,
    val isAdditionalCountry: Boolean,
) {
    /**
     * Example: 3 gold, 2 silver and 1 bronze give a totalCount of 6.
     */
    constructor(rankingData: RankingData) : this(
        ranking = rankingData.ranking,
        countryName = rankingData.countryName,
        countryImage = rankingData.countryImage,
        goldCount = rankingData.goldCount,
        silverCount = rankingData.silverCount,
        bronzeCount = rankingData.bronzeCount,
        totalCount = rankingData.goldCount + rankingData.silverCount + rankingData.bronzeCount,
        isAdditionalCountry = rankingData.isAdditionalCountry,
    )

    /**
     * The primary constructor accepts any totalCount, so two rows with equal medal counts but
     * different totals compare unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OlympicRankingItem) return false

        if (ranking != other.ranking) return false
        if (countryName != other.countryName) return false
        if (countryImage != other.countryImage) return false
        if (goldCount != other.goldCount) return false
        if (silverCount != other.silverCount) return false
        if (bronzeCount != other.bronzeCount) return false
        if (totalCount != other.totalCount) return false
        return isAdditionalCountry == other.isAdditionalCountry
    }

    /**
     * Folds each field in with the factor 31, in the order equals checks them, so equal rows
     * always give equal hashes.
     */
    override fun hashCode(): Int {
        var result = ranking.hashCode()
        result = 31 * result + countryName.hashCode()
        result = 31 * result + countryImage.hashCode()
        result = 31 * result + goldCount.hashCode()
        result = 31 * result + silverCount.hashCode()
        result = 31 * result + bronzeCount.hashCode()
        result = 31 * result + totalCount.hashCode()
        result = 31 * result + isAdditionalCountry.hashCode()
        return result
    }

    override fun toString(): String =
        "OlympicRankingItem(ranking=$ranking, countryName=$countryName, countryImage=$countryImage, goldCount=$goldCount, " +
            "silverCount=$silverCount, bronzeCount=$bronzeCount, totalCount=$totalCount, isAdditionalCountry=$isAdditionalCountry)"
}
