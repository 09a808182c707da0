package androidx.glance.oneui.template.color

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.ui.graphics.Color
import androidx.glance.color.ColorProviders
import androidx.glance.material3.ColorProviders

/**
 * The One UI colours of the widget templates, over the given background.
 */
fun oneUiColorScheme(background: Color = Color(0xFFFCFCFC)): ColorScheme =
    lightColorScheme(
        primary = Color(0xFF3E91FF),
        onPrimary = Color.White,
        primaryContainer = Color(0xFFD6E6FF),
        onPrimaryContainer = Color(0xFF001A40),
        background = background,
        onBackground = Color(0xFF000000),
        surface = background,
        onSurface = Color(0xFF000000),
        surfaceVariant = Color(0xFFF2F2F2),
        onSurfaceVariant = Color(0xFF737373),
        inverseSurface = Color(0xFF171717),
        inverseOnSurface = Color(0xFFFAFAFA),
    )

private fun oneUiDarkColorScheme(background: Color = Color(0xFF171717)): ColorScheme =
    darkColorScheme(
        primary = Color(0xFF5FA5FF),
        onPrimary = Color.Black,
        primaryContainer = Color(0xFF0B3A75),
        onPrimaryContainer = Color(0xFFD6E6FF),
        background = background,
        onBackground = Color(0xFFFAFAFA),
        surface = background,
        onSurface = Color(0xFFFAFAFA),
        surfaceVariant = Color(0xFF252525),
        onSurfaceVariant = Color(0xFFA8A8A8),
        inverseSurface = Color(0xFFFCFCFC),
        inverseOnSurface = Color(0xFF171717),
    )

/** The template colours, light by day and dark by night. */
object TemplateColors {
    fun colors(): ColorProviders = ColorProviders(light = oneUiColorScheme(), dark = oneUiDarkColorScheme())
}

/** The colours a layout takes when it is given none: day and night ones alike. */
object DefaultColorProviders {
    fun day(): ColorProviders = TemplateColors.colors()

    fun night(): ColorProviders = ColorProviders(light = oneUiDarkColorScheme(), dark = oneUiDarkColorScheme())
}
