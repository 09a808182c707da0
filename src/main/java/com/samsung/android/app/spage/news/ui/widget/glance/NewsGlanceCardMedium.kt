/*
 * Lays out a medium news widget card as a photo area overlaid by a logo and title area, drawn with
 * Glance when isGlance() holds and with Compose otherwise. renderItems places one card per
 * NewsWidgetNewsItem inside a CardFlipper, and renderPreview draws a single card from preview
 * data. Each card stacks a face-cropped photo, a gradient fading into the background colour and
 * the text. The number of title lines comes from the smallest screen width, the orientation, the
 * device flags and the current widget height.
 */
package com.samsung.android.app.spage.news.ui.widget.glance

import android.graphics.Bitmap
import android.graphics.drawable.GradientDrawable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.core.graphics.drawable.toBitmap
import androidx.glance.GlanceModifier
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.LocalSize
import androidx.glance.layout.absolutePadding
import androidx.glance.background
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box as GlanceBox
import androidx.glance.layout.Column as GlanceColumn
import androidx.glance.layout.ContentScale as GlanceContentScale
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.height
import androidx.glance.layout.padding as glancePadding
import com.samsung.android.app.spage.R
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.device.DeviceUtil
import com.samsung.android.app.spage.common.util.ext.isPortrait
import com.samsung.android.app.spage.news.common.deeplink.DeeplinkSource
import com.samsung.android.app.spage.news.domain.widget.domain.HasWidgetId
import com.samsung.android.app.spage.news.domain.widget.domain.NewsWidgetErrorItem
import com.samsung.android.app.spage.news.domain.widget.domain.NewsWidgetNewsItem
import com.samsung.android.app.spage.news.ui.widget.glance.view.CardFlipper
import com.samsung.android.app.spage.news.ui.widget.glance.view.NewsGlanceCardError
import com.samsung.android.app.spage.news.ui.widget.glance.view.NewsGlanceCardLogoView
import com.samsung.android.app.spage.news.ui.widget.glance.view.NewsGlanceCardTitle
import com.samsung.android.app.spage.news.ui.widget.glance.view.WidgetXmlView
import com.samsung.android.app.spage.news.ui.widget.glance.view.isGlance
import com.samsung.android.app.spage.news.ui.widget.glance.view.readNews
import com.samsung.android.app.spage.news.ui.widget.glance.view.semanticsForCardWidget
import com.samsung.android.app.spage.news.ui.widget.util.BitmapCache
import com.samsung.android.app.spage.news.ui.widget.util.FaceDetector
import kotlin.math.round

/**
 * Implements the NewsGlanceCardRenderer callbacks. The only per-instance state is the three lazily
 * initialised fields, so the device checks run at most once for each renderer.
 */
class NewsGlanceCardMedium : NewsGlanceCardRenderer {

    /**
     * Logs under the tag set in createLogger and is created on first use.
     */
    private val logger by lazy { createLogger() }
    /**
     * Cached result of DeviceUtil.checkTablet(), read through isTabletLayout().
     */
    private val tabletFlag by lazy { isTablet() }
    /**
     * Cached result of isFoldable(), read through isFoldLayout().
     */
    private val foldableFlag by lazy { isFoldable() }

    /**
     * Both branches stack the photo area and then the text area in the same box, so the text is
     * drawn over the photo. The Glance branch always allows 3 title lines, while the Compose
     * branch uses the screen-width rule.
     */
    @Composable
    override fun renderPreview(data: NewsGlanceCardPreviewData) {
        if (isGlance()) {
            GlanceBox(modifier = GlanceModifier.fillMaxSize()) {
                photoArea(data.imageUrl, data.photoBitmap, data.extractedBgColor)
                textArea(
                    title = data.title,
                    isBgLight = data.isBgLight,
                    logoBitmap = data.logoBitmap,
                    publisherName = data.publisherName,
                    maxLines = getMaxLinesForPreview(),
                )
            }
        } else {
            Box(modifier = Modifier.fillMaxSize()) {
                photoArea(data.imageUrl, data.photoBitmap, data.extractedBgColor)
                textArea(data.title, data.isBgLight, data.logoBitmap, data.publisherName, getMaxLinesForConfigure())
            }
        }
    }

    @Composable
    override fun renderBackground() {
        WidgetXmlView(R.layout.news_widget_preview_medium)
    }

    /**
     * The line count is computed once and shared by every card in the flipper.
     */
    @Composable
    override fun renderItems(list: List<HasWidgetId>) {
        val maxLines = getMaxLinesForWidget()

        CardFlipper(
            layoutId = R.layout.news_widget_view_flipper,
            viewId = R.id.news_widget_view_flipper
        ) {
            // Items that are not NewsWidgetNewsItem, such as error items, are skipped and produce
            // no card.
            list.forEach { item ->
                if (item is NewsWidgetNewsItem) {
                    card(item, maxLines)
                }
            }
        }
    }

    /**
     * Tapping anywhere in the box opens the article through readNews with the NewsWidget2X2
     * deeplink source.
     */
    @Composable
    private fun card(item: NewsWidgetNewsItem, maxLines: Int) {
        GlanceBox(
            modifier = GlanceModifier.fillMaxSize().readNews(item, DeeplinkSource.NewsWidget2X2.value),
        ) {
            photoArea(item.imageUrl, item.thumbnail, item.accentColor)
            textArea(item.title, item.isPinned, item.logo, item.publisher.orEmpty(), maxLines)
        }
    }

    @Composable
    override fun renderContent(item: NewsWidgetErrorItem) {
        NewsGlanceCardError(item)
    }

    @Composable
    override fun renderFooter() {
        WidgetXmlView(R.layout.news_widget_loading_layout_medium_large)
    }

    /**
     * Fades the lower part of the photo into the background color.
     */
    @Composable
    private fun gradation(bgColor: Int, photoHeight: Dp) {
        // The gradient covers the lower 40% of the photo; for example, an 83dp photo gets a
        // gradient about 33.2dp tall.
        val gradationHeight = photoHeight * 0.4f

        // A new bitmap is created on every composition; it is 1×32 and is stretched by FillBounds.
        val gradientBitmap = createGradientBitmap(bgColor)
        if (isGlance()) {
            // Bottom alignment pins the gradient to the lower edge of a column that is as tall as
            // the photo.
            GlanceColumn(
                modifier = GlanceModifier.fillMaxWidth().height(photoHeight)
                    .absolutePadding(top = R.dimen.news_glance_for_gradation_bottom_align),
                verticalAlignment = Alignment.Vertical.Bottom,
            ) {
                Image(
                    provider = ImageProvider(gradientBitmap),
                    contentDescription = "",
                    modifier = GlanceModifier.fillMaxWidth().height(gradationHeight),
                    contentScale = GlanceContentScale.FillBounds,
                )
            }
        } else {
            Column(modifier = Modifier.fillMaxWidth().height(photoHeight)) {
                Image(
                    bitmap = gradientBitmap.asImageBitmap(),
                    contentDescription = "",
                    modifier = Modifier.fillMaxWidth().height(gradationHeight),
                    contentScale = ContentScale.FillBounds,
                )
            }
        }
    }

    /**
     * A null photoBitmap draws nothing here, leaving only the background colour and the gradient.
     */
    @Composable
    private fun photo(imageUrl: String, photoBitmap: Bitmap?, photoHeight: Dp) {
        photoBitmap?.let { bitmap ->
            val croppedBitmap = BitmapCache.loadBitmap(432, 243, imageUrl) {
                FaceDetector().cropToFace(bitmap, 432, 243)
            }

            if (isGlance()) {
                Image(
                    provider = ImageProvider(croppedBitmap),
                    contentDescription = "",
                    modifier = GlanceModifier.fillMaxWidth().height(photoHeight),
                    contentScale = GlanceContentScale.Crop,
                )
            } else {
                Image(
                    bitmap = croppedBitmap.asImageBitmap(),
                    contentDescription = "",
                    modifier = Modifier.fillMaxWidth().height(photoHeight),
                    contentScale = ContentScale.Crop,
                )
            }
        }
    }

    /**
     * If LocalSize reports a height of 0, or outside Glance, the photo area is built from the XML
     * layout, which receives only the bitmap and the colour and never uses imageUrl.
     */
    @Composable
    private fun photoArea(imageUrl: String, photoBitmap: Bitmap?, extractedBgColor: Int) {
        if (isGlance()) {
            // Without a known widget size the photo area falls back to the XML layout
            if (LocalSize.current.height.value == 0f) {
                photoAreaWithAndroidRemoteViews(photoBitmap, extractedBgColor)
            } else {
                // The photo takes 49% of the widget height, rounded to whole dp; for example, a
                // 170dp widget gives 83.3, which rounds to 83dp.
                val photoHeight = round((LocalSize.current.height * 0.49f).value).dp

                // The box fills the card with the extracted colour, and children drawn later sit
                // on top, so the gradient covers the bottom of the photo.
                GlanceBox(
                    modifier = GlanceModifier.fillMaxSize().background(Color(extractedBgColor)),
                    contentAlignment = Alignment.TopCenter,
                ) {
                    photo(imageUrl, photoBitmap, photoHeight)
                    gradation(extractedBgColor, photoHeight)
                }
            }
        } else {
            photoAreaWithAndroidRemoteViews(photoBitmap, extractedBgColor)
        }
    }

    /**
     * Fills the RemoteViews layout in onCreated by setting the container colour, the uncropped
     * photo and a fresh gradient bitmap.
     */
    @Composable
    private fun photoAreaWithAndroidRemoteViews(photoBitmap: Bitmap?, extractedBgColor: Int) {
        WidgetXmlView(
            layoutId = R.layout.news_widget_preview_medium_photo_area,
            onCreated = {
                val gradientBitmap = createGradientBitmap(extractedBgColor)
                it.setBackgroundColor(R.id.news_widget_preview_container, extractedBgColor)
                it.setImageBitmap(R.id.news_widget_preview_photo, photoBitmap)
                it.setImageBitmap(R.id.news_widget_preview_gradation, gradientBitmap)
            }
        )
    }

    @Composable
    private fun textArea(
        title: String,
        isBgLight: Boolean,
        logoBitmap: Bitmap?,
        publisherName: String,
        maxLines: Int,
    ) {
        if (isGlance()) {
            // Bottom alignment keeps the logo and title at the lower edge of the card, over the
            // coloured background below the photo. semanticsForCardWidget gives the column its
            // accessibility semantics from the title and publisher.
            GlanceColumn(
                modifier = GlanceModifier.fillMaxSize()
                    .glancePadding(horizontal = R.dimen.news_glance_title_padding_horizontal_medium)
                    .semanticsForCardWidget(title, publisherName),
                verticalAlignment = Alignment.Vertical.Bottom,
            ) {
                NewsGlanceCardLogoView(logoBitmap, publisherName, isBgLight)
                NewsGlanceCardTitle(title, isBgLight, maxLines = maxLines)
            }
        } else {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = dimensionResource(R.dimen.news_glance_title_padding_horizontal_medium))
            ) {
                NewsGlanceCardLogoView(logoBitmap, publisherName, isBgLight)
                NewsGlanceCardTitle(title, isBgLight, maxLines = maxLines)
            }
        }
    }

    /**
     * BOTTOM_TOP places the given colour at the bottom and fades to transparent at the top,
     * matching the fade of the photo into the background.
     */
    private fun createGradientBitmap(color: Int): Bitmap {
        val gradient = GradientDrawable(
            GradientDrawable.Orientation.BOTTOM_TOP, intArrayOf(color, android.graphics.Color.TRANSPARENT)
        )

        // toBitmap takes its size from the drawable, so the size is set first; a 1×32 bitmap is
        // enough because the image views stretch it.
        gradient.setSize(1, 32)
        return gradient.toBitmap()
    }

    /**
     * Determine maxLines based on available height
     * - Height >= 163dp: use 4 lines
     * - Height < 163dp: use 3 lines
     */
    @Composable
    private fun determineMaxLinesByHeight(): Int {
        // For example, a widget 170dp tall gets 4 lines and one 150dp tall gets 3.
        return if (LocalSize.current.height >= 163.dp) 4 else 3
    }

    @Composable
    private fun getMaxLinesForConfigure(): Int {
        return getMaxLinesWithSw()
    }

    /**
     * Fixed at 3 lines whatever the preview size is.
     */
    @Composable
    private fun getMaxLinesForPreview(): Int {
        return 3
    }

    @Composable
    private fun getMaxLinesForWidget(): Int {
        return getMaxLinesWithSw()
    }

    /**
     * Branches are checked in order, and the first match wins. A tablet in the multi-window mode
     * needs a smallest width of at least 700dp to use the height rule, and otherwise gets 2 lines.
     * Foldable devices always use the height rule. Other devices use it in portrait or from a
     * 360dp smallest width upward; for example, landscape with a smallest width of 320 gets 2
     * lines.
     */
    @Composable
    private fun getMaxLinesWithSw(): Int {
        val resolvedContext = getContext()
        val swDp = resolvedContext.resources.configuration.smallestScreenWidthDp
        val isPortrait = resolvedContext.resources.configuration.isPortrait
        val maxLines = when {
            isTabletLayout() && DeviceUtil.isWinnerMultiWindow(resolvedContext.resources.configuration) -> {
                if (swDp >= 700) determineMaxLinesByHeight() else 2
            }
            isFoldLayout() -> {
                determineMaxLinesByHeight()
            }
            else -> {
                if (isPortrait || swDp >= 360) determineMaxLinesByHeight() else 2
            }
        }
        // Logs the chosen count with the smallest width that led to it.
        logger.d("maxLines $maxLines (sw) $swDp")
        return maxLines
    }

    private fun isTabletLayout(): Boolean = tabletFlag

    private fun isFoldLayout(): Boolean = foldableFlag

    private fun isTablet(): Boolean = DeviceUtil.checkTablet()

    private fun isFoldable(): Boolean = DeviceUtil.isNewDexEnabled

    /**
     * Builds a new DebugLog with this renderer's tag; it is called once through the lazy logger
     * field.
     */
    private fun createLogger(): DebugLog {
        return DebugLog().apply { setTag("NewsWidget-CardMedium") }
    }

}
