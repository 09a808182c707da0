package com.samsung.android.app.spage.news.ui.widget.glance

import android.graphics.Bitmap
import androidx.annotation.Keep

/**
 * Content of a news card shown in the glance widget preview.
 * The bitmaps are kept outside the data properties and do not take part in equality.
 */
@Keep
data class NewsGlanceCardPreviewData(
    val title: String,
    val imageUrl: String,
    val photoBitmapString: String,
    val extractedBgColor: Int,
    val isBgLight: Boolean,
    val publisherName: String,
    val publisherLogoBitmapString: String,
    val publishedTime: Long,
) {
    /**
     * Declared in the body, so copy() drops them and they stay null until assigned after
     * construction.
     */
    var photoBitmap: Bitmap? = null
    var logoBitmap: Bitmap? = null
}
