/*
 * Renders article items as list-style cards in Compose. ListCard checks the item type and sends it
 * to an ad card, to ListNewsCard, or to an error text. ListCardsRow lays several cards side by
 * side. ListNewsCard stacks a publisher and title column beside an optional thumbnail, then a row
 * with time info and thumbs-up and more buttons. Taps and impressions go up to the caller only as
 * UiEvents through onSectionEvent, as ArticleCardClicked and DataLoaded.
 */
package com.samsung.android.app.spage.news.ui.template.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.samsung.android.app.spage.news.domain.common.entity.AdType
import com.samsung.android.app.spage.news.domain.common.entity.ArticleData
import com.samsung.android.app.spage.news.domain.common.entity.SectionItem2
import com.samsung.android.app.spage.news.ui.compose.ScaleText
import com.samsung.android.app.spage.news.ui.compose.impression.impression
import com.samsung.android.app.spage.news.ui.compose.modifier.bounceClickable
import com.samsung.android.app.spage.news.ui.compose.util.ErrorText
import com.samsung.android.app.spage.news.ui.template.compose.thumbup.CardThumbsUpAndMoreButton
import com.samsung.android.app.spage.news.ui.template.compose.thumbup.ThumbUpLocal
import com.samsung.android.app.spage.news.ui.template.event.ArticleClickEvent
import com.samsung.android.app.spage.news.ui.template.event.ItemEvent
import com.samsung.android.app.spage.news.ui.template.event.UiEvent
import com.samsung.android.app.spage.news.ui.template.extension.getNoImageBgColor
import com.samsung.android.app.spage.news.ui.template.extension.toSummaryText
import com.samsung.android.app.spage.news.ui.template.model.CardStyle
import com.samsung.android.app.spage.news.ui.template.theme.LazyMediumShape
import com.samsung.android.app.spage.news.ui.template.theme.getTemplateColors
import com.samsung.android.app.spage.news.ui.template.theme.getTemplateDimens
import com.samsung.android.app.spage.news.ui.template.theme.getTemplateTypographies

@Composable
fun ListCard(
    modifier: Modifier = Modifier,
    item: SectionItem2,
    lazyState: LazyListState?,
    onSectionEvent: (UiEvent) -> Unit,
    onClick: () -> Unit = {},
) {
    if (item is ArticleData) {
        // Only Sponsored goes to the ad card, which is the only branch that receives lazyState and
        // onClick. Every other adType falls through to the news card.
        when (item.adType) {
            AdType.Sponsored -> {
                // The caller's onClick is passed as onRequestFinished, so it is tied to that ad
                // card callback and not to a tap handled here.
                ListAdCard(
                    item,
                    item.itemPosition,
                    onSectionEvent,
                    modifier,
                    lazyListScope = lazyState,
                    onRequestFinished = onClick
                )
            }

            else -> {
                // The modifier is passed on, but onClick is not, so taps on a news card reach the
                // caller only through onSectionEvent.
                ListNewsCard(modifier, item, onSectionEvent)
            }
        }

    } else {
        // Items that are not ArticleData get a message instead of a card. The modifier, lazyState
        // and onClick are not used on this path.
        ErrorText { "The item of ListCard should be ArticleData" }
    }
}

/**
 * articles is a vararg and comes first, so modifier, itemScope and onSectionEvent must be passed
 * by name. itemScope has no default and is always required.
 */
@Composable
fun ListCardsRow(
    vararg articles: SectionItem2,
    modifier: Modifier = Modifier,
    itemScope: LazyListState?,
    onSectionEvent: (UiEvent) -> Unit
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(getTemplateDimens().cardSpacing),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Every card gets weight 1f, so the row width, minus the spacing between cards, is split
        // evenly. With no articles the row is empty.
        for (articleData in articles) {
            // The caller's modifier goes to the Row, and each card gets only the weight. For
            // example, with a 360.dp row and a cardSpacing of 8.dp, two cards each get 176.dp.
            ListCard(Modifier.weight(1f), articleData, itemScope, onSectionEvent)
        }
    }
}

@Composable
fun ListNewsCard(
    modifier: Modifier = Modifier,
    articleData: ArticleData,
    onSectionEvent: (UiEvent) -> Unit,
) {
    // This flag picks the title height, the title maxLines and whether the image is
    // drawn at all.
    val showImage = ThumbUpLocal.current.thumbnailImageVisible

    // This one amount is subtracted from both the card's bottom padding and the info row's end
    // padding. The title's 8.dp end padding is a separate literal and does not follow it.
    val viewPadding = 8.dp

    // Bottom padding and the end margin below both subtract viewPadding, so the card content padding must be
    // at least 8.dp. Modifier.padding throws on a negative value. For example, if it is 16.dp,
    // the card gets 16.dp on top and 8.dp at the bottom.
    Column(
        modifier = modifier
            .clip(LazyMediumShape)
            .bounceClickable(onClick = {
                onSectionEvent(ArticleClickEvent.ArticleCardClicked(articleData))
            })
            .background(getTemplateColors().cardBackground)
            .semantics(mergeDescendants = true) {
                // mergeDescendants joins with the clearAndSetSemantics calls on the inner row and
                // on TimeAgo. Together they make accessibility read this one summary instead of
                // the publisher, title and time as separate parts.
                contentDescription = articleData.toSummaryText()
            }
            .impression(articleData) {
                // Padding is last in the chain, so the clip, click, background, semantics and
                // impression areas cover the whole card. Clip comes before background, so the
                // background takes the LazyMediumShape corners.
                onSectionEvent(ItemEvent.DataLoaded(articleData))
            }
            .padding(top = getTemplateDimens().cardContentPadding, bottom = getTemplateDimens().cardContentPadding - viewPadding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Horizontal padding is applied here and not on the outer Column, so the info row below
        // can use its own, uneven start and end padding.
        Row(
            modifier = Modifier.padding(horizontal = getTemplateDimens().cardContentPadding).clearAndSetSemantics {},
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Weight 1f lets the text column take whatever width the fixed-size thumbnail leaves.
            // When there is no image, it takes the full row width.
            Column(
                modifier = Modifier
                    .weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                PublisherLogoOrName(articleData)
                // The 8.dp end padding stays even when the image is hidden, so the title always
                // keeps that gap before the right edge of the row.
                ScaleText(
                    text = articleData.title,
                    modifier = Modifier.padding(end = 8.dp).then(
                        if (showImage) {
                            // With an image beside it, the title is held to a fixed height. Without
                            // one, it sizes to its text.
                            Modifier.height(86.dp)
                        } else {
                            // wrapContentWidth does not fix the height. The title grows with its
                            // text, up to titleMaxLinesWide lines.
                            Modifier.wrapContentWidth()
                        }
                    ),
                    color = getTemplateColors().title,
                    maxLines = if (showImage) getTemplateDimens().titleMaxLines else getTemplateDimens().titleMaxLinesWide,
                    textAlign = TextAlign.Start,
                    style = getTemplateTypographies().titleMedium,
                )
            }
            // The same showImage flag also picks the title height and maxLines above, so those
            // three always change together.
            if (showImage) {
                // Size is applied before clip, so the thumbnail is a fixed thumbnailSize square
                // with rounded corners. The section-based no-image color is drawn under the image
                // inside that shape.
                CardImage(
                    modifier = Modifier
                        .size(getTemplateDimens().thumbnailSize)
                        .clip(LazyMediumShape)
                        .background(articleData.sectionType.getNoImageBgColor()),
                    imageUrl = articleData.imageUrl
                )
            }
        }
        // The fixed 30.dp height holds the time and buttons on one line. For example, with a
        // cardContentPadding of 16.dp, the start padding is 16.dp and the end padding is 8.dp.
        CardContentInfoAndMenuIcons(
            modifier = Modifier.height(30.dp),
            contentPadding = PaddingValues(start = getTemplateDimens().cardContentPadding, end = getTemplateDimens().cardContentPadding - viewPadding),
            contentInfo = {
                TimeAgo(
                    modifier = Modifier.weight(1f).clearAndSetSemantics { },
                    publishedTime = articleData.publishedTime,
                    topicType = articleData.topicType,
                    imageUrl = articleData.imageUrl,
                    cardStyle = CardStyle.Normal
                )
            },
            menuIcons = {
                CardThumbsUpAndMoreButton(
                    articleData = articleData,
                    isCompact = false,
                    cardStyle = CardStyle.Normal,
                    onSectionEvent = onSectionEvent
                )
            },
        )
    }
}
