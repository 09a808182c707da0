/*
 * Tiles stars over the node's drawing area before drawing the content, so the pattern stays behind
 * it.
 */
package com.samsung.android.app.spage.news.ui.compose.modifier

import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.node.DrawModifierNode
import kotlin.math.PI

class StarPatternNode(
    var starRadius: Float,
    var starSpacingX: Float,
    var starSpacingY: Float,
    var starColor: Color,
    var secondaryColor: Color,
    var maxWidth: Float,
    var maxHeight: Float,
    var alternateRows: Boolean,
) : Modifier.Node(), DrawModifierNode {

    override fun ContentDrawScope.draw() {
        val yLimit = minOf(size.height, maxHeight)
        val xLimit = minOf(size.width, maxWidth)
        // Each spacing is multiplied by 2·cos(36°) ≈ 1.618, so the defaults of 90 and 30 give
        // steps of about 145.6 and 48.5.
        val xStep = starSpacingX * 2 * Math.cos(PI / 5).toFloat()
        val yStep = starSpacingY * 2 * Math.cos(PI / 5).toFloat()
        // Every second row is shifted by half a horizontal step.
        val xOffset = if (alternateRows) xStep / 2 else 0f
        var y = 0f
        var rowIndex = 0
        // Rows and columns start at 0 and stop once the position reaches the size capped by
        // maxWidth or maxHeight. Odd rows, starting with the first, are unshifted, and even rows
        // start at xOffset.
        while (y < yLimit) {
            rowIndex++
            var x = 0f
            while (x < xLimit) {
                if (rowIndex % 2 == 1) {
                    drawStar(Offset(x, y), starRadius, starColor, secondaryColor)
                } else {
                    drawStar(Offset(x + xOffset, y), starRadius, starColor, secondaryColor)
                }
                x += xStep
            }
            y += yStep
        }
        drawContent()
    }
}
