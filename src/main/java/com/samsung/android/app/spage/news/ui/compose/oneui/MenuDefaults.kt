package com.samsung.android.app.spage.news.ui.compose.oneui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * The menu's defaults (Kotlin, as its callers use it: the compiled Compose copy took its
 * defaults as a bit mask). Each colour left out is the theme's: onSurface for the text,
 * onSurfaceVariant for both icons, and the disabled ones are the theme's onSurface at 38 % alpha,
 * never a passed-in text colour.
 */
object MenuDefaults {
    val menuContentPadding = PaddingValues(horizontal = OneUiDividers.menuHorizontalPadding, vertical = 0.dp)

    @Composable
    fun itemColors(
        textColor: Color = MaterialTheme.colorScheme.onSurface,
        leadingIconColor: Color = MaterialTheme.colorScheme.onSurfaceVariant,
        trailingIconColor: Color = MaterialTheme.colorScheme.onSurfaceVariant,
        disabledTextColor: Color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.38f),
        disabledLeadingIconColor: Color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.38f),
        disabledTrailingIconColor: Color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.38f),
    ): MenuItemColors = MenuItemColors(
        textColor,
        leadingIconColor,
        trailingIconColor,
        disabledTextColor,
        disabledLeadingIconColor,
        disabledTrailingIconColor,
    )
}
