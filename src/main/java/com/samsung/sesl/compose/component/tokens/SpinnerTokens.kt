/*
 * Holds the spinner's item text color and icon color as an immutable pair, with Default and
 * Inverse sets, a merge that fills Color.Unspecified fields from another set, and keyed lookup via
 * getColor.
 */
package com.samsung.sesl.compose.component.tokens

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.takeOrElse

internal class SpinnerTokens(
    val itemTextColor: Color,
    val iconColor: Color
) {
    fun merge(other: SpinnerTokens): SpinnerTokens {
        return SpinnerTokens(
            itemTextColor = itemTextColor.takeOrElse { other.itemTextColor },
            iconColor = iconColor.takeOrElse { other.iconColor }
        )
    }

    fun getColor(tokens: SpinnerTokenKey): Color {
        return when (tokens) {
            SpinnerTokenKey.ItemTextColorNormal -> itemTextColor
            SpinnerTokenKey.IconColorDefault -> iconColor
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SpinnerTokens) return false
        if (itemTextColor != other.itemTextColor) return false
        if (iconColor != other.iconColor) return false
        return true
    }

    /**
     * Uses the same 31-based combination over the two fields that equals checks.
     */
    override fun hashCode(): Int {
        var result = itemTextColor.hashCode()
        result = 31 * result + iconColor.hashCode()
        return result
    }

    override fun toString(): String {
        return "SeslSpinnerTokens(" +
                "itemTextColorNormal=$itemTextColor, " +
                "iconColorDefault=$iconColor)"
    }

    companion object {
        val Default: SpinnerTokens = SpinnerTokens(
            itemTextColor = ColorPalette.palette37,
            iconColor = ColorPalette.palette38
        )

        /**
         * itemTextColor here is Color.Transparent, not Color.Unspecified, so takeOrElse treats it
         * as set: Inverse.merge(other) keeps the transparent text color instead of taking other's.
         */
        val Inverse: SpinnerTokens = SpinnerTokens(
            itemTextColor = Color.Transparent,
            iconColor = ColorPalette.palette44
        )
    }
}
