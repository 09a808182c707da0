package com.samsung.android.app.spage.news.ui.template.theme

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.samsung.android.app.spage.news.ui.compose.theme.AppFonts
import com.samsung.android.app.spage.news.ui.compose.theme.RobotoCondensedFonts

// The Kotlin copy of TypographyKt.java, which Java can't build: it makes each TextStyle through
// the constructor's synthetic default-arguments form.

/**
 * Ten positional styles, and TemplateTypography assigns roles by position, so reordering swaps
 * them. The first and last three use the app's regular family, the six between use Roboto
 * Condensed bold. The last three pass PlatformTextStyle(false), which turns off
 * includeFontPadding.
 */
val Typography = TemplateTypography(
    TextStyle(fontSize = 25.sp, fontWeight = FontWeight.Bold, fontFamily = AppFonts.getRegularFontFamily(FontFamily), letterSpacing = 0.sp, lineHeight = 25.sp),
    TextStyle(fontSize = 24.sp, fontWeight = FontWeight.Bold, fontFamily = RobotoCondensedFonts.boldFontFamily, letterSpacing = 0.sp, lineHeight = 26.sp),
    TextStyle(fontSize = 18.sp, fontWeight = FontWeight.Bold, fontFamily = RobotoCondensedFonts.boldFontFamily, letterSpacing = 0.sp, lineHeight = 20.sp),
    TextStyle(fontSize = 18.sp, fontWeight = FontWeight.Bold, fontFamily = RobotoCondensedFonts.boldFontFamily, letterSpacing = 0.sp),
    TextStyle(fontSize = 15.sp, fontWeight = FontWeight.Bold, fontFamily = RobotoCondensedFonts.boldFontFamily, letterSpacing = 0.sp),
    TextStyle(fontSize = 17.sp, fontWeight = FontWeight.Bold, fontFamily = RobotoCondensedFonts.boldFontFamily, letterSpacing = 0.sp, lineHeight = 20.sp),
    TextStyle(fontSize = 18.sp, fontWeight = FontWeight.Bold, fontFamily = RobotoCondensedFonts.boldFontFamily, letterSpacing = 0.sp, lineHeight = 20.sp),
    TextStyle(fontSize = 12.sp, fontWeight = FontWeight.W600, fontFamily = AppFonts.getRegularFontFamily(FontFamily), letterSpacing = 0.sp, platformStyle = PlatformTextStyle(false)),
    TextStyle(fontSize = 12.sp, fontWeight = FontWeight.W400, fontFamily = AppFonts.getRegularFontFamily(FontFamily), letterSpacing = 0.sp, platformStyle = PlatformTextStyle(false)),
    TextStyle(fontSize = 11.sp, fontWeight = FontWeight.W600, fontFamily = AppFonts.getRegularFontFamily(FontFamily), letterSpacing = 0.sp, lineHeight = 16.sp, platformStyle = PlatformTextStyle(false)),
)

/**
 * staticCompositionLocalOf does not track readers: changing the provided value recomposes all
 * content under the provider, which suits values that rarely change.
 */
val LocalTypography: ProvidableCompositionLocal<TemplateTypography> = staticCompositionLocalOf { provideTypography() }

/**
 * Returns the same instance as getDefaultTypography, so the local's default and the named
 * default cannot diverge.
 */
fun provideTypography(): TemplateTypography = Typography

fun getDefaultTypography(): TemplateTypography = Typography
