package com.samsung.android.app.spage.news.ui.compose.theme

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import com.samsung.android.app.spage.FontResources

// The Kotlin copy of RobotoCondensedFonts.java, which Java can't build: it makes each Font
// through a Compose function whose JVM name (value-class mangled) Java can't call.

/**
 * The bundled Roboto Condensed, regular and bold, each as a one-font family.
 */
object RobotoCondensedFonts {
    val regularFont: Font = Font(FontResources.roboto_condensed_regular, FontWeight.Normal, FontStyle.Normal)
    val boldFont: Font = Font(FontResources.roboto_condensed_bold, FontWeight.Bold, FontStyle.Normal)

    val regularFontFamily: FontFamily = FontFamily(regularFont)

    @get:JvmName("boldFontFamilyValue")
    val boldFontFamily: FontFamily = FontFamily(boldFont)

    fun getBoldFontFamily(): FontFamily = boldFontFamily
}
