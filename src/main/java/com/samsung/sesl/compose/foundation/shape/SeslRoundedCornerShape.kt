/*
 * Builds an outline of a rectangle with four separately sized, smoothed corners or, with inverse
 * set, of the corner regions left outside that shape. createOutline turns each CornerSize into
 * capped pixels and asks cornerArc for a piece at each corner whose radius is positive. cornerArc
 * takes a top-left template from cornerSegments, which derives two curve factors for
 * buildCornerSegments to apply on a 100-unit grid scaled by the radius, then rotates the template
 * and places it. The pieces join clockwise into one closed path.
 */
package com.samsung.sesl.compose.foundation.shape

import android.graphics.Matrix

import androidx.compose.foundation.shape.CornerSize
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.PathOperation
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.graphics.vector.toPath
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

import com.samsung.sesl.compose.utils.ext.transformVector

import kotlin.math.min

data class SeslRoundedCornerShape(
    val topStart: CornerSize,
    val topEnd: CornerSize,
    val bottomEnd: CornerSize,
    val bottomStart: CornerSize,
    val inverse: Boolean
) : Shape {
    override fun createOutline(
        size: Size,
        layoutDirection: LayoutDirection,
        density: Density
    ): Outline {
        // Each radius is capped at half the smaller of size.width and size.height, so opposite corners
        // never overlap. For example, 100 and 40 give a cap of 20.
        val topStartPx = topStart.toPx(size, density).coerceAtMost(min(size.width, size.height) / 2f)
        val topEndPx = topEnd.toPx(size, density).coerceAtMost(min(size.width, size.height) / 2f)
        val bottomStartPx = bottomStart.toPx(size, density).coerceAtMost(min(size.width, size.height) / 2f)
        val bottomEndPx = bottomEnd.toPx(size, density).coerceAtMost(min(size.width, size.height) / 2f)

        val width = size.width
        val height = size.height

        // A zero radius draws a line to the corner point instead, so cornerArc only ever sees a
        // positive radius; an empty size caps every radius at 0 and lands here too.
        val startCorner =
            if (topStartPx > 0f) cornerArc(topStartPx, size, 0f, Offset.Zero)
            else listOf<PathNode>(PathNode.LineTo(0f, 0f))

        val endCorner =
            if (topEndPx > 0f) {
                // Rotated 90 degrees, the template's left-edge start lands on the top edge and its
                // top-edge end lands on the right edge, so the piece runs from (width - L, 0) to
                // (width, L), where L is the scaled lead-in.
                cornerArc(topEndPx, size, 90f, Offset(width - topEndPx, 0f))
            } else {
                listOf<PathNode>(PathNode.LineTo(width, 0f))
            }

        val endCornerB =
            if (bottomEndPx > 0f) {
                cornerArc(bottomEndPx, size, 180f, Offset(width - bottomEndPx, height - bottomEndPx))
            } else {
                listOf<PathNode>(PathNode.LineTo(width, height))
            }

        val startCornerB =
            if (bottomStartPx > 0f) {
                cornerArc(bottomStartPx, size, 270f, Offset(0f, height - bottomStartPx))
            } else {
                listOf<PathNode>(PathNode.LineTo(0f, height))
            }

        // Starts on the left edge and runs clockwise through all four corners. Coordinates are
        // fixed, so topStart is always the left corner whatever layoutDirection is.
        val path = listOf(
            listOf(PathNode.MoveTo(0f, topStartPx)),
            startCorner,
            listOf(PathNode.LineTo(width - topEndPx, 0f)),
            endCorner,
            listOf(PathNode.LineTo(width, height - bottomEndPx)),
            endCornerB,
            listOf(PathNode.LineTo(bottomStartPx, height)),
            startCornerB,
            listOf(PathNode.LineTo(0f, bottomStartPx), PathNode.Close)
        ).flatten().toPath()

        // Combine the rounded outline with a path covering the whole bounds
        return if (inverse)
            Outline.Generic(
                path.apply {
                    // op stores the bounds minus the rounded path back into this path, leaving
                    // only the corner regions outside the curves.
                    this.op(
                        listOf(
                            PathNode.MoveTo(0f, 0f),
                            PathNode.LineTo(width, 0f),
                            PathNode.LineTo(width, height),
                            PathNode.LineTo(0f, height),
                            PathNode.LineTo(0f, 0f),
                            PathNode.Close
                        ).toPath(),
                        this,
                        PathOperation.Difference
                    )
                }
            )
        else
            Outline.Generic(path)
    }

    /**
     * The first matrix applies translate(-r/2), then rotate, then translate(+r/2), which is a
     * rotation about (r/2, r/2) that keeps the r by r corner square in place; the second matrix
     * moves that square's top-left to at. Degrees 0, 90, 180 and 270 serve the top-start, top-end,
     * bottom-end and bottom-start corners.
     */
    fun cornerArc(radius: Float, size: Size, offsetDegrees: Float, at: Offset): List<PathNode> {
        val segmentVectors = cornerSegments(radius, size)
        val preTransform = Matrix().apply {
            preTranslate(-radius / 2f, -radius / 2f)
            postRotate(offsetDegrees)
            postTranslate(radius / 2f, radius / 2f)
        }

        val placeAtCorner = Matrix().apply {
            setTranslate(at.x, at.y)
        }

        return segmentVectors.map { it.transformVector(preTransform) }.map {
            it.transformVector(placeAtCorner)
        }
    }

    /**
     * Returns no segments for an empty size. The radius is clamped to 0..size.minDimension/2.
     */
    fun cornerSegments(radius: Float, size: Size): List<PathNode> {
        if (size.isEmpty()) return emptyList()

        val radius = radius.coerceIn(
            0f,
            ((size.minDimension / 2f))
        )

        // Control point factors depend on how close the radius is to half the shorter side
        val bezierRatio = radius / ((size.minDimension) / 2f)
        // bezierRatio lies in 0..1. Above 0.6, bezierFactor rises linearly to 1.042454 at 0.9;
        // above 0.5, bezierFactor2 falls linearly to 0.86122155 at 0.9. A ratio of 0.75 gives
        // 1.021227 and about 0.913263.
        val bezierFactor =
            if (bezierRatio > 0.6) 1f + min(1f, (bezierRatio - 0.6f) / 0.3f) * 0.042454004f else 1f
        val bezierFactor2 =
            if (bezierRatio > 0.5f) 1f - min(1f, (bezierRatio - 0.5f) / 0.4f) * 0.13877845f else 1f

        // bezierFactor2 arrives as beziers, which scales the lead-in cap, and bezierFactor arrives
        // as beziers2, which scales the 83.62 control coordinates.
        val segmentVectors = buildCornerSegments(radius, size, bezierFactor2, bezierFactor)

        return segmentVectors
    }

    /**
     * The straight lead-in length on the grid is (size.minDimension/2)/radius*100, capped at 128.19 times
     * beziers. For example, size.minDimension 100 with radius 50 gives 100.
     */
    fun buildCornerSegments(radius: Float, size: Size, beziers: Float, beziers2: Float): List<PathNode> {
        // Corner outline on a 100 x 100 grid, scaled to the radius below
        val baseVectors = listOf(
            PathNode.LineTo(0f, (((size.minDimension) / 2f) / radius * 100f).coerceAtMost(128.19f * beziers)),
            PathNode.CurveTo(
                0f, 83.62f * beziers2,
                4.64f, 67.45f,
                13.36f, 51.16f
            ),
            PathNode.CurveTo(22.07f, 34.86f, 34.86f, 22.07f, 51.16f, 13.36f),
            PathNode.CurveTo(
                67.45f, 4.64f,
                83.62f * beziers2, 0f,
                (((size.minDimension) / 2f) / radius * 100f).coerceAtMost(128.19f * beziers), 0f
            ),
            PathNode.LineTo((((size.minDimension) / 2f) / radius * 100f).coerceAtMost(128.19f * beziers), 0f)
        )

        // Scaling by radius/100 turns grid units into pixels. With size.minDimension 100 and
        // radius 20, both factors are 1, the lead-in of 250 is capped at 128.19, and the curve
        // meets the edges 25.638 px from the corner, beyond the 20 px radius.
        val cornerSize = Matrix().apply {
            setScale(
                radius / 100f,
                radius / 100f
            )
        }

        return baseVectors.map { offset -> offset.transformVector(cornerSize) }
    }
}
