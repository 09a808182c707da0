/*
 * Holds a switch's track and thumb colors for the on and off states, with fixed Enabled and
 * Disabled sets; getColor reads one color by token, and merge fills a set's unspecified colors
 * from another set.
 */
package com.samsung.sesl.compose.component.tokens

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.takeOrElse

internal data class SeslSwitchTokens(
    val trackOnColor: Color,
    val trackOffColor: Color,
    val thumbOnColor: Color,
    val thumbOffColor: Color,
) {
    fun getColor(
        switchToken: SwitchToken,
    ): Color = when (switchToken) {
        SwitchToken.TrackOnColor -> trackOnColor
        SwitchToken.TrackOffColor -> trackOffColor
        SwitchToken.ThumbOnColor -> thumbOnColor
        SwitchToken.ThumbOffColor -> thumbOffColor
    }

    /**
     * Each color keeps this set's value unless it is Color.Unspecified, in which case it takes
     * other's; e.g. a set with only thumbOnColor specified, merged with Enabled, yields palette01,
     * palette48, that thumb color and palette27.
     */
    fun merge(other: SeslSwitchTokens): SeslSwitchTokens {
        return SeslSwitchTokens(
            trackOnColor = trackOnColor.takeOrElse { other.trackOnColor },
            trackOffColor = trackOffColor.takeOrElse { other.trackOffColor },
            thumbOnColor = thumbOnColor.takeOrElse { other.thumbOnColor },
            thumbOffColor = thumbOffColor.takeOrElse { other.thumbOffColor }
        )
    }

    companion object {
        val Enabled = SeslSwitchTokens(
            trackOnColor = ColorPalette.palette01,
            trackOffColor = ColorPalette.palette48,
            thumbOnColor = ColorPalette.palette27,
            thumbOffColor = ColorPalette.palette27,
        )

        /**
         * Differs from Enabled only in trackOffColor.
         */
        val Disabled = SeslSwitchTokens(
            trackOnColor = ColorPalette.palette01,
            trackOffColor = ColorPalette.palette40,
            thumbOnColor = ColorPalette.palette27,
            thumbOffColor = ColorPalette.palette27,
        )
    }
}
