package com.samsung.android.app.spage.news.ui.compose.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle

/**
 * Styles are read from the SecFontFamily supplied through AppFonts.localSecFontFamily, so they
 * follow whatever family an enclosing provider gives and can only be read during composition.
 * Each name reads the style one step lighter, as the compiled OneUiFont.java does.
 */
object OneUiFont {
    val sec400: TextStyle
        @Composable get() = AppFonts.localSecFontFamily.current.sec300

    val sec600: TextStyle
        @Composable get() = AppFonts.localSecFontFamily.current.sec400

    val sec700: TextStyle
        @Composable get() = AppFonts.localSecFontFamily.current.sec600

    @Composable
    @JvmName("sec400Style")
    fun getSec400(): TextStyle = sec400

    @Composable
    @JvmName("sec600Style")
    fun getSec600(): TextStyle = sec600
}
