/*
 * Holds the text colors of tabs and subtabs, both selected and unselected, including the main and
 * sub text of two-line subtabs, with fixed Enabled and Disabled sets. getColor maps each TabToken
 * to one field, and merge builds a new set in which every color left as Color.Unspecified is taken
 * from another set, so a partial custom set can be completed from Enabled or Disabled.
 */
package com.samsung.sesl.compose.component.tokens

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.takeOrElse

internal data class SeslTabTokens(
    val textColor: Color,
    val selectedTextColor: Color,
    val subtabTextColor: Color,
    val subtabSelectedTextColor: Color,
    val subtabTwoLineTextColor: Color,
    val subtabTwoLineSelectedTextColor: Color,
    val subtabTwoLineSubTextColor: Color,
    val subtabTwoLineSubSelectedTextColor: Color,
) {
    /**
     * The when has no else branch, so any TabToken value added later needs its own branch here
     * before this compiles.
     */
    fun getColor(
        tabToken: TabToken,
    ): Color = when (tabToken) {
        TabToken.TextColor -> textColor
        TabToken.SelectedTextColor -> selectedTextColor
        TabToken.SubtabTextColor -> subtabTextColor
        TabToken.SubtabSelectedTextColor -> subtabSelectedTextColor
        TabToken.SubtabTwoLineTextColor -> subtabTwoLineTextColor
        TabToken.SubtabTwoLineSelectedTextColor -> subtabTwoLineSelectedTextColor
        TabToken.SubtabTwoLineSubTextColor -> subtabTwoLineSubTextColor
        TabToken.SubtabTwoLineSubSelectedTextColor -> subtabTwoLineSubSelectedTextColor
    }

    /**
     * Field by field, this set wins wherever its color is specified; e.g. a set with every color
     * Unspecified except selectedTextColor, merged with Disabled, keeps that selected color and
     * takes palette48 for textColor and palette03 for subtabTwoLineSubSelectedTextColor.
     */
    fun merge(other: SeslTabTokens): SeslTabTokens {
        return SeslTabTokens(
            textColor = textColor.takeOrElse { other.textColor },
            selectedTextColor = selectedTextColor.takeOrElse { other.selectedTextColor },
            subtabTextColor = subtabTextColor.takeOrElse { other.subtabTextColor },
            subtabSelectedTextColor = subtabSelectedTextColor.takeOrElse { other.subtabSelectedTextColor },
            subtabTwoLineTextColor = subtabTwoLineTextColor.takeOrElse { other.subtabTwoLineTextColor },
            subtabTwoLineSelectedTextColor = subtabTwoLineSelectedTextColor
                .takeOrElse { other.subtabTwoLineSelectedTextColor },
            subtabTwoLineSubTextColor = subtabTwoLineSubTextColor.takeOrElse { other.subtabTwoLineSubTextColor },
            subtabTwoLineSubSelectedTextColor = subtabTwoLineSubSelectedTextColor
                .takeOrElse { other.subtabTwoLineSubSelectedTextColor }
        )
    }

    companion object {
        /**
         * Unselected texts share palette41 across tabs and subtabs, while selected texts use
         * palette37, palette38 or palette02 depending on the kind of tab.
         */
        val Enabled = SeslTabTokens(
            textColor = ColorPalette.palette41,
            selectedTextColor = ColorPalette.palette37,
            subtabTextColor = ColorPalette.palette41,
            subtabSelectedTextColor = ColorPalette.palette37,
            subtabTwoLineTextColor = ColorPalette.palette41,
            subtabTwoLineSelectedTextColor = ColorPalette.palette38,
            subtabTwoLineSubTextColor = ColorPalette.palette41,
            subtabTwoLineSubSelectedTextColor = ColorPalette.palette02,
        )

        /**
         * Only subtabSelectedTextColor is the same as in Enabled (palette37); every other color
         * differs.
         */
        val Disabled = SeslTabTokens(
            textColor = ColorPalette.palette48,
            selectedTextColor = ColorPalette.palette43,
            subtabTextColor = ColorPalette.palette48,
            subtabSelectedTextColor = ColorPalette.palette37,
            subtabTwoLineTextColor = ColorPalette.palette48,
            subtabTwoLineSelectedTextColor = ColorPalette.palette44,
            subtabTwoLineSubTextColor = ColorPalette.palette48,
            subtabTwoLineSubSelectedTextColor = ColorPalette.palette03,
        )
    }
}
