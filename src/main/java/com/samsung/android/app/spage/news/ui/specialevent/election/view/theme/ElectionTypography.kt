package com.samsung.android.app.spage.news.ui.specialevent.election.view.theme

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.samsung.android.app.spage.news.ui.compose.theme.AppFonts

// The Kotlin copy of ElectionTypography.java, which Java can't build: it makes each TextStyle
// through the constructor's synthetic default-arguments form.

object ElectionTypography {
    val typographyNormal: ElectionThemeTypography by lazy { buildTypographyNormal() }

    val typographyLarge: ElectionThemeTypography by lazy { buildTypographyLarge() }

    val localTypography: ProvidableCompositionLocal<ElectionThemeTypography> = staticCompositionLocalOf { defaultTypography }

    val defaultTypography: ElectionThemeTypography
        get() = typographyNormal

    /**
     * Same font family, weight and zero spacing as the normal style. Only size and line height
     * grow, to 19 and 25 against 17 and 22. Only the profile title is set; the other styles keep
     * their defaults.
     */
    fun buildTypographyLarge() = ElectionThemeTypography(candidateProfileTitle = titleStyle(19, 25))

    fun buildTypographyNormal() = ElectionThemeTypography(candidateProfileTitle = titleStyle(17, 22))

    private fun titleStyle(textSize: Int, lineHeight: Int) = TextStyle(
        fontSize = textSize.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = AppFonts.getCondensedFontFamily(FontFamily),
        letterSpacing = 0.sp,
        lineHeight = lineHeight.sp,
    )
}
