/*
 * Describes a star-pattern drawing modifier as an element that Compose compares between
 * recompositions. create builds a StarPatternNode from the eight parameters. When a new element is
 * not equal to the previous one, update copies the same values into the existing node instead of
 * building a new one.
 */
package com.samsung.android.app.spage.news.ui.compose.modifier

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.node.ModifierNodeElement

internal class StarPatternElement(
    private val starRadius: Float,
    private val starSpacingX: Float,
    private val starSpacingY: Float,
    private val fillColor: Color,
    private val strokeColor: Color,
    private val maxHeight: Float,
    private val maxWidth: Float,
    private val needShiftXEveryOtherRow: Boolean
) : ModifierNodeElement<StarPatternNode>() {
    /**
     * Runs when the modifier is first attached; later parameter changes reach the node through
     * update.
     */
    override fun create() = StarPatternNode(
        starRadius,
        starSpacingX,
        starSpacingY,
        fillColor,
        strokeColor,
        maxWidth,
        maxHeight,
        needShiftXEveryOtherRow
    )

    /**
     * Node field names differ from the element's: fillColor goes to starColor, strokeColor to
     * secondaryColor and needShiftXEveryOtherRow to alternateRows.
     */
    override fun update(node: StarPatternNode) {
        node.starRadius = starRadius
        node.starSpacingX = starSpacingX
        node.starSpacingY = starSpacingY
        node.starColor = fillColor
        node.secondaryColor = strokeColor
        node.maxWidth = maxWidth
        node.maxHeight = maxHeight
        node.alternateRows = needShiftXEveryOtherRow
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StarPatternElement) return false

        // Floats are compared with compareTo, so NaN equals NaN and 0.0 differs from -0.0, which
        // matches how Float.hashCode treats them below.
        if (starRadius.compareTo(other.starRadius) != 0) return false
        if (starSpacingX.compareTo(other.starSpacingX) != 0) return false
        if (starSpacingY.compareTo(other.starSpacingY) != 0) return false
        if (fillColor != other.fillColor) return false
        if (strokeColor != other.strokeColor) return false
        if (maxHeight.compareTo(other.maxHeight) != 0) return false
        if (maxWidth.compareTo(other.maxWidth) != 0) return false
        if (needShiftXEveryOtherRow != other.needShiftXEveryOtherRow) return false

        return true
    }

    /**
     * Mixes the same eight fields that equals checks, with multiplier 31, so elements that compare
     * equal also hash alike.
     */
    override fun hashCode(): Int {
        var result = starRadius.hashCode()
        result = 31 * result + starSpacingX.hashCode()
        result = 31 * result + starSpacingY.hashCode()
        result = 31 * result + fillColor.hashCode()
        result = 31 * result + strokeColor.hashCode()
        result = 31 * result + maxHeight.hashCode()
        result = 31 * result + maxWidth.hashCode()
        result = 31 * result + needShiftXEveryOtherRow.hashCode()
        return result
    }

    override fun toString(): String {
        return "StarPatternElement(starRadius=$starRadius, starSpacingX=$starSpacingX, starSpacingY=$starSpacingY, fillColor=$fillColor, strokeColor=$strokeColor, maxHeight=$maxHeight, maxWidth=$maxWidth, needShiftXEveryOtherRow=$needShiftXEveryOtherRow)"
    }
}
