// Stand-in for the vendor fork of appcompat's rounded-corner painter, which the served appcompat
// lacks (its callers use the fork's minified names): it paints the corners chosen by the flags
// (1 top left, 2 top right, 4 bottom left, 8 bottom right) of a view, a rectangle or the whole
// canvas in the corner colour, so that the content under them shows rounded.
package androidx.appcompat.util

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.util.TypedValue
import android.view.View

@Suppress("ClassName", "UNUSED_PARAMETER")
open class b_2(context: Context, outline: Boolean) {
    private var corners = 0
    private val radius = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, RADIUS_DP, context.resources.displayMetrics
    )
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = backgroundColor(context) }

    /** Sets which corners are rounded. */
    fun h(corners: Int) {
        this.corners = corners
    }

    /** Sets the rounded corners and the colour that they are painted in. */
    fun g(corners: Int, color: Int) {
        this.corners = corners
        paint.color = color
    }

    /** Rounds the corners of the whole canvas. */
    fun a(canvas: Canvas) = draw(canvas, RectF(canvas.clipBounds))

    /** Rounds the corners of a rectangle. */
    fun c(bounds: Rect, canvas: Canvas) = draw(canvas, RectF(bounds))

    /** Rounds the corners of a child view. */
    fun d(view: View, canvas: Canvas) =
        draw(canvas, RectF(view.left.toFloat(), view.top.toFloat(), view.right.toFloat(), view.bottom.toFloat()))

    private fun draw(canvas: Canvas, rect: RectF) {
        if (corners == 0 || rect.isEmpty) return
        val r = minOf(radius, rect.width() / 2, rect.height() / 2)
        if (corners and TOP_LEFT != 0) corner(canvas, rect.left, rect.top, r, 180f)
        if (corners and TOP_RIGHT != 0) corner(canvas, rect.right - r, rect.top, r, 270f)
        if (corners and BOTTOM_LEFT != 0) corner(canvas, rect.left, rect.bottom - r, r, 90f)
        if (corners and BOTTOM_RIGHT != 0) corner(canvas, rect.right - r, rect.bottom - r, r, 0f)
    }

    // Fills the square at (x, y) less the quarter circle that rounds it.
    private fun corner(canvas: Canvas, x: Float, y: Float, r: Float, startAngle: Float) {
        val square = RectF(x, y, x + r, y + r)
        val oval = RectF(square).apply {
            if (startAngle == 180f || startAngle == 90f) right += r else left -= r
            if (startAngle == 180f || startAngle == 270f) bottom += r else top -= r
        }
        val path = Path().apply {
            addRect(square, Path.Direction.CW)
            val arc = Path().apply {
                moveTo(oval.centerX(), oval.centerY())
                arcTo(oval, startAngle, 90f)
                close()
            }
            op(arc, Path.Op.DIFFERENCE)
        }
        canvas.drawPath(path, paint)
    }

    private fun backgroundColor(context: Context): Int {
        val value = TypedValue()
        val found = context.theme.resolveAttribute(android.R.attr.colorBackground, value, true)
        return if (found && value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            value.data
        } else {
            Color.WHITE
        }
    }

    private companion object {
        const val RADIUS_DP = 26f
        const val TOP_LEFT = 1
        const val TOP_RIGHT = 2
        const val BOTTOM_LEFT = 4
        const val BOTTOM_RIGHT = 8
    }
}
