/*
 * Shared composables and helpers for news widgets that render either through Glance remote views
 * or an ordinary Compose host. isGlance picks the path from the current template shape.
 * WidgetXmlView then builds the layout as RemoteViews or as an inflated Android view, and gives
 * onCreated a ViewStateUpdater wrapping whichever one exists. readNews adds a click action that
 * broadcasts an intent from buildNewsClickIntent to NewsWidgetReceiverCard. That intent carries a
 * NewsDetailPayload plus the position, cover flag and size extras.
 */
package com.samsung.android.app.spage.news.ui.widget.glance.view

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.widget.RemoteViews
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.glance.GlanceModifier
import androidx.glance.LocalContext
import androidx.glance.action.action
import androidx.glance.action.clickable
import androidx.glance.appwidget.AndroidRemoteViews
import androidx.glance.appwidget.LocalAppWidgetOptions
import androidx.glance.layout.fillMaxSize
import androidx.glance.oneui.template.LocalShape
import androidx.glance.oneui.template.TemplateCompositor
import androidx.glance.semantics.contentDescription
import androidx.glance.semantics.semantics
import com.samsung.android.app.spage.common.ktx.view.ViewStateUpdater
import com.samsung.android.app.spage.common.ktx.view.setRemoteFlipInterval
import com.samsung.android.app.spage.common.util.isTalkBackEnabled
import com.samsung.android.app.spage.news.common.data.NewsDetailPayload
import com.samsung.android.app.spage.news.common.data.putInIntent
import com.samsung.android.app.spage.news.domain.widget.domain.NewsWidgetNewsItem
import com.samsung.android.app.spage.news.ui.widget.NewsWidgetReceiverCard
import com.samsung.android.app.spage.news.ui.widget.common.WidgetUtils

private fun isFlipped(flipping: MutableState<Boolean>): Boolean = flipping.value

@Composable
fun CardFlipper(
    modifier: GlanceModifier = GlanceModifier.fillMaxSize(),
    layoutId: Int,
    viewId: Int,
    content: @Composable () -> Unit,
) {
    val context = LocalContext.current
    // The state is seeded from TalkBack once by remember and is not changed here, so the interval
    // follows the TalkBack state at first composition.
    val flipping = remember { mutableStateOf(isTalkBackEnabled(context)) }

    val view = RemoteViews(context.packageName, layoutId)
    // The flip interval is 15000 with TalkBack on and 5000 otherwise, passed unchanged to
    // setRemoteFlipInterval.
    view.setRemoteFlipInterval(viewId, if (isFlipped(flipping)) 15000 else 5000)
    AndroidRemoteViews(view, viewId, modifier, content)
}

@Composable
fun WidgetXmlView(
    layoutId: Int,
    onCreated: ((ViewStateUpdater) -> Unit)? = null,
) {
    if (isGlance()) {
        val context = LocalContext.current
        val views = RemoteViews(context.packageName, layoutId)
        // onCreated runs on every composition against a fresh RemoteViews before it is handed to
        // AndroidRemoteViews, so its edits are included; the view side of the updater is null.
        onCreated?.invoke(ViewStateUpdater(views, null))
        AndroidRemoteViews(
            views,
            GlanceModifier.fillMaxSize(),
        )
    } else {
        // factory inflates the layout once with no parent, while update runs onCreated with a null
        // RemoteViews, so callers must handle either target.
        AndroidView(
            factory = { context: Context ->
                LayoutInflater.from(context).inflate(layoutId, null, false)
            },
            modifier = Modifier.fillMaxSize(),
            update = { onCreated?.invoke(ViewStateUpdater(null, it)) },
        )
    }
}

fun buildNewsClickIntent(
    context: Context,
    item: NewsWidgetNewsItem,
    referer: String,
    fromCover: Boolean,
    size: String,
): Intent =
    Intent(context, NewsWidgetReceiverCard::class.java).apply {
        action = "com.samsung.android.app.spage.widget.action.CLICK"
        // The data URI is the intent's own URI form at this point, built from the component and
        // action set above; extras added afterwards are not part of it.
        data = Uri.parse(toUri(Intent.URI_INTENT_SCHEME))
        putExtra(CLICK_TYPE_KEY, CLICK_TYPE_NEWS)
        putInIntent(
            NewsDetailPayload(
                newsUrl = item.url,
                newsId = item.newsId,
                publisherId = item.publisherId.orEmpty(),
                publisherName = item.publisher.orEmpty(),
                publisherLogo = item.publisherLogo,
                themeColor = item.themeColor,
                referrer = referer,
                newsTitle = item.title,
                rssUrl = item.rssUrl,
                imageUrl = item.imageUrl,
                publishedTime = item.publishedTime,
                edition = item.edition,
                sectionType = item.sectionType,
                categoryId = item.category,
            ),
        )
        putExtra(KEY_INDEX, item.position)
        putExtra(KEY_FROM_COVER, fromCover)
        putExtra(KEY_SIZE, size)
    }

/**
 * This is true only when LocalShape is TemplateCompositor.Disabled.
 */
@Composable
fun isGlance(): Boolean = LocalShape.current == TemplateCompositor.Disabled

@Composable
fun GlanceModifier.readNews(
    item: NewsWidgetNewsItem,
    referrer: String,
    fromCover: Boolean = false,
): GlanceModifier {
    val context = LocalContext.current
    // The size key is read once at composition and passed into every click intent.
    val size = WidgetUtils.getSizeKey(LocalAppWidgetOptions.current)
    // lastClickTime lives in the closure of this one action. For example, clicks at 5000 and 5600
    // send one broadcast (600 < 1000), and a third at 6100 sends another (1100 >= 1000).
    var lastClickTime = 0L
    return clickable(
        action {
            // Ignore clicks that arrive within one second of the last handled one
            val now = System.currentTimeMillis()
            if (now - lastClickTime >= 1000) {
                lastClickTime = now
                context.sendBroadcast(buildNewsClickIntent(context, item, referrer, fromCover, size))
            }
        },
    )
}

@Composable
fun GlanceModifier.semanticsForCardWidget(
    title: String,
    subtitle: String?,
): GlanceModifier =
    semantics {
        // A null subtitle yields "title, " with a trailing comma and space.
        contentDescription = "$title, ${subtitle.orEmpty()}"
    }

/**
 * These private keys and values name the extras and click type read from the broadcast intent.
 */
private const val KEY_INDEX = "key.INDEX"
private const val KEY_FROM_COVER = "key.FROM_COVER"
private const val KEY_SIZE = "key.SIZE"
private const val CLICK_TYPE_KEY = "action.TYPE"
private const val CLICK_TYPE_NEWS = "action.NEWS_CLICK"
