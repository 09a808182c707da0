/*
 * Flattens an image onto a solid color for Coil: a new bitmap with the input's size and config is
 * filled with the color, and the input is drawn over it at the origin.
 */
package com.samsung.android.app.spage.news.ui.compose.image

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import androidx.annotation.ColorInt
import coil3.size.Size
import coil3.transform.Transformation

class ColorBackgroundTransformation(
    @param:ColorInt private val backgroundColor: Int = Color.WHITE
) : Transformation() {
    override val cacheKey: String = ColorBackgroundTransformation::class.simpleName.toString()

    override suspend fun transform(input: Bitmap, size: Size): Bitmap {
        val width = input.width
        val height = input.height

        // bitmap.config가 null일 수 있기 때문에 null처리
        val config = input.config ?: Bitmap.Config.ARGB_8888

        // 이미지와 같은 크기의 bitmap 생성
        val output = Bitmap.createBitmap(width, height, config)

        // bitmap위에 배경색 그리기
        Canvas(output).apply {
            drawColor(backgroundColor)
            // Order matters: the input is drawn after the fill, so the color shows only through
            // transparent or translucent input pixels.
            drawBitmap(input, 0f, 0f, null)
        }
        return output
    }
}
