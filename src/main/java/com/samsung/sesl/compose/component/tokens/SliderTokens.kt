/*
 * Collects the ten colors a slider draws with, covering the thumb fill and stroke, the active and
 * inactive track, the overlap regions, the level track and the tick marks, with Default and
 * Inverse sets from ColorPalette. A partially specified set is completed by merge against a full
 * one, after which getColor returns each color by SliderTokenKey. equals, hashCode and toString
 * each walk the same ten fields in declaration order. A new field therefore has to be added to the
 * constructor, merge, getColor, equals, hashCode and toString together.
 */
package com.samsung.sesl.compose.component.tokens

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.takeOrElse

internal class SliderTokens(
    val thumbFillColor: Color,
    val activateThumbStrokeColor: Color,
    val inactiveThumbStrokeColor: Color,
    val activateTrackColor: Color,
    val inactivateTrackColor: Color,
    val overlapActivateColor: Color,
    val overlapInactiveColor: Color,
    val levelTrackColor: Color,
    val activateTickColor: Color,
    val inactiveTickColor: Color
) {
    /**
     * Works field by field: a field left as Color.Unspecified takes other's value, and any other
     * value, including a fully transparent color, stays. Example: a set with only thumbFillColor
     * given, merged into Default, keeps that thumb fill and takes the other nine colors from
     * Default.
     */
    fun merge(other: SliderTokens): SliderTokens {
        return SliderTokens(
            thumbFillColor = thumbFillColor.takeOrElse { other.thumbFillColor },
            activateThumbStrokeColor = activateThumbStrokeColor.takeOrElse { other.activateThumbStrokeColor },
            inactiveThumbStrokeColor = inactiveThumbStrokeColor.takeOrElse { other.inactiveThumbStrokeColor },
            activateTrackColor = activateTrackColor.takeOrElse { other.activateTrackColor },
            inactivateTrackColor = inactivateTrackColor.takeOrElse { other.inactivateTrackColor },
            overlapActivateColor = overlapActivateColor.takeOrElse { other.overlapActivateColor },
            overlapInactiveColor = overlapInactiveColor.takeOrElse { other.overlapInactiveColor },
            levelTrackColor = levelTrackColor.takeOrElse { other.levelTrackColor },
            activateTickColor = activateTickColor.takeOrElse { other.activateTickColor },
            inactiveTickColor = inactiveTickColor.takeOrElse { other.inactiveTickColor }
        )
    }

    /**
     * There is no else branch, so every SliderTokenKey must be listed, and a new key fails to
     * compile until it maps to a field.
     */
    fun getColor(tokens: SliderTokenKey): Color {
        return when (tokens) {
            SliderTokenKey.ThumbFillColor -> thumbFillColor
            SliderTokenKey.ActivateThumbStrokeColor -> activateThumbStrokeColor
            SliderTokenKey.InactiveThumbStrokeColor -> inactiveThumbStrokeColor
            SliderTokenKey.ActivateTrackColor -> activateTrackColor
            SliderTokenKey.InactivateTrackColor -> inactivateTrackColor
            SliderTokenKey.OverlapActivateColor -> overlapActivateColor
            SliderTokenKey.OverlapInactiveColor -> overlapInactiveColor
            // The key is named LevelTackColor while the field is levelTrackColor; this branch is
            // where the two are tied together.
            SliderTokenKey.LevelTackColor -> levelTrackColor
            SliderTokenKey.ActivateTickColor -> activateTickColor
            SliderTokenKey.InactiveTickColor -> inactiveTickColor
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SliderTokens) return false
        if (thumbFillColor != other.thumbFillColor) return false
        if (activateThumbStrokeColor != other.activateThumbStrokeColor) return false
        if (inactiveThumbStrokeColor != other.inactiveThumbStrokeColor) return false
        if (activateTrackColor != other.activateTrackColor) return false
        if (inactivateTrackColor != other.inactivateTrackColor) return false
        if (overlapActivateColor != other.overlapActivateColor) return false
        if (overlapInactiveColor != other.overlapInactiveColor) return false
        if (levelTrackColor != other.levelTrackColor) return false
        if (activateTickColor != other.activateTickColor) return false
        if (inactiveTickColor != other.inactiveTickColor) return false
        return true
    }

    /**
     * With ten fields, the first hash is multiplied by 31 nine times; Int arithmetic wraps on
     * overflow, which is expected for a hash.
     */
    override fun hashCode(): Int {
        var result = thumbFillColor.hashCode()
        result = 31 * result + activateThumbStrokeColor.hashCode()
        result = 31 * result + inactiveThumbStrokeColor.hashCode()
        result = 31 * result + activateTrackColor.hashCode()
        result = 31 * result + inactivateTrackColor.hashCode()
        result = 31 * result + overlapActivateColor.hashCode()
        result = 31 * result + overlapInactiveColor.hashCode()
        result = 31 * result + levelTrackColor.hashCode()
        result = 31 * result + activateTickColor.hashCode()
        result = 31 * result + inactiveTickColor.hashCode()
        return result
    }

    override fun toString(): String {
        return "SeslSliderTokens(" +
                "thumbFillColor=$thumbFillColor, " +
                "activateThumbStrokeColor=$activateThumbStrokeColor, " +
                "inactiveThumbStrokeColor=$inactiveThumbStrokeColor, " +
                "activateTrackColor=$activateTrackColor, " +
                "inactivateTrackColor=$inactivateTrackColor, " +
                "overlapActivateColor=$overlapActivateColor, " +
                "overlapInactiveColor=$overlapInactiveColor, " +
                "levelTrackColor=$levelTrackColor, " +
                "activateTickColor=$activateTickColor, " +
                "inactiveTickColor=$inactiveTickColor)"
    }

    companion object {
        /**
         * The inactive track, the inactive overlap and the level track all use palette34 with only
         * the alpha varying: copy(alpha = 0.45f) keeps its color channels and sets opacity to 45%,
         * while the level track uses 40%.
         */
        val Default: SliderTokens = SliderTokens(
            thumbFillColor = ColorPalette.palette27,
            activateThumbStrokeColor = ColorPalette.palette01,
            inactiveThumbStrokeColor = ColorPalette.palette33,

            activateTrackColor = ColorPalette.palette01,
            inactivateTrackColor = ColorPalette.palette34.copy(alpha = 0.45f),
            overlapActivateColor = ColorPalette.palette14,
            overlapInactiveColor = ColorPalette.palette34.copy(alpha = 0.45f),
            levelTrackColor = ColorPalette.palette34.copy(alpha = 0.4f),
            activateTickColor = ColorPalette.palette25,
            inactiveTickColor = ColorPalette.palette25
        )

        /**
         * Differs from Default in four colors: the inactive thumb stroke uses palette23, the
         * overlap active color uses palette16, and the inactive track and inactive overlap drop to
         * 40% alpha, the same as the level track. The tick colors are palette25 in both sets, for
         * active and inactive alike.
         */
        val Inverse: SliderTokens = SliderTokens(
            thumbFillColor = ColorPalette.palette27,
            activateThumbStrokeColor = ColorPalette.palette01,
            inactiveThumbStrokeColor = ColorPalette.palette23,

            activateTrackColor = ColorPalette.palette01,
            inactivateTrackColor = ColorPalette.palette34.copy(alpha = 0.4f),
            overlapActivateColor = ColorPalette.palette16,
            overlapInactiveColor = ColorPalette.palette34.copy(alpha = 0.4f),
            levelTrackColor = ColorPalette.palette34.copy(alpha = 0.4f),
            activateTickColor = ColorPalette.palette25,
            inactiveTickColor = ColorPalette.palette25
        )
    }
}
