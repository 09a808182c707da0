/*
 * Prepares widget images: it converts bitmaps to and from Base64 PNG text, crops a bitmap to a
 * target aspect ratio, scales it to the target size, and on newer devices blurs the result on the
 * GPU. blurBitmap first calls cropBitmap. cropBitmap gets the crop window from calculateCropSize
 * and passes it to drawCroppedScaled to draw and scale. The object keeps no state between calls.
 */
package com.samsung.android.app.spage.news.ui.widget.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.HardwareRenderer
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RenderEffect
import android.graphics.RenderNode
import android.graphics.Shader
import android.hardware.HardwareBuffer
import android.media.ImageReader
import android.os.Build
import android.util.Base64
import android.util.Log
import android.util.Size
import java.io.ByteArrayOutputStream

object NewsWidgetImageUtils {
    fun encodeBitmapToBase64(bitmap: Bitmap?): String {
        bitmap ?: return ""

        val outputStream = ByteArrayOutputStream()
        // PNG is lossless, so the quality value has no effect. A null bitmap yields an empty
        // string.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
        return Base64.encodeToString(outputStream.toByteArray(), Base64.DEFAULT)
    }

    fun decodeBase64Bitmap(string: String): Bitmap? {
        // Malformed Base64 makes decode throw IllegalArgumentException, which is caught below.
        // Bytes that are not an image make decodeByteArray return null.
        if (string.isEmpty()) return null
        return try {
            val decodedString = Base64.decode(string, Base64.DEFAULT)
            BitmapFactory.decodeByteArray(decodedString, 0, decodedString.size)
        } catch (e: NullPointerException) {
            null
        } catch (e: IllegalArgumentException) {
            null
        }
    }

    /**
     * Applies a blur effect using HardwareRenderer
     */
    fun blurBitmap(bitmap: Bitmap, blurRadius: Float, dstWidth: Int, dstHeight: Int): Bitmap {
        val cX = bitmap.width / 2
        val cY = bitmap.height / 2
        // Centring on the source centre means cropBitmap applies no offset.
        var hardwareBitmap: Bitmap = cropBitmap(bitmap, cX, cY, dstWidth, dstHeight)

        // RenderEffect needs API 31, so older devices get the cropped bitmap unblurred.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val imageReader = ImageReader.newInstance(
                hardwareBitmap.width,
                hardwareBitmap.height,
                PixelFormat.RGBA_8888,
                1,
                HardwareBuffer.USAGE_GPU_SAMPLED_IMAGE or HardwareBuffer.USAGE_GPU_COLOR_OUTPUT,
            )

            RenderNode("BlurEffect").apply node@{
                val renderer = HardwareRenderer().apply {
                    setSurface(imageReader.surface)
                    setContentRoot(this@node)
                }
                // MIRROR tiling reflects edge pixels past the bounds, so the blur does not fade at
                // the borders.
                val blurEffect = RenderEffect.createBlurEffect(
                    blurRadius,
                    blurRadius,
                    Shader.TileMode.MIRROR,
                )
                setPosition(0, 0, imageReader.width, imageReader.height)
                setRenderEffect(blurEffect)

                val canvas = beginRecording()
                canvas.drawBitmap(hardwareBitmap, 0f, 0f, null)
                endRecording()
                // Waiting for present makes sure the frame has reached the ImageReader before
                // acquireNextImage reads it. If no image or buffer arrives, the unblurred crop is
                // returned.
                renderer.createRenderRequest()
                    .setWaitForPresent(true)
                    .syncAndDraw()
                renderer.destroy()
            }

            val image = imageReader.acquireNextImage()
            val blurHwBitmap = image?.hardwareBuffer?.let { hardwareBuffer ->
                Bitmap.wrapHardwareBuffer(hardwareBuffer, null)
            }
            image?.close()
            imageReader.close()
            if (blurHwBitmap != null) {
                hardwareBitmap = blurHwBitmap
            }
        }
        return hardwareBitmap
    }

    /**
     * Crops a bitmap to match target aspect ratio
     */
    fun cropBitmap(bitmap: Bitmap, cx: Int, cy: Int, dstWidth: Int, dstHeight: Int): Bitmap {
        val width = bitmap.width
        val height = bitmap.height
        // A null size means no crop is needed, and the input is returned unscaled.
        val cropSize = calculateCropSize(width, height, dstWidth, dstHeight) ?: return bitmap
        val centerX = width / 2
        val centerY = height / 2
        // Each edge starts centred, shifts by the distance from the bitmap centre to (cx, cy), and
        // is clamped inside the bitmap. Example: cropping 1000x500 to 500x500 with cx at 500 gives
        // left = min(500, max(0, 250)) = 250, right 750, top 0, bottom 500.
        val cropRect = Rect().apply {
            left = (
                minOf(
                    width - cropSize.width,
                    maxOf(0, (width - cropSize.width) / 2 - (centerX - cx)),
                )
                )
            right = left + cropSize.width
            top = (
                minOf(
                    height - cropSize.height,
                    maxOf(0, (height - cropSize.height) / 2 - (centerY - cy)),
                )
                )
            bottom = top + cropSize.height
        }

        return drawCroppedScaled(bitmap, cropSize, cropRect, dstWidth, dstHeight) ?: bitmap
    }

    /**
     * Draws a cropped portion of hardwareBitmap to a canvas and scales it
     */
    private fun drawCroppedScaled(hardwareBitmap: Bitmap, cropSize: Size, cropRect: Rect, dstWidth: Int, dstHeight: Int): Bitmap? {
        // RGB_565 drops alpha. A non-positive crop size, as a zero-height source produces, is
        // logged and the source is returned as is.
        if (cropSize.width > 0 && cropSize.height > 0) {
            val wrappedBitmap = Bitmap.createBitmap(cropSize.width, cropSize.height, Bitmap.Config.RGB_565)
            val canvas = Canvas(wrappedBitmap)
            val dstRect = Rect(0, 0, cropSize.width, cropSize.height)
            canvas.drawBitmap(hardwareBitmap, cropRect, dstRect, Paint())
            return Bitmap.createScaledBitmap(wrappedBitmap, dstWidth, dstHeight, true)
        }
        Log.e("NewsWidgetImageUtils", "error in crop : $cropSize, dstWidth : $dstWidth, dstHeight : $dstHeight")
        return hardwareBitmap
    }

    /**
     * Calculates crop size for hardwareBitmap to fill the target aspect ratio without distortion
     */
    private fun calculateCropSize(width: Int, height: Int, dstWidth: Int, dstHeight: Int): Size? {
        // dstWidth and dstHeight must be nonzero, because both are divisors. Example: 1000x500 to
        // 200x200 gives newWidth 500 and newHeight 1000, so the second branch crops to 500x500.
        val newWidth = height * dstWidth / dstHeight
        val newHeight = width * dstHeight / dstWidth
        return when {
            height > newHeight -> Size(width, newHeight)

            width > newWidth -> Size(newWidth, height)

            // This branch is reached only when the ratios already match after integer rounding. A
            // larger source then keeps only its central region, for example the middle 200x200 of
            // a 400x400 source.
            width > dstWidth && newHeight > dstHeight -> Size(dstWidth, dstHeight)
            // Keep original size
            else -> null
        }
    }
}
