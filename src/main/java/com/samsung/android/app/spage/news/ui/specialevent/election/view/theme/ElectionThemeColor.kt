/*
 * Carries one named election color set with value semantics: equals, hashCode and toString all
 * cover the name and the top description text color, so two sets with equal fields compare, hash
 * and print alike.
 */
package com.samsung.android.app.spage.news.ui.specialevent.election.view.theme

import androidx.compose.ui.graphics.Color

class ElectionThemeColor(
    /** Theme name */
    val name: String,

    /** Candidate profile top description text */
    val candidateProfileTopDescriptionText: Color,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ElectionThemeColor) return false

        if (name != other.name) return false
        if (candidateProfileTopDescriptionText != other.candidateProfileTopDescriptionText) return false

        return true
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        // Folds the fields with the 31 multiplier in the same order that equals checks them.
        result = 31 * result + candidateProfileTopDescriptionText.hashCode()
        return result
    }

    override fun toString(): String {
        return "ElectionThemeColor(" +
                "name=$name, " +
                "candidateProfileTopDescriptionText=$candidateProfileTopDescriptionText)"
    }
}
