/*
 * Holds one named set of election layout sizes with value semantics: equals, hashCode and toString
 * cover all four fields, so equal sets compare and hash alike.
 */
package com.samsung.android.app.spage.news.ui.specialevent.election.view.theme

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Only candidateProfilePageMaxWidth has a default, 514.dp; name and both paddings must be passed,
 * and the disclaimer strip caps its width with candidateProfilePageMaxWidth.
 */
class ElectionThemeDimen(
    /** Theme name */
    val name: String,

    /** Page max width */
    val candidateProfilePageMaxWidth: Dp = 514.dp,

    /** Padding top between the card view */
    val paddingTopBetweenCards: Dp,

    /** Padding top between the section */
    val paddingTopBetweenSections: Dp,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ElectionThemeDimen) return false

        if (name != other.name) return false
        if (candidateProfilePageMaxWidth != other.candidateProfilePageMaxWidth) return false
        if (paddingTopBetweenCards != other.paddingTopBetweenCards) return false
        if (paddingTopBetweenSections != other.paddingTopBetweenSections) return false

        return true
    }

    /**
     * Each step multiplies by 31 and adds the next field's hash in equals order; Int overflow just
     * wraps.
     */
    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + candidateProfilePageMaxWidth.hashCode()
        result = 31 * result + paddingTopBetweenCards.hashCode()
        result = 31 * result + paddingTopBetweenSections.hashCode()
        return result
    }

    override fun toString(): String {
        return "ElectionThemeDimen(" +
                "name=$name, " +
                "candidateProfilePageMaxWidth=$candidateProfilePageMaxWidth, " +
                "paddingTopBetweenCards=$paddingTopBetweenCards, " +
                "paddingTopBetweenSections=$paddingTopBetweenSections)"
    }
}
