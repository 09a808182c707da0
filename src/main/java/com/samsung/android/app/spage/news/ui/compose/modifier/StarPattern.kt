/*
 * Draws five-point stars and provides the star background modifier. drawStar builds a star path
 * and paints it, while starPatternBackground only packs its arguments into StarPatternElement,
 * passing starColor as fillColor, secondaryColor as strokeColor and alternateRows as
 * needShiftXEveryOtherRow.
 */
package com.samsung.android.app.spage.news.ui.compose.modifier

import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin

internal fun DrawScope.drawStar(
    center: Offset,
    radius: Float,
    color: Color,
    strokeColor: Color,
) {
    fun starPath(
        center: Offset,
        radius: Float,
    ): Path {
        val path = Path()

        val cx = center.x
        val cy = center.y
        // Inner vertices sit at 1/2.5 of the outer radius, so a radius of 30 gives 12.
        val innerRadius = radius / 2.5f

        val points = 5
        val angleStep = (2 * PI) / points

        path.moveTo(
            (cx + cos(-PI / 2) * radius).toFloat(),
            (cy + sin(-PI / 2) * radius).toFloat(),
        )

        // Starting at the top point (-π/2), each of the five passes adds an inner vertex 36° on
        // and an outer vertex 72° on, giving ten vertices, and the last outer vertex lands back on
        // the start. With radius 30, the first inner vertex is at -54°, about (cx + 7.05, cy -
        // 9.71).
        var angle = -PI / 2
        repeat(points) {
            val inner = angle + angleStep / 2
            path.lineTo(
                (cx + cos(inner) * innerRadius).toFloat(),
                (cy + sin(inner) * innerRadius).toFloat(),
            )

            val outer = inner + angleStep / 2
            path.lineTo(
                (cx + cos(outer) * radius).toFloat(),
                (cy + sin(outer) * radius).toFloat(),
            )
            angle = outer
        }

        path.close()
        return path
    }

    val path = starPath(center, radius)
    // The 1 px stroke is drawn first and the fill after it, so the fill covers the inner half of
    // the stroke.
    drawPath(
        path = path,
        color = strokeColor,
        style = Stroke(width = 1f),
    )

    drawPath(
        path = path,
        color = color,
        style = Fill,
    )
}

fun Modifier.starPatternBackground(
    starRadius: Float = 30f,
    starSpacingX: Float = 90f,
    starSpacingY: Float = 30f,
    starColor: Color = Color.White.copy(alpha = 0.03f),
    secondaryColor: Color = Color.Black.copy(alpha = 0.03f),
    maxWidth: Float = 10000f,
    maxHeight: Float = 10000f,
    alternateRows: Boolean = true,
): Modifier = this.then(
    StarPatternElement(
        starRadius = starRadius,
        starSpacingX = starSpacingX,
        starSpacingY = starSpacingY,
        fillColor = starColor,
        strokeColor = secondaryColor,
        maxWidth = maxWidth,
        maxHeight = maxHeight,
        needShiftXEveryOtherRow = alternateRows,
    ),
)
