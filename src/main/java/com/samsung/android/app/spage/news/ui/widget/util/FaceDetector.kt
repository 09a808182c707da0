/*
 * Crops a bitmap to a requested size around the first face found, using SemFaceDetection created
 * lazily once per instance. cropToFace calls init on the detector before findFaceCenter and
 * release after the crop. If no face is found or an error occurs, the crop is centred on the
 * bitmap.
 */
package com.samsung.android.app.spage.news.ui.widget.util

import android.graphics.Bitmap
import android.graphics.Point
import android.util.Log
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.media.face.SemFace
import com.samsung.android.media.face.SemFaceDetection

class FaceDetector {

    private val logger by lazy { createLogger() }

    private fun createLogger() =
        DebugLog().also {
            it.tag = "NewsWidget-Detector"
        }

    private var face: SemFace? = null
    private val detection by lazy { createDetection(this) }

    companion object {

        /**
         * Any Throwable from the constructor is logged and becomes null. cropToFace then returns
         * its input unchanged.
         */
        private fun createDetection(process: FaceDetector): SemFaceDetection? = try {
            SemFaceDetection()
        } catch (error: Throwable) {
            Log.e(process.logger.tag, process.logger.prefix + LogUtils2.indent("Failed to instantiate SemFaceDetection", 0))
            null
        }
    }

    fun cropToFace(bitmap: Bitmap, width: Int, height: Int): Bitmap {
        // A zero target dimension, or no detector, returns the original bitmap without cropping.
        if (width == 0 || height == 0) return bitmap
        detection ?: return bitmap
        detection?.init()

        val center = findFaceCenter(bitmap)
        val croppedBitmap = NewsWidgetImageUtils.cropBitmap(bitmap, center.x, center.y, width, height)

        detection?.release()

        return croppedBitmap
    }

    /**
     * Uses the centre of the first face's rectangle, or else the bitmap centre: a 400x300 bitmap
     * gives (200, 150). Any exception during detection also falls back to that centre.
     */
    fun findFaceCenter(bitmap: Bitmap): Point = runCatching {
        val faceList = arrayListOf<SemFace>().apply {
            detection?.run(bitmap, this)
        }

        if (faceList.isEmpty()) {
            Point((bitmap.width / 2), (bitmap.height / 2))
        } else {
            face = faceList[0]
            Point(faceList[0].rect.centerX(), faceList[0].rect.centerY())
        }
    }.getOrElse { throwable ->
        Log.d(logger.tag, logger.prefix + LogUtils2.indent("found error : ${throwable.message}", 0))
        Point((bitmap.width / 2), (bitmap.height / 2))
    }
}
