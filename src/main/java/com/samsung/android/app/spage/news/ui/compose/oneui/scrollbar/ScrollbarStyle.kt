/*
 * Holds the look and timing settings for a scrollbar: sizes, colours, shape, placement, drag
 * target, visibility, animation and show or hide durations. All values are immutable constructor
 * properties. Equality and hashing are defined by value across every property, so two styles built
 * with the same arguments compare equal and hash alike. That lets a style serve as a map key or be
 * compared to detect a real change. A shared default instance is exposed through the companion
 * object.
 */
package com.samsung.android.app.spage.news.ui.compose.oneui.scrollbar

import androidx.compose.foundation.shape.CircleShape
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Every parameter has a default, so callers name only the settings they change.
 */
public class ScrollbarStyle(
    public val thumbThickness: Dp = 4.dp,
    public val trackThickness: Dp = 10.dp,
    public val thumbMinLength: Dp = 24.dp,
    public val trackAlpha: Float = 0.05f,
    public val thumbColor: Color = Color.Unspecified,
    public val trackColor: Color = Color.Unspecified,
    public val thumbShape: Shape = CircleShape,
    public val scrollbarAlignment: ScrollbarAlignment = ScrollbarAlignment.End,
    public val draggableScrollbarSelector: DraggableScrollbarSelector = DraggableScrollbarSelector.Thumb,
    public val scrollbarSelectable: ScrollbarVisibility = ScrollbarVisibility.Always,
    public val animationType: ScrollbarAnimationType = ScrollbarAnimationType.FadeAndTranslateX,
    public val showDuration: Long = 300L,
    public val hideDelay: Long = 2000L,
) {
    /**
     * Same reference returns true at once. Otherwise each of the thirteen properties is compared
     * in declaration order, and the first mismatch returns false.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ScrollbarStyle) return false

        if (thumbThickness != other.thumbThickness) return false
        if (trackThickness != other.trackThickness) return false
        if (thumbMinLength != other.thumbMinLength) return false
        if (trackAlpha != other.trackAlpha) return false
        if (thumbColor != other.thumbColor) return false
        if (trackColor != other.trackColor) return false
        if (thumbShape != other.thumbShape) return false
        if (scrollbarAlignment != other.scrollbarAlignment) return false
        if (draggableScrollbarSelector != other.draggableScrollbarSelector) return false
        if (scrollbarSelectable != other.scrollbarSelectable) return false
        if (animationType != other.animationType) return false
        if (showDuration != other.showDuration) return false
        if (hideDelay != other.hideDelay) return false

        return true
    }

    /**
     * Folds the properties in the same order equals checks them, multiplying the running result by
     * 31 before each addition. With two fields a and b the result is 31*a + b. Int overflow wraps
     * without error. Any property added to equals must also be added here, or equal styles could
     * hash differently.
     */
    override fun hashCode(): Int {
        var result = thumbThickness.hashCode()
        result = 31 * result + trackThickness.hashCode()
        result = 31 * result + thumbMinLength.hashCode()
        result = 31 * result + trackAlpha.hashCode()
        result = 31 * result + thumbColor.hashCode()
        result = 31 * result + trackColor.hashCode()
        result = 31 * result + thumbShape.hashCode()
        result = 31 * result + scrollbarAlignment.hashCode()
        result = 31 * result + draggableScrollbarSelector.hashCode()
        result = 31 * result + scrollbarSelectable.hashCode()
        result = 31 * result + animationType.hashCode()
        result = 31 * result + showDuration.hashCode()
        result = 31 * result + hideDelay.hashCode()
        return result
    }

    /**
     * Since equality is by value, ScrollbarStyle() with no arguments equals Default.
     */
    public companion object {
        public val Default: ScrollbarStyle = ScrollbarStyle()
    }
}
