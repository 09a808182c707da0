/*
 * Holds the active and inactive colors of a list scrollbar thumb, with Default and Inverse sets, a
 * field-wise merge that fills Color.Unspecified slots from another set, and keyed lookup through
 * getColor.
 */
package com.samsung.sesl.compose.component.tokens

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.takeOrElse

internal class ListTokens(
    val thumbActivateColor: Color, val thumbInactivateColor: Color
) {
    fun merge(other: ListTokens): ListTokens {
        return ListTokens(
            thumbActivateColor = thumbActivateColor.takeOrElse { other.thumbActivateColor },
            thumbInactivateColor = thumbInactivateColor.takeOrElse { other.thumbInactivateColor }
        )
    }

    fun getColor(tokens: ListTokenKey): Color {
        return when (tokens) {
            ListTokenKey.ScrollbarThumbActivate -> thumbActivateColor
            ListTokenKey.ScrollbarThumbInActivate -> thumbInactivateColor
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ListTokens) return false
        if (thumbActivateColor != other.thumbActivateColor) return false
        if (thumbInactivateColor != other.thumbInactivateColor) return false
        return true
    }

    /**
     * The hash is 31 * hash(active) + hash(inactive), built from the same two fields that equals
     * compares.
     */
    override fun hashCode(): Int {
        var result = thumbActivateColor.hashCode()
        result = 31 * result + thumbInactivateColor.hashCode()
        return result
    }

    override fun toString(): String {
        return "SeslListTokens(" +
                "scrollbarThumbActivateColor=$thumbActivateColor, " +
                "scrollbarThumbInactiveColor=$thumbInactivateColor)"
    }

    companion object {
        /**
         * The active thumb is palette01 at 60% alpha in both sets; copy keeps its red, green and
         * blue and only replaces alpha with 0.6, so the inactive color is the only difference
         * between Default and Inverse.
         */
        val Default: ListTokens = ListTokens(
            thumbActivateColor = ColorPalette.palette01.copy(alpha = 0.6F),
            thumbInactivateColor = ColorPalette.palette33
        )

        val Inverse: ListTokens = ListTokens(
            thumbActivateColor = ColorPalette.palette01.copy(alpha = 0.6F),
            thumbInactivateColor = ColorPalette.palette23
        )
    }
}
