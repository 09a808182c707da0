package com.samsung.android.app.spage.news.ui.compose.theme

import androidx.compose.ui.text.font.FontFamily

// The app font under the names its callers use; see AppFonts.

val FontFamily.Companion.appFontFamily: FontFamily
    @JvmName("appFontFamilyValue") get() = AppFonts.appFontFamily(this)

fun FontFamily.Companion.appFontFamily(): FontFamily = AppFonts.appFontFamily(this)

val FontFamily.Companion.appFont: FontFamily
    get() = AppFonts.appFontFamily(this)

fun FontFamily.Companion.fontFamily(): FontFamily = AppFonts.appFontFamily(this)

val FontFamily.Companion.regularFontFamily: FontFamily
    @JvmName("regularFontFamilyValue") get() = AppFonts.getRegularFontFamily(this)

fun FontFamily.Companion.getRegularFontFamily(): FontFamily = AppFonts.getRegularFontFamily(this)

val FontFamily.Companion.summaryFontFamily: FontFamily
    get() = AppFonts.getRegularFontFamily(this)
