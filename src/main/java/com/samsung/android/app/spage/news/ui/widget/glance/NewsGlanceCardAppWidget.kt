/*
 * Renders a home-screen news card widget with Glance, choosing a layout renderer from the host's
 * style and grid span. TemplateContent takes its items from the injected controller and its
 * background shape from the widget's preference state, then shows a footer, an error or the item
 * list. PreviewContent instead decodes JSON preview data stored per span and shows it only while
 * it is under 48 hours old. Both paths call getCard first and draw nothing when it returns null.
 */
package com.samsung.android.app.spage.news.ui.widget.glance

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.datastore.preferences.core.Preferences
import androidx.glance.LocalContext
import androidx.glance.LocalSize
import androidx.glance.appwidget.LocalAppWidgetOptions
import androidx.glance.currentState
import androidx.glance.material3.ColorProviders
import androidx.glance.oneui.common.ColumnDefaults
import androidx.glance.oneui.common.SpanDefaults
import androidx.glance.oneui.template.GlanceTemplateAppWidget
import androidx.glance.oneui.template.LocalGridDefault
import androidx.glance.oneui.template.LocalGridSpan
import androidx.glance.oneui.template.LocalPreview
import androidx.glance.oneui.template.LocalSizeDefault
import androidx.glance.oneui.template.color.oneUiColorScheme
import androidx.glance.oneui.template.layout.PreviewTopLevelLayout
import com.google.gson.Gson
import com.samsung.android.app.spage.SpageStringIds
import com.samsung.android.app.spage.common.util.DurationChecker
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.news.domain.widget.domain.NewsWidgetErrorItem
import com.samsung.android.app.spage.news.ui.widget.NewsWidgetController3
import com.samsung.android.app.spage.news.ui.widget.common.NewsWidgetManager
import com.samsung.android.app.spage.news.ui.widget.common.NewsWidgetPreferenceKeys
import com.samsung.android.app.spage.news.ui.widget.common.WidgetUtils
import com.samsung.android.app.spage.news.ui.widget.glance.theme.NewsGlanceCardTheme
import com.samsung.android.app.spage.news.ui.widget.util.CornerShapes
import com.samsung.android.app.spage.news.ui.widget.util.NewsWidgetImageUtils
import java.util.concurrent.TimeUnit
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class NewsGlanceCardAppWidget : GlanceTemplateAppWidget(), KoinComponent {
    /**
     * Koin resolves the controller only on first access through the viewModel delegate below.
     */
    private val viewModelLazy = inject<NewsWidgetController3>()
    private val cardStateLazy = inject<NewsWidgetManager>()

    private val viewModel by viewModelLazy

    /**
     * The logger is built on first use, with a fixed tag for filtering.
     */
    private val loggerLazy: Lazy<DebugLog> = lazy {
        DebugLog().apply {
            tag = "NewsWidget-CardAppWidget"
        }
    }
    private val logger by loggerLazy

    @Composable
    override fun PreviewContent() {
        super.PreviewContent()

        // With no renderer for the current size, the preview stays as drawn by the super call.
        val card: NewsGlanceCardRenderer = getCard() ?: return

        // Preview data is kept per span in the preview preferences.
        val previewDataKey = NewsWidgetPreferenceKeys.previewDataKey
        val span = LocalGridDefault.current
        val preferences = LocalPreview.current?.preferences
        val spanPreferences = preferences?.get(span)
        val previewDataString = spanPreferences?.get(previewDataKey)

        // remember keeps the parsed data and its two decoded bitmaps across recompositions, so the
        // Base64 decoding runs once. The ?.apply step skips bitmap decoding when parsing yields
        // null.
        val previewData by remember {
            mutableStateOf(
                Gson().fromJson(previewDataString, NewsGlanceCardPreviewData::class.java)?.apply {
                    photoBitmap = NewsWidgetImageUtils.decodeBase64Bitmap(photoBitmapString)
                    logoBitmap = NewsWidgetImageUtils.decodeBase64Bitmap(publisherLogoBitmapString)
                }
            )
        }

        val currentTime = System.currentTimeMillis()

        // Missing preview data counts as elapsed. Otherwise DurationChecker compares the current
        // time with publishedTime against a 48-hour window of 172,800,000 ms.
        val isElapsed = previewData?.let {
            DurationChecker.isAtLeastMillis(
                currentTime,
                it.publishedTime,
                TimeUnit.HOURS.toMillis(48L)
            )
        } ?: true


        logger.i(
            "PreviewContent size : ${LocalGridDefault.current}, style : ${LocalSizeDefault.current}, host : ${LocalGridSpan.current}, isElapsed : $isElapsed"
        )


        PreviewTopLevelLayout(
            appWidgetDescription = "TODO: check this description",
        ) {
            NewsGlanceCardTheme {
                // Stale or missing preview data shows only the background.
                val data = previewData
                // All three conditions must hold for real content. Old, unparsed or absent data
                // falls through to the plain background.
                if (!isElapsed && data != null && !previewDataString.isNullOrEmpty()) {
                    card.renderPreview(data)
                } else {
                    card.renderBackground()
                }
            }
        }
    }

    @Composable
    override fun TemplateContent() {
        val cardsStateKey = NewsWidgetPreferenceKeys.cardListKey
        val cardsString = currentState<Preferences>()[cardsStateKey]

        val bgShapeStateKey = NewsWidgetPreferenceKeys.bgShapeKey
        // Index 0 is used when no shape has been stored yet.
        val bgShapeIndex = currentState<Preferences>()[bgShapeStateKey] ?: 0

        // Items come from the controller, not from the preference state read above.
        val items = viewModel.widgets

        logger.i(
            "TemplateContent (${items.size}) size : ${LocalGridDefault.current}, style : ${LocalSizeDefault.current}, host : ${LocalGridSpan.current}, width : ${LocalSize.current.width}, height : ${LocalSize.current.height}, sw : ${LocalContext.current.resources.configuration.smallestScreenWidthDp}"
        )

        // Unsupported sizes return before any layout, leaving the widget content empty.
        val card: NewsGlanceCardRenderer = getCard() ?: return

        PreviewTopLevelLayout(
            appWidgetDescription = "TODO: check this description",
            appWidgetBackground = CornerShapes.createTemplateStyle(bgShapeIndex),
            colors = ColorProviders(oneUiColorScheme(background = Color.Transparent)),
            appWidgetLabel = LocalContext.current.getString(SpageStringIds.app_name_samsung_news_short)
        ) {
            NewsGlanceCardTheme {
                // Only an empty list shows the footer alone, and only a list holding exactly one
                // error item shows error content. Any other list, including errors mixed with
                // news, goes to renderItems.
                when {
                    items.isEmpty() -> card.renderFooter()
                    items.size == 1 && items.first() is NewsWidgetErrorItem -> {
                        card.renderContent(items.first() as NewsWidgetErrorItem)
                    }

                    else -> {
                        card.renderItems(items)
                    }
                }
            }
        }
    }

    /**
     * Maps the host style and grid span to a renderer. The default column style handles small,
     * large, medium and tall spans. The tablet style handles only the small span.
     */
    @Composable
    fun getCard(): NewsGlanceCardRenderer? {
        val style = LocalSizeDefault.current
        return if (style.matches(ColumnDefaults.styleDefault)) {
            val span = LocalGridDefault.current


            when {
                // Small and large spans share the small renderer.
                span.isSpan(SpanDefaults.spanSmall) || span.isSpan(SpanDefaults.spanLarge) -> {
                    NewsGlanceCardSmall()
                }

                span.isSpan(SpanDefaults.spanMedium) -> {
                    // A medium span that is three cells wide uses the large layout.
                    val widgetSpan = WidgetUtils.getSpan(LocalAppWidgetOptions.current)

                    // If WidgetUtils finds no span, or the width is not 3, the medium layout is
                    // used. For example, a width of 2 gives NewsGlanceCardMedium.
                    if (widgetSpan != null && widgetSpan.width == 3) {
                        NewsGlanceCardLarge()
                    } else {
                        NewsGlanceCardMedium()
                    }
                }

                span.isSpan(SpanDefaults.spanTall) -> {
                    // A tall span always uses the large layout.
                    NewsGlanceCardLarge()
                }

                else -> {
                    null
                }
            }
        } else if (style.matches(ColumnDefaults.styleTablet) && LocalGridDefault.current.isSpan(
                SpanDefaults.spanSmall
            )
        ) {
            NewsGlanceCardBrief()
        } else {
            // Any other style, or a tablet style with a span other than small, yields null, so
            // both callers render nothing.
            null
        }
    }

}
