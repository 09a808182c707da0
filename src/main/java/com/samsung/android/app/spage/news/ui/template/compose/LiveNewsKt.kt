/*
 * Draws a horizontally scrolling row of live-program cards, with a section header above it.
 * ProvideLiveNewsCardDimens measures the available width and publishes a LiveNewsDimens through
 * LocalLiveNewsDimens, and the header, the row and every card read their padding, spacing and
 * width from it. LiveNewsBody lays out one LiveNewsCard per section entry and reports swipes
 * through LiveNewsBodySwipeEffect. Each card reports clicks and impressions through
 * onSectionEvent, and on click it either opens its link or, when a required package is absent,
 * starts installing it. A card is an image with a live badge over it, above a title and a
 * start-to-end time line.
 */
package com.samsung.android.app.spage.news.ui.template.compose

import com.samsung.android.app.spage.news.ui.template.event.UiEvent
import android.content.Context
import android.content.Intent
import android.graphics.drawable.AdaptiveIconDrawable
import android.net.Uri
import android.util.Log
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.toBitmap
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import com.samsung.android.app.spage.R
import com.samsung.android.app.spage.common.ktx.packages.getPackageInfoOrNull
import com.samsung.android.app.spage.common.util.DateFormatter
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.news.common.intent.IntentUtil
import com.samsung.android.app.spage.news.domain.common.entity.SectionItem2
import com.samsung.android.app.spage.news.domain.common.entity.LiveNewsData
import com.samsung.android.app.spage.news.domain.common.entity.SectionItem
import com.samsung.android.app.spage.news.ui.compose.ScaleText
import com.samsung.android.app.spage.news.ui.compose.impression.impression
import com.samsung.android.app.spage.news.ui.compose.modifier.bounceClickable
import com.samsung.android.app.spage.news.ui.compose.modifier.scrollEdgeFade
import com.samsung.android.app.spage.news.ui.compose.util.ErrorText
import com.samsung.android.app.spage.news.ui.compose.windowclass.WindowClassDimens
import com.samsung.android.app.spage.news.ui.compose.windowclass.rememberDisplayInfo
import com.samsung.android.app.spage.news.ui.template.event.LiveNewsEvent
import com.samsung.android.app.spage.news.ui.template.event.SectionEvent
import com.samsung.android.app.spage.news.ui.template.theme.TemplateCardShape
import com.samsung.android.app.spage.news.ui.template.theme.templateColors
import com.samsung.android.app.spage.news.ui.template.theme.templateTypography

/**
 * The live news row's sizes in dp: a card's width, the row's start and end padding, the space
 * between cards and the header's horizontal padding (written from its callers).
 */
data class LiveNewsDimens(
    val cardWidth: Int,
    val startPadding: Int,
    val endPadding: Int,
    val itemSpacing: Int,
    val headerHorizontalPadding: Int,
)

/**
 * Used only where no ProvideLiveNewsCardDimens encloses the reader: cardWidth 160, startPadding
 * 10, endPadding 20, itemSpacing 10 and headerHorizontalPadding 20. Because it is a static local,
 * providing a new value recomposes the whole provided subtree.
 */
val LocalLiveNewsDimens = staticCompositionLocalOf { LiveNewsDimens(160, 10, 20, 10, 20) }

@Composable
private fun LiveNewsContent(
    modifier: Modifier = Modifier,
    data: LiveNewsData,
) {
    Column(modifier = modifier.padding(start = 16.dp, top = 12.dp, end = 16.dp, bottom = 16.dp)) {
        // minLines and maxLines are both 2, so a one-line title still takes two lines and every
        // card's time line starts at the same height.
        ScaleText(
            text = data.programTitle,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            minLines = 2,
            style = templateTypography().titleMedium.copy(color = templateColors().textPrimary),
        )
        Spacer(modifier = Modifier.height(8.dp).fillMaxWidth())
        // Reads as start - end, with each side parsed as a GMT time and formatted by
        // DateFormatter. The 14 dp minimum height keeps the line's space even when the text is
        // shorter.
        ScaleText(
            text = toTimeRange(data),
            modifier = Modifier.defaultMinSize(minHeight = 14.dp),
            color = templateColors().textSecondary,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = templateTypography().timeAgoLabelMedium,
        )
    }
}

@Composable
private fun LiveNewsImage(
    modifier: Modifier = Modifier,
    imageUrl: String?,
    alignment: Alignment = Alignment.Center,
    contentDescription: String? = null,
    contentScale: ContentScale = ContentScale.Crop,
    colorFilter: ColorFilter? = null,
    alpha: Float = 1.0f,
) {
    Box(modifier = modifier) {
        // In inspection mode, as in a layout preview, the bundled template_image1 drawable is
        // shown in place of loading imageUrl, with the same alignment, scale, alpha and filter.
        if (LocalInspectionMode.current) {
            Image(
                painter = painterResource(R.drawable.template_image1),
                contentDescription = contentDescription,
                modifier = Modifier.fillMaxSize(),
                alignment = alignment,
                contentScale = contentScale,
                alpha = alpha,
                colorFilter = colorFilter,
            )
        } else {
            AsyncImage(
                model = ImageRequest.Builder(LocalContext.current).data(imageUrl).build(),
                contentDescription = contentDescription,
                modifier = Modifier.fillMaxSize(),
                alignment = alignment,
                contentScale = contentScale,
                alpha = alpha,
                colorFilter = colorFilter,
            )
        }
        LiveMarker()
    }
}

@Composable
fun LiveNewsSectionHeader(
    sectionName: String,
    subtitle: String?,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    // Loaded on each composition, but remember without keys keeps only the bitmap made on the
    // first one. If the mipmap isn't an AdaptiveIconDrawable, iconBitmap stays null.
    val drawable = ResourcesCompat.getDrawable(context.resources, R.mipmap.ic_tv_plus_mobile, LocalContext.current.theme)
    val adaptiveIcon = drawable as? AdaptiveIconDrawable
    val iconBitmap = remember { adaptiveIcon?.let { it.toBitmap().asImageBitmap() } }
    // Wrapped in the provider so headerHorizontalPadding takes the window-class value instead of
    // the static default.
    ProvideLiveNewsCardDimens {
        Column(
            modifier = modifier
                .fillMaxWidth()
                .heightIn(min = 56.dp)
                .padding(horizontal = LocalLiveNewsDimens.current.headerHorizontalPadding.dp, vertical = 11.dp)
                .semantics(mergeDescendants = true) { heading() },
            verticalArrangement = Arrangement.Center,
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                if (iconBitmap != null) {
                    Image(
                        painter = BitmapPainter(iconBitmap),
                        contentDescription = null,
                        modifier = Modifier.size(26.dp),
                    )
                } else {
                    // An empty 26 dp box keeps the section name at the same start offset when
                    // there is no icon bitmap.
                    Box(modifier = Modifier.size(26.dp).background(Color.Transparent))
                }
                Spacer(modifier = Modifier.width(6.dp))
                ScaleText(
                    text = sectionName,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = templateTypography().sectionHeadlineLarge.copy(
                        color = templateColors().textPrimary,
                        fontSize = 25.sp,
                        platformStyle = PlatformTextStyle(includeFontPadding = false),
                    ),
                )
            }
            // The subtitle line appears only for a non-null, non-empty string; otherwise the
            // header shows just the icon row.
            subtitle?.takeIf { it.isNotEmpty() }?.let {
                ScaleText(
                    text = it,
                    modifier = Modifier.fillMaxWidth().heightIn(min = 20.dp),
                    style = TextStyle(
                        color = templateColors().textTertiary,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal,
                        platformStyle = PlatformTextStyle(includeFontPadding = false),
                    ),
                )
            }
        }
    }
}

/**
 * Provides [LocalLiveNewsDimens] sized to the measured container width and the current window class.
 */
@Composable
private fun ProvideLiveNewsCardDimens(content: @Composable () -> Unit) {
    // Each WindowClassDimens holds four values, and valueFor picks one for the current window
    // class. The five tables give the visible card count, the row's start and end padding, the
    // card spacing and the header padding.
    val visibleCardCount = WindowClassDimens(2, 2, 3, 4)
    val startPadding = WindowClassDimens(10, 10, 24, 32)
    val endPadding = WindowClassDimens(20, 20, 24, 32)
    val cardSpacing = WindowClassDimens(10, 10, 12, 16)
    val headerPadding = WindowClassDimens(20, 20, 24, 32)
    val windowClassInfo = rememberDisplayInfo()
    // Starts from the window width so the first composition has a usable size. The measuring Box
    // below then writes the real container width, and that state write recomposes with new dimens.
    var containerWidth by remember { mutableStateOf(windowClassInfo.widthSize) }
    val density = LocalDensity.current
    // Empty box used only to measure the available width
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.Transparent)
            .onSizeChanged { containerWidth = with(density) { it.width.toDp() } },
    )
    val count = visibleCardCount.valueFor(windowClassInfo.windowClass)
    val start = startPadding.valueFor(windowClassInfo.windowClass)
    val end = endPadding.valueFor(windowClassInfo.windowClass)
    val spacing = cardSpacing.valueFor(windowClassInfo.windowClass)
    // Subtracts both paddings and the count - 1 gaps from the width, then splits the rest evenly;
    // toInt and integer division drop fractions. For example, 400 dp with count 2, start 10, end
    // 20 and spacing 10 gives (400 - 40) / 2 = 180. 700 dp with count 3, start and end 24 and
    // spacing 12 gives (700 - 72) / 3 = 209.
    val cardWidth = (containerWidth.value.toInt() - (start + end + (count - 1) * spacing)) / count
    val header = headerPadding.valueFor(windowClassInfo.windowClass)
    // Only content sees these dimens; the measuring Box is emitted into the caller's layout as a
    // sibling ahead of content.
    CompositionLocalProvider(
        LocalLiveNewsDimens provides LiveNewsDimens(cardWidth, start, end, spacing, header),
        content = content,
    )
}

private fun toTimeRange(data: LiveNewsData): String {
    return formatTime(data.startTime) + " - " + formatTime(data.endTime)
}

private fun formatTime(time: String): String {
    // Parses the string as a GMT time with DateFormatter and formats it for display; both ends of
    // the range pass through here.
    return DateFormatter.formatTime(DateFormatter.parseGmtTime(time))
}

private fun openLiveNewsLink(url: String, uriHandler: UriHandler, context: Context) {
    val packageManager = context.packageManager
    // A null package info means the named package isn't installed. In that case quick installation
    // is started instead of opening url, with a callback that opens a fixed web address through
    // uriHandler.
    if (packageManager.getPackageInfoOrNull("com.samsung.android.tvplus", 0) == null) {
        IntentUtil.startQuickInstallation(context, "com.samsung.android.tvplus", "sNewsTVP") {
            uriHandler.openUri("https://play.google.com/store/apps/details?id=com.samsung.android.tvplus")
        }
    } else {
        // Otherwise url is opened with a plain ACTION_VIEW intent. runCatching turns any throw,
        // such as when no activity handles the URI, into an error log, so a failed open doesn't
        // escape the click handler.
        runCatching {
            context.startActivity(Intent("android.intent.action.VIEW", Uri.parse(url)))
        }.onFailure { throwable ->
            val logger = DebugLog("LiveNews")
            Log.e(logger.tag, logger.prefix + LogUtils2.format("openLiveNewsLink failed - url: $url, throwable: $throwable", 0))
        }
    }
}

@Composable
private fun LiveMarker(modifier: Modifier = Modifier) {
    // fillMaxSize with start and bottom padding pins the badge to the bottom-start corner of the
    // parent Box, 16 dp in and 10 dp up.
    Box(
        modifier = modifier.fillMaxSize().padding(start = 16.dp, bottom = 10.dp),
        contentAlignment = Alignment.BottomStart,
    ) {
        // The 7 dp corner radius is half the 14 dp height, so the badge ends are fully round. clip
        // comes before background so the fill takes the rounded shape.
        Row(
            modifier = Modifier
                .clip(RoundedCornerShape(7.dp))
                .background(Color(0xFFFF4F1A))
                .padding(horizontal = 5.dp)
                .height(14.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Image(
                painter = painterResource(R.drawable.ic_mini_play),
                contentDescription = null,
                modifier = Modifier.size(10.dp),
                colorFilter = ColorFilter.tint(Color(0xFFFAFAFF)),
            )
            ScaleText(
                text = stringResource(R.string.live_news_live_mark),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = templateTypography().chipLabelSmall.copy(
                    color = Color(0xFFFAFAFF),
                    fontSize = 8.sp,
                    platformStyle = PlatformTextStyle(includeFontPadding = false),
                ),
            )
        }
    }
}

@Composable
fun LiveNewsBody(
    sectionItem: SectionItem,
    listState: LazyListState?,
    onSectionEvent: (UiEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    val scrollState = rememberScrollState()
    ProvideLiveNewsCardDimens {
        val density = LocalDensity.current
        // A scroll of more than half a card counts as a swipe
        val swipeThreshold = with(density) { LocalLiveNewsDimens.current.cardWidth.dp.toPx() } * 0.5
        // Keyed on scrollState and swipeThreshold, so a later change of swipeThreshold restarts the
        // effect with the new value.
        LaunchedEffect(scrollState, swipeThreshold) {
            // A restart runs LiveNewsBodySwipeEffect afresh, so its baseline goes back to 0 rather
            // than the last stop. Example: a 180 dp card at density 2 is 360 px, so only a stop
            // more than 180 px from the previous one reports a swipe.
            LiveNewsBodySwipeEffect(scrollState, swipeThreshold, onSectionEvent)
        }
        // Padding comes after horizontalScroll, so the start and end padding belong to the
        // scrolled content and move with the cards instead of staying fixed at the viewport edges.
        Row(
            modifier = modifier
                .horizontalScroll(scrollState)
                .scrollEdgeFade(scrollState.maxValue)
                .padding(
                    start = LocalLiveNewsDimens.current.startPadding.dp,
                    end = LocalLiveNewsDimens.current.endPadding.dp,
                ),
            horizontalArrangement = Arrangement.spacedBy(LocalLiveNewsDimens.current.itemSpacing.dp),
        ) {
            // A null contents list leaves the row empty. Every item gets a LiveNewsCard, and an
            // item that isn't LiveNewsData renders as error text inside the row.
            sectionItem.contents?.forEach { content ->
                LiveNewsCard(
                    modifier = Modifier.fillMaxHeight(),
                    data = content,
                    onSectionEvent = onSectionEvent,
                )
            }
        }
    }
}

@Composable
fun LiveNewsCard(
    modifier: Modifier = Modifier,
    data: SectionItem2,
    onSectionEvent: (UiEvent) -> Unit,
) {
    // Any SectionItem2 other than LiveNewsData shows ErrorText in place of a card, so a mixed list
    // still composes.
    if (data !is LiveNewsData) {
        ErrorText(text = { "The item of LiveNewsCard should be LiveNewsData" })
    } else {
        val uriHandler = LocalUriHandler.current
        val context = LocalContext.current
        Box(
            modifier = modifier
                .width(LocalLiveNewsDimens.current.cardWidth.dp)
                .clip(TemplateCardShape)
                .bounceClickable {
                    // The click event is sent before the link is opened, so it is reported even
                    // when opening fails or installation is started instead.
                    onSectionEvent(LiveNewsEvent.Clicked(data))
                    openLiveNewsLink(data.linkUrl, uriHandler, context)
                }
                .background(templateColors().cardBackground)
                .semantics(mergeDescendants = true) {
                    // The merged node reads as the channel name followed by the program title and
                    // is announced as a button.
                    contentDescription = data.channelName + ", " + data.programTitle
                    role = Role.Button
                }
                .impression(data = data, impressOnce = true) {
                    onSectionEvent(SectionEvent.Impression(data))
                },
        ) {
            // An empty clearAndSetSemantics block hides the title, time and badge text from
            // accessibility, leaving the card's own description as the only spoken text.
            Column(modifier = Modifier.clearAndSetSemantics { }.fillMaxSize()) {
                // The image height is 9/16 of the card width: a 180 dp card gets a 101.25 dp
                // image, and the text block below fills the remaining height.
                LiveNewsImage(
                    modifier = Modifier.height(LocalLiveNewsDimens.current.cardWidth.dp * 9f / 16f),
                    imageUrl = data.channelLogoUrl,
                )
                LiveNewsContent(modifier = Modifier.fillMaxHeight(), data = data)
            }
        }
    }
}
