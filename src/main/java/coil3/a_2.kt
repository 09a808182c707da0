/*
 * Wraps a Bitmap and a flag, and takes its width and height from the bitmap. Equality and hashing
 * use both values, and toString labels the flag as shareable.
 */
package coil3

import android.graphics.Bitmap
import android.graphics.Canvas
import coil3.util.b_2

internal class a_2(
    val a: Bitmap,
    val b: Boolean,
) : n_2 {

    override fun getWidth(): Int = a.width
    override fun getHeight(): Int = a.height
    override fun a(): Long = b_2.a(a)
    override fun b(): Boolean = b

    override fun c(canvas: Canvas) {
        // A null Paint draws with default settings at the canvas origin, with no scaling or
        // offset.
        canvas.drawBitmap(a, 0f, 0f, null)
    }

    fun d(): Bitmap = a

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is a_2) return false

        return a == other.a
            && b == other.b
    }

    override fun hashCode(): Int {
        var result = a.hashCode()
        result = 31 * result + b.hashCode()
        return result
    }

    override fun toString(): String = "BitmapImage(bitmap=$a, shareable=$b)"
}
