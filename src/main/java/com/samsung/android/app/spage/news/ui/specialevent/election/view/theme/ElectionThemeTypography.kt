/*
 * Defines the election text styles, where only the candidate profile title must be given and the
 * other five styles default to the shared font family with a fixed weight, size and line height.
 * equals, hashCode and toString cover all six styles, so two typographies with equal styles
 * compare and hash alike; the disclaimer composable reads candidateProfileIllustrationDisclaimer
 * from the theme's typography.
 */
package com.samsung.android.app.spage.news.ui.specialevent.election.view.theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.samsung.android.app.spage.news.ui.compose.theme.fontFamily

/**
 * Defaults are built per construction, calling FontFamily.fontFamily() once for each defaulted
 * style; they keep letterSpacing at 0.sp and set line heights 2 to 6 sp above the font size, from
 * 8.sp over 10.sp for the disclaimer to 16.sp over 22.sp for field text.
 */
class ElectionThemeTypography(
    val candidateProfileTitle: TextStyle,
    val candidateProfileParty: TextStyle =
        TextStyle(
            fontFamily = FontFamily.fontFamily(),
            fontWeight = FontWeight.Bold,
            fontSize = 13.sp,
            letterSpacing = 0.sp,
            lineHeight = 17.sp,
        ),
    val candidateProfileTopDescription: TextStyle =
        TextStyle(
            fontFamily = FontFamily.fontFamily(),
            fontWeight = FontWeight.Medium,
            fontSize = 15.sp,
            letterSpacing = 0.sp,
            lineHeight = 20.sp,
        ),
    val candidateProfileFieldTitle: TextStyle =
        TextStyle(
            fontFamily = FontFamily.fontFamily(),
            fontWeight = FontWeight.Bold,
            fontSize = 16.sp,
            letterSpacing = 0.sp,
            lineHeight = 22.sp,
        ),
    val candidateProfileFieldDescription: TextStyle =
        TextStyle(
            fontFamily = FontFamily.fontFamily(),
            fontWeight = FontWeight.Medium,
            fontSize = 16.sp,
            letterSpacing = 0.sp,
            lineHeight = 22.sp,
        ),
    val candidateProfileIllustrationDisclaimer: TextStyle =
        TextStyle(
            fontFamily = FontFamily.fontFamily(),
            fontWeight = FontWeight.Medium,
            fontSize = 8.sp,
            letterSpacing = 0.sp,
            lineHeight = 10.sp,
        ),
) {
    /**
     * Compares the six styles in declaration order, returning false at the first that differs;
     * TextStyle equality is structural in Compose, so separately built but identical styles match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ElectionThemeTypography) return false

        if (candidateProfileTitle != other.candidateProfileTitle) return false
        if (candidateProfileParty != other.candidateProfileParty) return false
        if (candidateProfileTopDescription != other.candidateProfileTopDescription) return false
        if (candidateProfileFieldTitle != other.candidateProfileFieldTitle) return false
        if (candidateProfileFieldDescription != other.candidateProfileFieldDescription) return false
        if (candidateProfileIllustrationDisclaimer != other.candidateProfileIllustrationDisclaimer) return false

        return true
    }

    override fun hashCode(): Int {
        // Seeded from the title hash, then each of the other five styles in equals order as result
        // = 31 * result + hash; Int overflow wraps, which keeps the result consistent with equals.
        var result = candidateProfileTitle.hashCode()
        result = 31 * result + candidateProfileParty.hashCode()
        result = 31 * result + candidateProfileTopDescription.hashCode()
        result = 31 * result + candidateProfileFieldTitle.hashCode()
        result = 31 * result + candidateProfileFieldDescription.hashCode()
        result = 31 * result + candidateProfileIllustrationDisclaimer.hashCode()
        return result
    }

    override fun toString(): String {
        return "ElectionThemeTypography(" +
            "candidateProfileTitle=$candidateProfileTitle, " +
            "candidateProfileParty=$candidateProfileParty, " +
            "candidateProfileTopDescription=$candidateProfileTopDescription, " +
            "candidateProfileFieldTitle=$candidateProfileFieldTitle, " +
            "candidateProfileFieldDescription=$candidateProfileFieldDescription, " +
            "candidateProfileIllustrationDisclaimer=$candidateProfileIllustrationDisclaimer)"
    }
}
