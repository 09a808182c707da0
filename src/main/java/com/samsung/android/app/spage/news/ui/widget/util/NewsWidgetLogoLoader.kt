/*
 * Loads widget images through Coil's shared image loader on the IO dispatcher and writes the
 * results into news items. onLogoRequested passes only NewsWidgetNewsItem instances to
 * loadAndApplyLogo. That method fetches the article image, the publisher logo scaled to
 * logoMaxHeight and an accent color, and it sets the thumbnail last. Each load turns failures into
 * null instead of throwing.
 */
package com.samsung.android.app.spage.news.ui.widget.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.toBitmap
import coil3.SingletonImageLoader
import coil3.asDrawable
import coil3.request.ImageRequest
import coil3.request.allowHardware
import coil3.request.transformations
import coil3.size.Dimension
import coil3.size.Size
import coil3.toBitmap
import coil3.transform.RoundedCornersTransformation
import com.samsung.android.app.spage.DimenResourceIds
import com.samsung.android.app.spage.news.common.color.ColorExtractor
import com.samsung.android.app.spage.news.domain.widget.domain.HasWidgetId
import com.samsung.android.app.spage.news.domain.widget.domain.NewsWidgetNewsItem
import com.samsung.android.app.spage.news.ui.common.color.ColorUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent

class NewsWidgetLogoLoader(private val context: Context) : KoinComponent {

    /**
     * Caps the logo height while decoding and is also the height that logos are scaled to.
     */
    private val logoMaxHeight = context.resources.getDimensionPixelSize(
        DimenResourceIds.news_widget_logo_max_height,
    )

    private fun Drawable?.hasIntrinsicSize(): Boolean = this != null &&
        intrinsicWidth > 0 &&
        intrinsicHeight > 0

    suspend fun loadScaledLogo(url: String?, targetTextHeight: Int): Bitmap? {
        val drawable = loadDrawable(url) ?: return null
        // Width keeps the aspect ratio and is truncated by integer division. loadDrawable
        // guarantees a positive intrinsic height. Example: a 300x100 logo at height 40 becomes
        // 120x40.
        val targetWidth = drawable.intrinsicWidth * targetTextHeight / drawable.intrinsicHeight

        return drawable.toBitmap(width = targetWidth, height = targetTextHeight)
    }

    suspend fun onLogoRequested(item: HasWidgetId) {
        val widgetItem = item as? NewsWidgetNewsItem ?: return
        loadAndApplyLogo(widgetItem)
    }

    private suspend fun loadAndApplyLogo(item: NewsWidgetNewsItem?) {
        // A set thumbnail marks the item as done, so repeated requests skip it. A failed article
        // image leaves every field untouched, while a failed logo only leaves logo null.
        if (item == null || item.thumbnail != null) return
        val bitmap = loadBitmap(item.imageUrl) ?: return

        item.logo = loadScaledLogo(
            url = item.publisherLogo,
            targetTextHeight = logoMaxHeight,
        )

        ColorExtractor.extractColor(bitmap).apply {
            item.accentColor = bgColor
            item.isPinned = ColorUtils.isLight(bgColor)
        }
        item.thumbnail = bitmap
    }

    private suspend fun loadDrawable(url: String?): Drawable? {
        if (url.isNullOrEmpty()) return null
        return withContext(Dispatchers.IO) {
            runCatching {
                val imageLoader = SingletonImageLoader.get(context)
                val request = ImageRequest.Builder(context)
                    .data(url)
                    .size(Size(Dimension.Undefined, logoMaxHeight))
                    .build()
                val drawable = imageLoader.execute(request).image?.asDrawable(context.resources)
                // Drawables without a positive intrinsic size are rejected, since loadScaledLogo
                // divides by the height.
                drawable.takeIf { it.hasIntrinsicSize() }
            }.getOrNull()
        }
    }

    private suspend fun loadBitmap(url: String): Bitmap? = withContext(Dispatchers.IO) {
        runCatching {
            val imageLoader = SingletonImageLoader.get(context)
            val request = ImageRequest.Builder(context).data(url)
                .allowHardware(false)
                .build()
            imageLoader.execute(request).image?.toBitmap()
        }.getOrNull()
    }

    suspend fun loadResizedBitmap(url: String, size: Int, radius: Int): Bitmap? = withContext(Dispatchers.IO) {
        runCatching {
            val imageLoader = SingletonImageLoader.get(context)

            val request = ImageRequest.Builder(context).data(url)
                .allowHardware(false)
                .size(size, size)
                .transformations(RoundedCornersTransformation(radius.toFloat()))
                .build()

            imageLoader.execute(request).image?.toBitmap()
        }.getOrNull()
    }
}
