package com.samsung.android.app.spage.news.ui.compose.theme

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.text.font.FontFamily

/**
 * The app's font families: the system's sec font for text, and the bundled Roboto Condensed for
 * condensed headlines.
 */
object AppFonts {
    private val LocalSecFontFamily = staticCompositionLocalOf { SecFontFamily() }

    @JvmStatic
    val localSecFontFamily: ProvidableCompositionLocal<SecFontFamily>
        get() = LocalSecFontFamily

    fun localSecFontFamily(): ProvidableCompositionLocal<SecFontFamily> = LocalSecFontFamily

    @JvmStatic
    fun defaultSecFontFamily(): SecFontFamily = SecFontFamily()

    val headline: FontFamily
        get() = RobotoCondensedFonts.boldFontFamily

    @JvmStatic
    fun appFontFamily(@Suppress("UNUSED_PARAMETER") family: FontFamily.Companion): FontFamily = SecFontFamilyFactory.secFontFamily

    fun fontFamily(@Suppress("UNUSED_PARAMETER") family: FontFamily.Companion): FontFamily = SecFontFamilyFactory.secFontFamily

    @JvmStatic
    fun getRegularFontFamily(@Suppress("UNUSED_PARAMETER") family: FontFamily.Companion): FontFamily = SecFontFamilyFactory.secFontFamily

    @JvmStatic
    fun getCondensedFontFamily(@Suppress("UNUSED_PARAMETER") family: FontFamily.Companion): FontFamily =
        RobotoCondensedFonts.regularFontFamily
}
