/*
 * Renders the brief variant of the news glance card widget. Error items go to the shared error
 * view, and the background and footer are fixed XML layouts. Previews and live items both build
 * their content through one private text-area function, which differs only in the colors passed to
 * it. Live rendering places one card per news item inside a view-flipper layout and skips items of
 * any other type. Each live card attaches the readNews action with the brief 2x1 widget referrer.
 */
package com.samsung.android.app.spage.news.ui.widget.glance

import android.graphics.Bitmap
import androidx.compose.runtime.Composable
import androidx.glance.GlanceModifier
import androidx.glance.background
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.Column
import androidx.glance.layout.padding
import androidx.glance.layout.fillMaxSize
import com.samsung.android.app.spage.ColorRes
import com.samsung.android.app.spage.DimenResourceIds
import com.samsung.android.app.spage.LayoutResources
import com.samsung.android.app.spage.ViewIdResources
import com.samsung.android.app.spage.news.common.deeplink.DeeplinkSource
import com.samsung.android.app.spage.news.domain.widget.domain.HasWidgetId
import com.samsung.android.app.spage.news.domain.widget.domain.NewsWidgetErrorItem
import com.samsung.android.app.spage.news.domain.widget.domain.NewsWidgetNewsItem
import com.samsung.android.app.spage.news.ui.widget.glance.view.CardFlipper
import com.samsung.android.app.spage.news.ui.widget.glance.view.NewsGlanceCardError
import com.samsung.android.app.spage.news.ui.widget.glance.view.NewsGlanceCardTitle
import com.samsung.android.app.spage.news.ui.widget.glance.view.WidgetXmlView
import com.samsung.android.app.spage.news.ui.widget.glance.view.NewsGlanceCardLogoView
import com.samsung.android.app.spage.news.ui.widget.glance.view.readNews
import com.samsung.android.app.spage.news.ui.widget.glance.view.semanticsForCardWidget

class NewsGlanceCardBrief : NewsGlanceCardRenderer {

    @Composable
    override fun renderContent(item: NewsWidgetErrorItem) {
        NewsGlanceCardError(item)
    }

    @Composable
    override fun renderBackground() {
        WidgetXmlView(LayoutResources.news_widget_preview_brief)
    }

    @Composable
    override fun renderFooter() {
        WidgetXmlView(LayoutResources.news_widget_loading_layout_brief)
    }

    @Composable
    override fun renderPreview(data: NewsGlanceCardPreviewData) {
        Box(modifier = GlanceModifier.fillMaxSize()) {
            // The preview uses its own background color. It passes the single preview title color
            // for the logo image, the logo text and the title, so all three appear in one color.
            showTextArea(
                data.title,
                data.logoBitmap,
                data.publisherName,
                ColorRes.news_glance_background_color_brief_preview,
                ColorRes.news_glance_title_color_brief_preview,
                ColorRes.news_glance_title_color_brief_preview,
                ColorRes.news_glance_title_color_brief_preview,
            )
        }
    }

    @Composable
    override fun renderItems(list: List<HasWidgetId>) {
        CardFlipper(
            layoutId = LayoutResources.news_widget_view_flipper,
            viewId = ViewIdResources.news_widget_view_flipper
        ) {
            // Only NewsWidgetNewsItem entries produce a card; other HasWidgetId types add nothing.
            // A list with no news items therefore leaves the flipper without children.
            list.forEach { item ->
                if (item is NewsWidgetNewsItem) {
                    showCard(item)
                }
            }
        }
    }

    @Composable
    private fun showCard(item: NewsWidgetNewsItem) {
        // fillMaxSize makes the whole card area carry the readNews modifier, so any point on the
        // card triggers it. The referrer marks the brief 2x1 widget as the source.
        Box(
            modifier = GlanceModifier.fillMaxSize()
                .readNews(
                    item = item,
                    referrer = DeeplinkSource.NewsWidget2X1Brief.value,
                    fromCover = true
                )
        ) {
            showTextArea(
                item.title,
                item.logo,
                item.publisher.orEmpty(),
            )
        }
    }

    /**
     * The default colors are the live-card resource ids. The preview overrides all four. The logo
     * and title colors are passed on as the dark-color resources of their views.
     */
    @Composable
    private fun showTextArea(
        title: String,
        logo: Bitmap?,
        publisherName: String,
        backgroundColor: Int = ColorRes.news_glance_background_color_brief,
        logoImageColor: Int = ColorRes.news_glance_logo_image_color_brief,
        logoTextColor: Int = ColorRes.news_glance_logo_text_color_brief,
        titleColor: Int = ColorRes.news_glance_title_color_brief
    ) {
        // Logo and title are stacked and centered vertically with brief-specific horizontal
        // padding. The semantics modifier receives the title and the publisher name together.
        Column(
            modifier = GlanceModifier.fillMaxSize()
                .background(backgroundColor)
                .padding(horizontal = DimenResourceIds.news_glance_title_padding_horizontal_brief)
                .semanticsForCardWidget(title, publisherName),
            verticalAlignment = Alignment.Vertical.CenterVertically,
        ) {
            NewsGlanceCardLogoView(
                logo,
                publisherName,
                true,
                logoImageDarkColorRes = logoImageColor,
                logoTextDarkColorRes = logoTextColor,
            )

            NewsGlanceCardTitle(
                title = title,
                true,
                darkColorResId = titleColor
            )
        }
    }
}
