/*
 * Draws the large news widget card in two modes: when isGlance() is true it builds Glance
 * composables, otherwise it builds the matching Jetpack Compose views. renderItems reads the
 * flipper flag and start index from widget state and hands the list to Flipper. Flipper puts one
 * Card per news item inside CardFlipper, and each Card stacks PhotoArea (cropped photo plus
 * gradient), TextArea and NaviArea in one box. In Glance mode the prev/next buttons run actions
 * that broadcast a click intent to NewsWidgetReceiverCard, carrying the neighbouring index and the
 * app widget id, and log an analytics event. Previews reuse the same three areas with navigation
 * disabled.
 */
package com.samsung.android.app.spage.news.ui.widget.glance

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.core.graphics.drawable.toBitmap
import androidx.glance.GlanceModifier
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.LocalContext as GlanceLocalContext
import androidx.glance.LocalGlanceId
import androidx.glance.action.action
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.glance.currentState
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box as GlanceBox
import androidx.glance.layout.Column as GlanceColumn
import androidx.glance.layout.ContentScale
import androidx.glance.layout.Row as GlanceRow
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.padding
import androidx.glance.oneui.template.component.TemplateImageButton
import androidx.glance.oneui.template.TemplateImage
import androidx.glance.unit.ColorProvider

import com.samsung.android.app.spage.DimenResourceIds
import com.samsung.android.app.spage.DrawableResources
import com.samsung.android.app.spage.SpageStringIds
import com.samsung.android.app.spage.ViewIdResources
import com.samsung.android.app.spage.LayoutResources
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsScreen3
import com.samsung.android.app.spage.news.common.analytics.sa.SaEvent
import com.samsung.android.app.spage.news.common.analytics.sa.SaLogger
import com.samsung.android.app.spage.news.common.deeplink.DeeplinkSource
import com.samsung.android.app.spage.news.domain.widget.domain.HasWidgetId
import com.samsung.android.app.spage.news.domain.widget.domain.NewsWidgetErrorItem
import com.samsung.android.app.spage.news.domain.widget.domain.NewsWidgetNewsItem
import com.samsung.android.app.spage.news.ui.widget.NewsWidgetReceiverCard
import com.samsung.android.app.spage.news.ui.widget.glance.view.NewsGlanceCardError
import com.samsung.android.app.spage.news.ui.widget.glance.view.NewsGlanceCardLogoView
import com.samsung.android.app.spage.news.ui.widget.glance.view.NewsGlanceCardTitle
import com.samsung.android.app.spage.news.ui.widget.glance.view.CardFlipper
import com.samsung.android.app.spage.news.ui.widget.glance.view.readNews
import com.samsung.android.app.spage.news.ui.widget.glance.view.isGlance
import com.samsung.android.app.spage.news.ui.widget.glance.view.WidgetXmlView
import com.samsung.android.app.spage.news.ui.widget.glance.view.semanticsForCardWidget
import com.samsung.android.app.spage.news.ui.widget.common.NewsWidgetPreferenceKeys
import com.samsung.android.app.spage.news.ui.widget.util.FaceDetector
import com.samsung.android.app.spage.news.ui.widget.util.BitmapCache

class NewsGlanceCardLarge : NewsGlanceCardRenderer {

    @Composable
    override fun renderItems(list: List<HasWidgetId>) {
        // Missing state values fall back to no rotation and index 0, so a freshly placed widget
        // starts at the first item.
        val flipperEnabled = currentState(NewsWidgetPreferenceKeys.flipperRotationKey) ?: false
        val startIndex = currentState(NewsWidgetPreferenceKeys.startIndexKey) ?: 0
        // Both branches render the same cards; only the flipper layout and view id pair passed to
        // CardFlipper differs.
        when (flipperEnabled) {
            true -> Flipper(list, startIndex, LayoutResources.news_widget_view_flipper, ViewIdResources.news_widget_view_flipper)
            false -> Flipper(list, startIndex, LayoutResources.news_widget_view_flipper_spare, ViewIdResources.news_widget_view_flipper_spare)
        }
    }

    @Composable
    override fun renderBackground() {
        WidgetXmlView(LayoutResources.news_widget_preview_large)
    }

    @Composable
    override fun renderFooter() {
        WidgetXmlView(LayoutResources.news_widget_loading_layout_medium_large)
    }

    @Composable
    override fun renderContent(item: NewsWidgetErrorItem) {
        NewsGlanceCardError(item)
    }

    @Composable
    override fun renderPreview(data: NewsGlanceCardPreviewData) {
        // The Glance and Compose branches build the same stack: photo and gradient at the bottom,
        // text above them, navigation on top.
        if (isGlance()) {
            GlanceBox(GlanceModifier.fillMaxSize()) {
                PhotoArea(data.imageUrl, data.photoBitmap)
                TextArea(data.title, data.logoBitmap, data.publisherName)

                // The hash of the preview data stands in for an item id as the action key prefix
                // in NaviArea; with enabled false and index 0 the buttons are drawn inactive.
                val previewKey = "${data.hashCode()}"

                NaviArea(previewKey, 0, false)
            }
        } else {
            Box(modifier = Modifier.fillMaxSize()) {
                PhotoArea(data.imageUrl, data.photoBitmap)
                TextArea(data.title, data.logoBitmap, data.publisherName)

                val previewKey = "${data.hashCode()}"

                NaviArea(previewKey, 0, false)
            }
        }
    }

    @Composable
    private fun Card(item: NewsWidgetNewsItem, i: Int) {
        // readNews receives the item and the 4x2 widget deeplink source, so a tap on the card body
        // goes through the shared readNews modifier.
        GlanceBox(
            modifier = GlanceModifier.fillMaxSize().readNews(item, DeeplinkSource.NewsWidget4X2.value)
        ) {
            PhotoArea(item.imageUrl, item.thumbnail)
            TextArea(item.title, item.logo, item.publisher.orEmpty())
            // The item id makes each card's prev/next action keys distinct. The index passed is
            // the item's position in the list, not its position in the flipper.
            NaviArea("${item.id}", i, true)
        }
    }

    @Composable
    private fun Flipper(list: List<HasWidgetId>, startIndex: Int, layoutId: Int, viewId: Int) {
        CardFlipper(layoutId = layoutId, viewId = viewId) {
            // For an empty list the loop never runs and CardFlipper gets no children, so the
            // modulo below never divides by zero.
            val size = list.size
            for (i in 0 until size) {
                // The loop rotates the list so that startIndex comes first, e.g. size 3 and
                // startIndex 2 give indexes 2, 0, 1. A negative startIndex such as -1 makes the
                // remainder -1, which clampIndex maps to the last index 2, giving 2, 0, 1 again.
                val targetIndex = clampIndex((startIndex + i) % size, size - 1)

                // Non-news entries, such as error items, add no child to the flipper, so the
                // flipper can hold fewer cards than the list has entries.
                when (val targetItem = list[targetIndex]) {
                    is NewsWidgetNewsItem -> Card(targetItem, targetIndex)
                    else -> Unit
                }
            }
        }
    }

    @Composable
    private fun Gradation() {
        // The gradient runs from the bottom at half alpha to the top at nearly zero alpha in the
        // same dark grey. This darkens the lower part of the photo, where TextArea places the logo
        // and title.
        val gradientDrawable = GradientDrawable(
            GradientDrawable.Orientation.BOTTOM_TOP,
            intArrayOf(Color(0x80171717).toArgb(), Color(0x05171717).toArgb())
        ).apply {
            // The drawable is sized 1 pixel wide; FillBounds below stretches it to the box, so
            // only the vertical colour ramp matters.
            setSize(1, 154)
        }
        val gradientBitmap = gradientDrawable.toBitmap()
        if (isGlance()) {
            Image(
                provider = ImageProvider(gradientBitmap),
                contentDescription = "",
                modifier = GlanceModifier.fillMaxSize(),
                contentScale = ContentScale.FillBounds,
            )
        } else {
            Image(
                bitmap = gradientBitmap.asImageBitmap(),
                contentDescription = "",
                modifier = Modifier.fillMaxSize(),
                contentScale = androidx.compose.ui.layout.ContentScale.FillBounds
            )
        }
    }

    @Composable
    private fun NaviArea(type: String, targetIndex: Int, enabled: Boolean) {
        if (isGlance()) {
            val context = GlanceLocalContext.current
            // The Glance id is turned into the platform app widget id so the receiver can tell
            // which widget instance was tapped.
            val appWidgetId = GlanceAppWidgetManager(context).getAppWidgetId(LocalGlanceId.current)

            GlanceRow(
                modifier = GlanceModifier.fillMaxWidth().padding(
                    top = DimenResourceIds.news_glance_navi_margin_top_large,
                    end = DimenResourceIds.news_glance_navi_margin_end_large
                ),
                horizontalAlignment = Alignment.End
            ) {
                TemplateImageButton(
                    TemplateImage(
                        ImageProvider(DrawableResources.previous_back),
                        context.getString(SpageStringIds.option_previous),
                        contentDimension = ColorProvider(Color.White),
                        action = action("${type}prev") { sendPrevBroadcast(context, targetIndex, appWidgetId) },
                        enabled = enabled,
                    ),
                    DimenResourceIds.news_glance_navi_touch_size_large,
                    DimenResourceIds.news_glance_navi_padding_size_large
                )

                TemplateImageButton(
                    TemplateImage(
                        ImageProvider(DrawableResources.next_forward),
                        context.getString(SpageStringIds.option_next),
                        contentDimension = ColorProvider(Color.White),
                        action = action("${type}next") { sendNextBroadcast(context, targetIndex, appWidgetId) },
                        enabled = enabled,
                    ),
                    DimenResourceIds.news_glance_navi_touch_size_large,
                    DimenResourceIds.news_glance_navi_padding_size_large
                )
            }
        } else {
            // The Compose branch draws the same two buttons without actions or the enabled flag,
            // so they are visual only.
            val context = LocalContext.current

            Row(
                modifier = Modifier.fillMaxWidth().padding(
                    top = dimensionResource(DimenResourceIds.news_glance_navi_margin_top_large),
                    end = dimensionResource(DimenResourceIds.news_glance_navi_margin_end_large)
                ),
                horizontalArrangement = Arrangement.End
            ) {
                TemplateImageButton(
                    TemplateImage(
                        ImageProvider(DrawableResources.previous_back),
                        context.getString(SpageStringIds.option_previous),
                        contentDimension = ColorProvider(Color.White),
                    ),
                    DimenResourceIds.news_glance_navi_touch_size_large,
                    DimenResourceIds.news_glance_navi_padding_size_large
                )

                TemplateImageButton(
                    TemplateImage(
                        ImageProvider(DrawableResources.next_forward),
                        context.getString(SpageStringIds.option_next),
                        contentDimension = ColorProvider(Color.White),
                    ),
                    DimenResourceIds.news_glance_navi_touch_size_large,
                    DimenResourceIds.news_glance_navi_padding_size_large
                )
            }
        }
    }

    @Composable
    private fun Photo(imageUrl: String, thumbnail: Bitmap?) {
        // With no thumbnail nothing is drawn here, but PhotoArea still lays the gradient over the
        // empty box.
        if (thumbnail != null) {
            // BitmapCache.loadBitmap gets the 624 by 308 target size, the image URL and a lambda
            // that crops the thumbnail around a detected face to that size. Both paths then scale
            // the result with Crop to fill the card.
            val bitmap = BitmapCache.loadBitmap(624, 308, imageUrl) {
                FaceDetector().cropToFace(thumbnail, 624, 308)
            }
            if (isGlance()) {
                Image(
                    provider = ImageProvider(bitmap),
                    contentDescription = "",
                    modifier = GlanceModifier.fillMaxSize(),
                    contentScale = ContentScale.Crop,
                )
            } else {
                Image(
                    bitmap = bitmap.asImageBitmap(),
                    contentDescription = "",
                    modifier = Modifier.fillMaxSize(),
                    contentScale = androidx.compose.ui.layout.ContentScale.Crop
                )
            }
        }
    }

    @Composable
    private fun PhotoArea(imageUrl: String, thumbnail: Bitmap?) {
        // Order matters: the gradient is drawn after the photo so it sits on top of it.
        Photo(imageUrl, thumbnail)
        Gradation()
    }

    @Composable
    private fun TextArea(title: String, logo: Bitmap?, publisher: String) {
        if (isGlance()) {
            // Bottom alignment pushes the logo row and then the title to the lower edge over the
            // gradient. The semantics modifier, passed the title and publisher, is applied only in
            // Glance mode.
            GlanceColumn(
                modifier = GlanceModifier
                    .fillMaxSize()
                    .padding(horizontal = DimenResourceIds.news_glance_title_padding_horizontal_large)
                    .semanticsForCardWidget(title, publisher),
                verticalAlignment = Alignment.Bottom
            ) {
                NewsGlanceCardLogoView(logo, publisher, false)
                NewsGlanceCardTitle(title, false)
            }
        } else {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = dimensionResource(DimenResourceIds.news_glance_title_padding_horizontal_large)),
                verticalArrangement = Arrangement.Bottom
            ) {
                NewsGlanceCardLogoView(logo, publisher, false)
                NewsGlanceCardTitle(title, false)
            }
        }
    }

    // Negative indexes wrap to the last index, indexes past it wrap to the first.
    private fun clampIndex(index: Int, size: Int) = when {
        // Callers pass size - 1, so "size" here is really the last valid index; -1 therefore maps
        // to the last item.
        index < 0 -> size
        index > size -> 0
        else -> index
    }

    /**
     * Builds the explicit broadcast that both navigation buttons send; the type extra tells the
     * receiver which direction was chosen.
     */
    private fun createIntent(context: Context, type: String, targetIndex: Int, appWidgetId: Int): Intent {
        return Intent(context, NewsWidgetReceiverCard::class.java).apply {
            action = "com.samsung.android.app.spage.widget.action.CLICK"
            // The intent's data is set to its own URI form. That form is taken after the action is
            // set and before the extras are added, so it encodes the component and action but not
            // the index or widget id.
            data = Uri.parse(toUri(Intent.URI_INTENT_SCHEME))
            putExtra("action.TYPE", type)
            putExtra("key.TARGET_INDEX", targetIndex)
            putExtra("key.APP_WIDGET_ID", appWidgetId)
        }
    }

    private fun sendNextBroadcast(context: Context, targetIndex: Int, appWidgetId: Int) {
        // The index sent is the card's index plus one with no wrapping, so the last card sends the
        // list size; the same intent shape carries the previous direction below.
        context.sendBroadcast(createIntent(context, "action.NEXT_NEWS_GLANCE", targetIndex + 1, appWidgetId))
        SaLogger.log(AnalyticsScreen3.NEWS_WIDGET_4X2, SaEvent.NEWS_WIDGET_4X2_NEXT)
    }

    private fun sendPrevBroadcast(context: Context, targetIndex: Int, appWidgetId: Int) {
        // Mirrors the next case: the first card sends -1, and the 4x2 previous analytics event is
        // logged after the broadcast is sent.
        context.sendBroadcast(createIntent(context, "action.PREV_NEWS_GLANCE", targetIndex - 1, appWidgetId))
        SaLogger.log(AnalyticsScreen3.NEWS_WIDGET_4X2, SaEvent.NEWS_WIDGET_4X2_PREVIOUS)
    }
}
