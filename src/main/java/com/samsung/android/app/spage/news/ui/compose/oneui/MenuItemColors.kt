/*
 * Holds six colors for a menu item's text, leading icon and trailing icon, one for the enabled
 * state and one for the disabled state. The composable getters choose a color by the enabled flag
 * and wrap it in rememberUpdatedState. equals and hashCode compare all six colors, so instances
 * with equal colors count as equal.
 */
package com.samsung.android.app.spage.news.ui.compose.oneui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.graphics.Color

/**
 * Represents the colors used by a menu item in different states.
 */
class MenuItemColors constructor(
    val enabledTextColor: Color,
    val enabledLeadingIconColor: Color,
    val enabledTrailingIconColor: Color,
    val disabledTextColor: Color,
    val disabledLeadingIconColor: Color,
    val disabledTrailingIconColor: Color
) {

    /**
     * At a given call site, the same remembered State is returned on every recomposition, and its
     * value follows the latest enabled flag.
     */
    @Composable
    fun textColor(enabled: Boolean): State<Color> =
        rememberUpdatedState(
            if (enabled) enabledTextColor else disabledTextColor
        )

    @Composable
    fun leadingIconColor(enabled: Boolean): State<Color> =
        rememberUpdatedState(
            if (enabled) enabledLeadingIconColor else disabledLeadingIconColor
        )

    @Composable
    fun trailingIconColor(enabled: Boolean): State<Color> =
        rememberUpdatedState(
            if (enabled) enabledTrailingIconColor else disabledTrailingIconColor
        )

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || other !is MenuItemColors) return false
        if (enabledTextColor != other.enabledTextColor) return false
        if (enabledLeadingIconColor != other.enabledLeadingIconColor) return false
        if (enabledTrailingIconColor != other.enabledTrailingIconColor) return false
        if (disabledTextColor != other.disabledTextColor) return false
        if (disabledLeadingIconColor != other.disabledLeadingIconColor) return false
        return disabledTrailingIconColor == other.disabledTrailingIconColor
    }

    /**
     * Folds the six colors in declaration order with multiplier 31. These are the same fields that
     * equals compares, so equal instances hash alike.
     */
    override fun hashCode(): Int {
        var result = enabledTextColor.hashCode()
        result = 31 * result + enabledLeadingIconColor.hashCode()
        result = 31 * result + enabledTrailingIconColor.hashCode()
        result = 31 * result + disabledTextColor.hashCode()
        result = 31 * result + disabledLeadingIconColor.hashCode()
        result = 31 * result + disabledTrailingIconColor.hashCode()
        return result
    }
}
