/*
 * Draws a circular tile of a solid colour with the first character of a string centred on it,
 * sized to the drawable's bounds. All Paint setup happens once in init; the draw methods read only
 * the current bounds.
 */
package com.samsung.android.app.spage.news.ui.common.image

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable
import com.samsung.android.app.spage.DimenResourceIds
import com.samsung.android.app.spage.news.ui.common.font.RobotoLightFonts

class LetterTileDrawable(
    private val resources: Resources,
    private val letter: String,
    private val backgroundColor: Int,
    private val textColor: Int,
    private val textSize: Float = resources.getDimension(
        DimenResourceIds.letter_tile_text_size,
    ),
) : Drawable() {

    private val circlePaint = Paint()
    private val textPaint = Paint()
    private val textBounds = Rect()

    init {
        textPaint.run {
            typeface = RobotoLightFonts.getRegularTypeface()
            textAlign = Paint.Align.CENTER
            isAntiAlias = true
            color = resources.getColor(textColor, null)
            this.textSize = this@LetterTileDrawable.textSize
            // Measures only the first character, which is the only one drawn. letter must be
            // non-empty, or getTextBounds throws.
            getTextBounds(letter, 0, 1, textBounds)
        }
        circlePaint.run {
            isFilterBitmap = true
            isDither = true
            color = resources.getColor(backgroundColor, null)
        }
    }

    fun drawCircleBackground(canvas: Canvas) {
        // The radius uses integer division of the shorter side, so 101×80 bounds give a radius of
        // 40.
        canvas.drawCircle(
            bounds.centerX().toFloat(),
            bounds.centerY().toFloat(),
            (minOf(bounds.width(), bounds.height()) / 2).toFloat(),
            circlePaint,
        )
    }

    fun drawTile(canvas: Canvas) {
        drawCircleBackground(canvas)
        drawLetter(canvas)
    }

    fun drawLetter(canvas: Canvas) {
        // textBounds is relative to the baseline, so its centre is negative. Bounds top -20,
        // bottom 0 give -10, and with centerY 50 the baseline sits at 60, putting the glyph on
        // 40..60.
        canvas.drawText(
            letter,
            0,
            1,
            bounds.centerX().toFloat(),
            bounds.centerY() - textBounds.exactCenterY(),
            textPaint,
        )
    }

    override fun draw(canvas: Canvas) {
        drawTile(canvas)
    }

    override fun setAlpha(alpha: Int) {
        circlePaint.alpha = alpha
        textPaint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        circlePaint.colorFilter = colorFilter
    }

    /**
     * Pixels outside the circle stay transparent, hence TRANSLUCENT.
     */
    @Suppress("DEPRECATION")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
