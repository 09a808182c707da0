/*
 * Maps one Compose vector path node through an android.graphics.Matrix and returns a new node.
 * Absolute coordinates go through mapPoints, so translation applies. Relative offsets go through
 * mapVectors, which ignores translation. Horizontal and vertical nodes become LineTo or
 * RelativeLineTo, because a rotation or skew can give them both x and y parts.
 */
package com.samsung.sesl.compose.utils.ext

import android.graphics.Matrix
import androidx.compose.ui.graphics.vector.PathNode

/**
 * Transforms the path node by the specified matrix.
 *
 * @param matrix The transformation matrix.
 * @return The transformed path node.
 */
fun PathNode.transformVector(matrix: Matrix): PathNode {
    // PathNode is sealed, so this when covers every subclass without an else branch. Close has no
    // coordinates and is returned as is.
    return when (this) {
        is PathNode.Close -> this
        is PathNode.RelativeMoveTo -> {
            val points = floatArrayOf(dx, dy)
            // mapVectors rewrites the array in place as x,y pairs. With a scale-by-2 matrix, (3, 4)
            // becomes (6, 8).
            matrix.mapVectors(points)
            PathNode.RelativeMoveTo(points[0], points[1])
        }
        is PathNode.MoveTo -> {
            val points = floatArrayOf(x, y)
            // With a translate of (10, 0), MoveTo(3, 4) becomes MoveTo(13, 4).
            matrix.mapPoints(points)
            PathNode.MoveTo(points[0], points[1])
        }
        is PathNode.RelativeLineTo -> {
            val points = floatArrayOf(dx, dy)
            // With the same translate of (10, 0), the offset (3, 4) stays (3, 4).
            matrix.mapVectors(points)
            PathNode.RelativeLineTo(points[0], points[1])
        }
        is PathNode.LineTo -> {
            val points = floatArrayOf(x, y)
            matrix.mapPoints(points)
            PathNode.LineTo(points[0], points[1])
        }
        is PathNode.RelativeHorizontalTo -> {
            // HLineTo only has x, no y. We treat it as a vector transform with y=0
            val points = floatArrayOf(dx, 0f)
            // A 90-degree rotation turns the offset (5, 0) into (0, 5), which no horizontal node
            // can hold, hence RelativeLineTo.
            matrix.mapVectors(points)
            PathNode.RelativeLineTo(points[0], points[1])
        }
        is PathNode.HorizontalTo -> {
            // The missing y is filled with 0 before mapping, so the result always carries both
            // coordinates.
            val points = floatArrayOf(x, 0f)
            matrix.mapPoints(points)
            PathNode.LineTo(points[0], points[1])
        }
        is PathNode.RelativeVerticalTo -> {
             val points = floatArrayOf(0f, dy)
             // A scale of (2, 3) turns dy 4 into the offset (0, 12).
             matrix.mapVectors(points)
             PathNode.RelativeLineTo(points[0], points[1])
        }
        is PathNode.VerticalTo -> {
             val points = floatArrayOf(0f, y)
             matrix.mapPoints(points)
             PathNode.LineTo(points[0], points[1])
        }
        is PathNode.RelativeCurveTo -> {
            val points = floatArrayOf(dx1, dy1, dx2, dy2, dx3, dy3)
            // The three pairs are mapped in one call. With a scale-by-2 matrix, (1, 2, 3, 4, 5, 6)
            // becomes (2, 4, 6, 8, 10, 12).
            matrix.mapVectors(points)
            PathNode.RelativeCurveTo(points[0], points[1], points[2], points[3], points[4], points[5])
        }
        is PathNode.CurveTo -> {
             val points = floatArrayOf(x1, y1, x2, y2, x3, y3)
             matrix.mapPoints(points)
             PathNode.CurveTo(points[0], points[1], points[2], points[3], points[4], points[5])
        }
        is PathNode.RelativeReflectiveCurveTo -> {
             val points = floatArrayOf(dx1, dy1, dx2, dy2)
             // The reflected control point is not stored in the node, so only the two stored pairs
             // are mapped.
             matrix.mapVectors(points)
             PathNode.RelativeReflectiveCurveTo(points[0], points[1], points[2], points[3])
        }
        is PathNode.ReflectiveCurveTo -> {
             val points = floatArrayOf(x1, y1, x2, y2)
             matrix.mapPoints(points)
             PathNode.ReflectiveCurveTo(points[0], points[1], points[2], points[3])
        }
         is PathNode.RelativeQuadTo -> {
             val points = floatArrayOf(dx1, dy1, dx2, dy2)
             matrix.mapVectors(points)
             PathNode.RelativeQuadTo(points[0], points[1], points[2], points[3])
        }
         is PathNode.QuadTo -> {
             val points = floatArrayOf(x1, y1, x2, y2)
             matrix.mapPoints(points)
             PathNode.QuadTo(points[0], points[1], points[2], points[3])
        }
         is PathNode.ReflectiveQuadTo -> {
             // Only the end point is stored, and it is mapped as an absolute point.
             val points = floatArrayOf(x, y)
             matrix.mapPoints(points)
             PathNode.ReflectiveQuadTo(points[0], points[1])
        }
         is PathNode.RelativeReflectiveQuadTo -> {
             val points = floatArrayOf(dx, dy)
             matrix.mapVectors(points)
             PathNode.RelativeReflectiveQuadTo(points[0], points[1])
        }
         is PathNode.RelativeArcTo -> {
            // Only the end point goes through mapVectors.
            val points = floatArrayOf(arcStartDx, arcStartDy)
            matrix.mapVectors(points)
            // Note: radii and rotation are kept unchanged
            PathNode.RelativeArcTo(horizontalEllipseRadius, verticalEllipseRadius, theta, isMoreThanHalf, isPositiveArc, points[0], points[1])
        }
        is PathNode.ArcTo -> {
             // Only the end point changes, here through mapPoints, so a translate of (10, 0) moves
             // (3, 4) to (13, 4).
             val points = floatArrayOf(arcStartX, arcStartY)
             matrix.mapPoints(points)
             // Radii and rotation are not transformed
             PathNode.ArcTo(horizontalEllipseRadius, verticalEllipseRadius, theta, isMoreThanHalf, isPositiveArc, points[0], points[1])
        }
    }
}
