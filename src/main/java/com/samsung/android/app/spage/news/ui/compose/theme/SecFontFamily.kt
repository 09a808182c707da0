/*
 * Groups four text styles that share the font family from SecFontFamilyFactory and differ only in
 * weight: 300, 400, 600 and 700. Each style is a constructor default, so a caller can replace any
 * single weight.
 */
package com.samsung.android.app.spage.news.ui.compose.theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight

data class SecFontFamily(
    val sec300: TextStyle = TextStyle(
        fontFamily = SecFontFamilyFactory.secFontFamily,
        fontWeight = FontWeight.W300,
    ),
    val sec400: TextStyle = TextStyle(
        fontFamily = SecFontFamilyFactory.secFontFamily,
        fontWeight = FontWeight.W400,
    ),
    val sec600: TextStyle = TextStyle(
        fontFamily = SecFontFamilyFactory.secFontFamily,
        fontWeight = FontWeight.W600,
    ),
    val sec700: TextStyle = TextStyle(
        fontFamily = SecFontFamilyFactory.secFontFamily,
        fontWeight = FontWeight.W700,
    ),
)
