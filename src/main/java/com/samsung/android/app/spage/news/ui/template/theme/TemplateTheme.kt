/*
 * Builds the template theme: TemplateTheme picks a Material color scheme from the dark flag and a
 * TemplateDimens set from the screen width, then provides template colors, dimens, typography,
 * indication and ripple settings through composition locals. The TemplateTheme object and every
 * getTemplateX()/templateX wrapper read those same locals. ProvideColors replaces only the colors
 * for a subtree.
 */
package com.samsung.android.app.spage.news.ui.template.theme

import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.LocalRippleConfiguration
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import com.samsung.android.app.spage.news.ui.compose.theme.rippleOrIndication
import com.samsung.android.app.spage.news.ui.compose.theme.seslRippleConfiguration

/**
 * Material color roles for the light theme; roles not listed keep the defaults that
 * lightColorScheme supplies.
 */
val LightColorScheme = lightColorScheme(
    // Primary
    primary = Color(0xFF387AFF),
    onPrimary = Color(0xFFFAFAFA),

    // Secondary
    secondary = Color(0xFF376FDE),
    onSecondary = Color(0xFFFAFAFA),

    // Background & Surface
    surface = Color(0xFFF6F6F8),
    onSurface = Color(0xFF252525),
    background = Color(0xFFFCFCFC),
    onBackground = Color(0xFF010101),

    // Error
    error = Color(0xFFD93E36),
    onError = Color(0xFFFAFAFA),

    surfaceVariant = Color(0xFFFCFCFC),
)

// Dark color scheme
val DarkColorScheme = darkColorScheme(
    // Primary
    primary = Color(0xFF387AFF),
    onPrimary = Color(0xFFFAFAFA),

    // Secondary
    secondary = Color(0xFF578FFF),
    onSecondary = Color(0xFF3291FF),

    // Background & Surface
    surface = Color(0xFF010102),
    onSurface = Color(0xFFFAFAFA),
    background = Color(0xFF010101),
    onBackground = Color(0xFFFAFAFA),

    // Error
    error = Color(0xFFD93E36),
    onError = Color(0xFFFAFAFA),

    surfaceVariant = Color(0xFF171717),
)

/**
 * A static local recomposes the whole content under the provider when its value is replaced, not
 * only the readers; this suits values that change only with window width. Read outside
 * TemplateTheme, it yields the compact set.
 */
private val LocalTemplateDimens = staticCompositionLocalOf { TemplateDimensDefaults.compact() }

/**
 * Also static; readers outside any provider get the light template colors.
 */
private val LocalTemplateColors = staticCompositionLocalOf { getLightColors() }

@Composable
fun TemplateTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit,
) {
    val colorScheme = when {
        darkTheme -> DarkColorScheme
        else -> LightColorScheme
    }
    val configuration = LocalConfiguration.current
    // Width in dp from the current configuration, so a rotation or resize that changes it reruns
    // this choice. Example: 600 gives medium(), exactly 480 is medium, and exactly 960 is
    // expanded.
    val screenWidthHandler = configuration.screenWidthDp
    val templateDimens = when {
        (screenWidthHandler < 480) -> {
            TemplateDimensDefaults.compact()
        }

        (screenWidthHandler >= 480 && screenWidthHandler < 960) -> {
            TemplateDimensDefaults.medium()
        }

        else -> {
            TemplateDimensDefaults.expanded()
        }
    }
    // Template colors follow the same dark flag as the Material scheme; this local name shadows
    // the top-level templateColors property inside this function.
    val templateColors = if (darkTheme) getDarkColors() else getLightColors()
    MaterialTheme(
        colorScheme = colorScheme, shapes = Shapes
    ) {
        // These are provided inside MaterialTheme so their indication and ripple values replace
        // the ones MaterialTheme itself gives the content.
        CompositionLocalProvider(
            LocalTemplateColors provides templateColors,
            LocalTemplateDimens provides templateDimens,
            LocalTypography provides getDefaultTypography(),
            LocalIndication provides rippleOrIndication(darkTheme),
            LocalRippleConfiguration provides seslRippleConfiguration(darkTheme),
            content = content
        )
    }

}

@Composable
fun ProvideColors(
    templateColor: TemplateColor, content: @Composable () -> Unit
) {
    // Keyed on templateColor, so a new argument replaces the remembered colors.
    val colorsHandler = remember(templateColor) { templateColor }
    // Only the colors local changes here; dimens and typography still come from the enclosing
    // TemplateTheme.
    CompositionLocalProvider(
        LocalTemplateColors provides colorsHandler, content = content
    )
}

/**
 * The getters read the nearest provided locals, so they work only during composition and reflect
 * any ProvideColors above the caller.
 */
object TemplateTheme {

    @get:Composable
    val colors: TemplateColor
        get() = LocalTemplateColors.current

    @get:Composable
    val dimens: TemplateDimens
        get() = LocalTemplateDimens.current

    @get:Composable
    val typography: TemplateTypography
        get() = LocalTypography.current

}

// The callers read the theme under these names: getTemplateX() and templateX, as a property or a
// call.
@Composable
fun getTemplateColors(): TemplateColor = TemplateTheme.colors

@Composable
fun getTemplateDimens(): TemplateDimens = TemplateTheme.dimens

@Composable
fun getTemplateTypographies(): TemplateTypography = TemplateTheme.typography

val templateColors: TemplateColor
    /**
     * JvmName stops this getter from compiling to the same JVM method as getTemplateColors(),
     * which would clash.
     */
    @Composable @JvmName("templateColorsValue") get() = TemplateTheme.colors

val templateDimens: TemplateDimens
    @Composable @JvmName("templateDimensValue") get() = TemplateTheme.dimens

val templateTypographies: TemplateTypography
    @Composable @JvmName("templateTypographiesValue") get() = TemplateTheme.typography

@Composable
fun templateColors(): TemplateColor = TemplateTheme.colors

@Composable
fun templateDimens(): TemplateDimens = TemplateTheme.dimens

@Composable
fun templateTypography(): TemplateTypography = TemplateTheme.typography
