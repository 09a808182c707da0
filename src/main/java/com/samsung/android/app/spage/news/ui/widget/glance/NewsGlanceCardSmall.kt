/*
 * Renders a small news card widget in one of two modes: Glance composables when isGlance() is
 * true, Compose UI otherwise. renderItems lays out one card per news item inside a CardFlipper.
 * Each card stacks a blurred photo, a tinted cover and a logo and title column. The title's line
 * limit comes from one of three getMaxLines functions, picked by where the card is drawn. All
 * three use the same height cut-offs, and in-between heights fall through to a screen-width rule.
 * The preview and tablet flags are lazy, so each is resolved once per instance on first use and
 * then reused.
 */
package com.samsung.android.app.spage.news.ui.widget.glance

import android.graphics.Bitmap
import android.util.Log
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.glance.GlanceModifier
import androidx.glance.ImageProvider
import androidx.glance.LocalSize
import androidx.glance.background
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.padding
import com.samsung.android.app.spage.R
import com.samsung.android.app.spage.common.ktx.view.ViewStateUpdater
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.indent
import com.samsung.android.app.spage.common.util.device.DeviceUtil
import com.samsung.android.app.spage.common.util.ext.isLandscape
import com.samsung.android.app.spage.news.common.deeplink.DeeplinkSource
import com.samsung.android.app.spage.news.domain.widget.domain.HasWidgetId
import com.samsung.android.app.spage.news.domain.widget.domain.NewsWidgetErrorItem
import com.samsung.android.app.spage.news.domain.widget.domain.NewsWidgetNewsItem
import com.samsung.android.app.spage.news.ui.widget.glance.view.CardFlipper
import com.samsung.android.app.spage.news.ui.widget.glance.view.NewsGlanceCardError
import com.samsung.android.app.spage.news.ui.widget.glance.view.NewsGlanceCardLogoView
import com.samsung.android.app.spage.news.ui.widget.glance.view.NewsGlanceCardTitle
import com.samsung.android.app.spage.news.ui.widget.glance.view.WidgetXmlView
import com.samsung.android.app.spage.news.ui.widget.glance.view.readNews
import com.samsung.android.app.spage.news.ui.widget.glance.view.isGlance
import com.samsung.android.app.spage.news.ui.widget.glance.view.semanticsForCardWidget
import com.samsung.android.app.spage.news.ui.widget.util.BitmapCache
import com.samsung.android.app.spage.news.ui.widget.util.NewsWidgetImageUtils
import androidx.glance.Image as GlanceImage
import androidx.glance.layout.Alignment as GlanceAlignment
import androidx.glance.layout.Box as GlanceBox
import androidx.glance.layout.Column as GlanceColumn
import androidx.glance.layout.ContentScale as GlanceContentScale
import androidx.glance.layout.Spacer as GlanceSpacer

class NewsGlanceCardSmall : NewsGlanceCardRenderer {

    /**
     * Lazy, so the DebugLog instance and its tag are built only when a line-count function first
     * logs.
     */
    private val logger by lazy { createLogger() }
    private val previewFlag by lazy { resolvePreview() }
    private val tabletFlag by lazy { resolveTablet() }
    /**
     * Public and mutable; only getMaxLinesForConfigure reads it, as the height fed into its
     * thresholds.
     */
    var maxLinesOverride: Int? = null

    @Composable
    private fun getMaxLinesForConfigure(): Int {
        // Falls back to 60 when no height has been set
        val height = maxLinesOverride?.toFloat() ?: 60f

        // Heights from 56 to 71 inclusive match neither branch and go to getMaxLinesWithSw.
        val maxLines = when {
            height < 56f -> {
                Log.d(logger.tag, logger.prefix + indent("maxLines 1 (configure) $height", 0))
                1
            }

            height > 71f -> {
                Log.d(logger.tag, logger.prefix + indent("maxLines 3 (configure) $height", 0))
                3
            }

            else -> getMaxLinesWithSw()
        }
        return maxLines
    }

    @Composable
    private fun getMaxLinesForPreview(): Int {
        val isPreview = isPreview()
        val maxLines = if (isPreview) {
            Log.d(logger.tag, logger.prefix + indent("maxLines 1 (preview)", 0))
            1
        } else {
            Log.d(logger.tag, logger.prefix + indent("maxLines 2 (preview)", 0))
            2
        }
        return maxLines
    }

    @Composable
    private fun getMaxLinesForWidget(): Int {
        val height = LocalSize.current.height.value
        val maxLines = when {
            height < 56f -> {
                Log.d(logger.tag, logger.prefix + indent("maxLines 1 (widget) $height", 0))
                1
            }

            height > 71f -> {
                Log.d(logger.tag, logger.prefix + indent("maxLines 3 (widget) $height", 0))
                3
            }

            else -> getMaxLinesWithSw()
        }
        return maxLines
    }

    @Composable
    private fun getMaxLinesWithSw(): Int {
        val context = getContext()
        val smallestScreenWidthDp = context.resources.configuration.smallestScreenWidthDp
        val configuration = context.resources.configuration
        // Despite its name, sw holds the landscape flag, not a width.
        val sw = configuration.isLandscape

        val maxLines = if (
            isPreview() && with(DeviceUtil) { !context.resources.configuration.isCoverDisplay() }
        ) {
            // On the large-screen branch both landscape and at least 700dp are required for 2
            // lines. The tablet and phone branches accept either condition.
            if (sw && smallestScreenWidthDp >= 700) 2 else 1
        } else if (isTablet()) { // 태블릿
            if (sw || smallestScreenWidthDp >= 840) 2 else 1
        } else { // 폰
            if (sw || smallestScreenWidthDp >= 360) 2 else 1
        }

        Log.d(logger.tag, logger.prefix + indent("maxLines $maxLines (sw) $smallestScreenWidthDp", 0))
        return maxLines
    }

    private fun isPreview() = previewFlag
    private fun resolvePreview() = DeviceUtil.isLargeScreenDevice

    private fun isTablet() = tabletFlag
    private fun resolveTablet() = DeviceUtil.checkTablet()
    private fun createLogger() = DebugLog().apply { tag = "NewsWidget-CardSmall" }

    @Composable
    private fun card(item: NewsWidgetNewsItem, maxLines: Int) {
        GlanceBox(
            modifier = GlanceModifier
                .fillMaxSize()
                .readNews(item, DeeplinkSource.NewsWidget2X1.value)
        ) {
            photoArea(item.imageUrl, item.thumbnail)
            photoCover(item.isPinned)
            // The same maxLines is shared by every card in a renderItems call.
            textArea(item.title, item.logo, item.publisher, maxLines)
        }
    }

    @Composable
    private fun photo(imageUrl: String, photoBitmap: Bitmap?) {
        photoBitmap?.let { source ->
            val cache = BitmapCache.loadBitmap(width = 288, height = 120, url = imageUrl) {
                blurBitmap(source)
            }

            if (isGlance()) {
                GlanceImage(
                    provider = ImageProvider(cache),
                    contentDescription = "",
                    modifier = GlanceModifier.fillMaxSize(),
                    contentScale = GlanceContentScale.Crop
                )
            } else {
                // The Compose path needs an ImageBitmap, so the cached Android Bitmap is wrapped
                // with asImageBitmap.
                Image(
                    bitmap = cache.asImageBitmap(),
                    contentDescription = "",
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )
            }
        }
    }

    /**
     * Its output size matches the dimensions requested from BitmapCache, so both share one target
     * size.
     */
    private fun blurBitmap(src: Bitmap): Bitmap {
        return NewsWidgetImageUtils.blurBitmap(
            bitmap = src,
            blurRadius = 30f,
            dstWidth = 288,
            dstHeight = 120
        )
    }

    @Composable
    private fun photoArea(imageUrl: String, photoBitmap: Bitmap?) {
        photo(imageUrl, photoBitmap)
    }

    @Composable
    fun photoCover(isBright: Boolean) {
        val photoCoverColorResource = if (isBright) {
            R.color.news_glance_photo_cover_color_for_light_bg
        } else {
            R.color.news_glance_photo_cover_color_for_dark_bg
        }

        if (isGlance()) {
            // Glance's background takes the color resource id directly, while the Compose branch
            // must resolve it through colorResource first.
            GlanceSpacer(
                GlanceModifier
                    .fillMaxSize()
                    .background(photoCoverColorResource)
            )
        } else {
            Spacer(
                Modifier
                    .fillMaxSize()
                    .background(colorResource(photoCoverColorResource))
            )
        }
    }

    @Composable
    fun textArea(title: String, logo: Bitmap?, publisherName: String?, maxLines: Int) {
        if (isGlance()) {
            GlanceColumn(
                modifier = GlanceModifier
                    .fillMaxSize()
                    .padding(horizontal = R.dimen.news_glance_title_padding_horizontal_small)
                    .semanticsForCardWidget(title, publisherName),
                verticalAlignment = GlanceAlignment.Vertical.CenterVertically
            ) {
                NewsGlanceCardLogoView(logo, publisherName, false)
                NewsGlanceCardTitle(title, false, maxLines = maxLines)
            }
        } else {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = dimensionResource(R.dimen.news_glance_title_padding_horizontal_small)),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                NewsGlanceCardLogoView(logo, publisherName, false)
                NewsGlanceCardTitle(title, false, maxLines = maxLines)
            }
        }
    }

    /**
     * Acts on the inflated XML preview layout by view id rather than on composables.
     */
    private fun applyPreviewTitle(it: ViewStateUpdater, maxLines: Int) {
        it.setMaxLines(R.id.news_widget_preview_small_title, maxLines)
    }

    @Composable
    override fun renderPreview(data: NewsGlanceCardPreviewData) {
        if (isGlance()) {
            GlanceBox(
                modifier = GlanceModifier.fillMaxSize()
            ) {
                photoArea(
                    imageUrl = data.imageUrl,
                    photoBitmap = data.photoBitmap
                )

                textArea(
                    title = data.title,
                    logo = data.logoBitmap,
                    publisherName = data.publisherName,
                    maxLines = getMaxLinesForPreview()
                )
            }
        } else {
            Box(
                modifier = Modifier.fillMaxSize()
            ) {
                photoArea(
                    imageUrl = data.imageUrl,
                    photoBitmap = data.photoBitmap
                )

                textArea(
                    title = data.title,
                    logo = data.logoBitmap,
                    publisherName = data.publisherName,
                    maxLines = getMaxLinesForConfigure()
                )
            }
        }
    }

    @Composable
    override fun renderContent(errorItem: NewsWidgetErrorItem) {
        NewsGlanceCardError(errorItem)
    }

    @Composable
    override fun renderItems(items: List<HasWidgetId>) {
        // Read once, before the flipper, so every card shares the line count for the current
        // widget height.
        val maxLines = getMaxLinesForWidget()

        CardFlipper(
            layoutId = R.layout.news_widget_view_flipper,
            viewId = R.id.news_widget_view_flipper
        ) {
            // Only NewsWidgetNewsItem entries produce a card; the when has no other branch, so
            // other HasWidgetId types are skipped. An empty list yields a flipper with no cards.
            for (item in items) {
                when (item) {
                    is NewsWidgetNewsItem -> {
                        card(item, maxLines)
                    }
                }
            }
        }
    }

    @Composable
    override fun renderBackground() {
        // Computed during composition and captured by the onCreated callback, which then applies
        // it to the XML title view.
        val maxLines = getMaxLinesForPreview()
        WidgetXmlView(
            layoutId = R.layout.news_widget_preview_small,
            onCreated = { applyPreviewTitle(it, maxLines) }
        )
    }

    @Composable
    override fun renderFooter() {
        // Shows a fixed XML layout with no item data, so it does not depend on maxLines or the
        // device flags.
        WidgetXmlView(layoutId = R.layout.news_widget_loading_layout_small)
    }
}
