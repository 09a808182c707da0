/*
 * Supplies the main tab's colors, text styles and touch feedback to composables through
 * composition locals. MainTabTheme reads the text colors from color resources, wraps content in
 * MaterialTheme, and provides indication, ripple configuration and color. The MainTabTheme object
 * reads those values back. Typography is never provided here, so reads get the default styles
 * unless some other provider sets them. Colors fall back to MainTabColor's hardcoded values when
 * no MainTabTheme sits above the reader.
 */
package com.samsung.android.app.spage.news.main.maintab.compose

import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.LocalRippleConfiguration
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.samsung.android.app.spage.ColorRes
import com.samsung.android.app.spage.news.ui.compose.theme.appFontFamily
import com.samsung.android.app.spage.news.ui.compose.theme.rippleOrIndication
import com.samsung.android.app.spage.news.ui.compose.theme.seslRippleConfiguration

/**
 * Both styles share the font family and the 12sp size, so selected and unselected titles differ
 * only in weight.
 */
private val typography =
    MainTabTypography(
        tabTitle = TextStyle(
            fontFamily = FontFamily.appFontFamily(),
            fontWeight = FontWeight.Normal,
            fontSize = 12.sp
        ),
        tabSelectedTitle = TextStyle(
            fontFamily = FontFamily.appFontFamily(),
            fontWeight = FontWeight.Bold,
            fontSize = 12.sp
        )
    )

val LocalMainTabTypography =
    staticCompositionLocalOf { typography }

/**
 * Built on the first read of defaultColor, which happens when LocalMainTabColor is read with no
 * provider.
 */
private val defaultColorLazy = lazy {
    createDefaultColor()
}

private val defaultColor: MainTabColor
    get() = defaultColorLazy.value

private fun createDefaultColor(): MainTabColor {
    return MainTabColor()
}

val LocalMainTabColor =
    staticCompositionLocalOf { defaultColor }

/**
 * These colors come from resources, so they follow the resource configuration and not the
 * useDarkTheme argument.
 */
@Composable
private fun getColor(): MainTabColor {
    return MainTabColor(
        selectColor = colorResource(
            id = ColorRes.tab_selected_text_color
        ),
        unSelectColor = colorResource(
            id = ColorRes.tab_unselected_text_color
        )
    )
}

@Composable
fun MainTabTheme(
    useDarkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {

    val color = getColor()

    MaterialTheme {
        val indication = rippleOrIndication(useDarkTheme)
        val rippleConfiguration = seslRippleConfiguration(useDarkTheme)

        // Provided inside MaterialTheme so that these values, not the ones MaterialTheme supplies,
        // reach content.
        CompositionLocalProvider(
            LocalIndication provides indication,
            LocalRippleConfiguration provides rippleConfiguration,
            LocalMainTabColor provides color
        ) {
            content()
        }
    }
}

/**
 * The colors and text styles provided by the nearest [MainTabTheme].
 */
object MainTabTheme {
    val color: MainTabColor
        @Composable get() = LocalMainTabColor.current

    val typography: MainTabTypography
        @Composable get() = LocalMainTabTypography.current
}
