/*
 * Groups the five colors of a top app bar, including the subtitle color of the extended bar, into
 * one immutable set, with Default and Inverse sets taken from ColorPalette. A caller builds a set,
 * possibly leaving some colors as Color.Unspecified, fills those from another set with merge, then
 * reads single colors through getColor by key. equals and hashCode cover the same five fields, so
 * two sets built from the same colors compare equal.
 */
package com.samsung.sesl.compose.component.tokens

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.takeOrElse

internal class AppBarTokens(
    val backgroundColor: Color,
    val titleTextColor: Color,
    val subTitleTextColor: Color,
    val menuTextColor: Color,
    val extendedSubTitleTextColor: Color
) {
    /**
     * Each field comes from this set unless it is Color.Unspecified, in which case other's field
     * is used, so merge is not symmetric: a.merge(b) prefers a.
     */
    fun merge(other: AppBarTokens): AppBarTokens {

        return AppBarTokens(
            backgroundColor = backgroundColor.takeOrElse { other.backgroundColor },
            titleTextColor = titleTextColor.takeOrElse { other.titleTextColor },
            subTitleTextColor = subTitleTextColor.takeOrElse { other.subTitleTextColor },
            menuTextColor = menuTextColor.takeOrElse { other.menuTextColor },
            extendedSubTitleTextColor = extendedSubTitleTextColor.takeOrElse { other.extendedSubTitleTextColor }
        )
    }

    /**
     * The when has no else branch, so every AppBarTokenKey must map to a field, and adding a key
     * without a branch stops compilation.
     */
    fun getColor(tokens: AppBarTokenKey): Color {
        return when (tokens) {
            AppBarTokenKey.TopAppBarBackgroundColor -> backgroundColor
            AppBarTokenKey.TopAppBarTitleTextColor -> titleTextColor
            AppBarTokenKey.TopAppBarSubTitleTextColor -> subTitleTextColor
            AppBarTokenKey.TopAppBarMenuTextColor -> menuTextColor
            AppBarTokenKey.TopExtendedAppBarSubTitleTextColor -> extendedSubTitleTextColor
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AppBarTokens) return false
        if (backgroundColor != other.backgroundColor) return false
        if (titleTextColor != other.titleTextColor) return false
        if (subTitleTextColor != other.subTitleTextColor) return false
        if (menuTextColor != other.menuTextColor) return false
        if (extendedSubTitleTextColor != other.extendedSubTitleTextColor) return false
        return true
    }

    /**
     * Combines the field hashes in the same order as equals checks them, multiplying by 31 at each
     * step; Int overflow wraps, which is expected for a hash.
     */
    override fun hashCode(): Int {
        var result = backgroundColor.hashCode()
        result = 31 * result + titleTextColor.hashCode()
        result = 31 * result + subTitleTextColor.hashCode()
        result = 31 * result + menuTextColor.hashCode()
        result = 31 * result + extendedSubTitleTextColor.hashCode()
        return result
    }

    /**
     * The labels differ from the property names, such as topExtendedAppBarSubTitleColor for
     * extendedSubTitleTextColor, so log output does not match the fields word for word.
     */
    override fun toString(): String {

        return "SeslAppBarTokens(" +
                "topAppBarBackgroundColor=$backgroundColor, " +
                "topAppBarTitleTextColor=$titleTextColor, " +
                "topAppBarSubTitleTextColor=$subTitleTextColor, " +
                "topAppBarMenuTextColor=$menuTextColor, " +
                "topExtendedAppBarSubTitleColor=$extendedSubTitleTextColor)"
    }

    companion object {
        val Default: AppBarTokens = AppBarTokens(
            backgroundColor = ColorPalette.palette39,
            titleTextColor = ColorPalette.palette37,
            subTitleTextColor = ColorPalette.palette40,
            menuTextColor = ColorPalette.palette37,
            extendedSubTitleTextColor = ColorPalette.palette47
        )

        val Inverse: AppBarTokens = AppBarTokens(
            backgroundColor = ColorPalette.palette17,
            titleTextColor = ColorPalette.palette43,
            subTitleTextColor = ColorPalette.palette21,
            menuTextColor = ColorPalette.palette43,
            extendedSubTitleTextColor = ColorPalette.palette40
        )
    }

}
