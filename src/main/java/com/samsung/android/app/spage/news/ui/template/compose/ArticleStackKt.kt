/*
 * Renders full-bleed article cards in which the headline, publisher and time sit over a darkened
 * image. FullCards lays several cards side by side, and FullCard draws one card as image, gradient
 * scrim and ContentFull text layers. Card clicks and impressions reach the caller through
 * onSectionEvent as ArticleClickEvent.ArticleCardClicked and ItemEvent.DataLoaded. ContentFull
 * sets a single merged accessibility description on the text area and clears the semantics of its
 * children, so a screen reader hears one summary per card. Any item that is not an ArticleData
 * shows ErrorText instead of a card.
 */
package com.samsung.android.app.spage.news.ui.template.compose

import com.samsung.android.app.spage.news.ui.template.event.UiEvent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.samsung.android.app.spage.R
import com.samsung.android.app.spage.news.domain.common.entity.ArticleData
import com.samsung.android.app.spage.news.domain.common.entity.SectionItem2
import com.samsung.android.app.spage.news.domain.common.entity.isBreaking
import com.samsung.android.app.spage.news.ui.compose.ScaleText
import com.samsung.android.app.spage.news.ui.compose.impression.impression
import com.samsung.android.app.spage.news.ui.compose.modifier.bounceClickable
import com.samsung.android.app.spage.news.ui.compose.util.ErrorText
import com.samsung.android.app.spage.news.ui.template.compose.thumbup.CardThumbsUpAndMoreButton
import com.samsung.android.app.spage.news.ui.template.event.ArticleClickEvent
import com.samsung.android.app.spage.news.ui.template.event.ItemEvent
import com.samsung.android.app.spage.news.ui.template.extension.getNoImageBgColor
import com.samsung.android.app.spage.news.ui.template.extension.toSummaryText
import com.samsung.android.app.spage.news.ui.template.model.CardStyle
import com.samsung.android.app.spage.news.ui.template.model.imageColorFilter
import com.samsung.android.app.spage.news.ui.template.theme.getCardShape
import com.samsung.android.app.spage.news.ui.template.theme.scrim
import com.samsung.android.app.spage.news.ui.template.theme.getTemplateColors
import com.samsung.android.app.spage.news.ui.template.theme.getTemplateDimens
import com.samsung.android.app.spage.news.ui.template.theme.getTemplateTypographies

/**
 * Row height IntrinsicSize.Max, together with fillMaxHeight on each child, stretches every card to
 * the tallest one's height. weight(1f) splits the leftover width equally, so three cards each get
 * a third after two cardSpacing gaps. An empty vararg yields an empty row.
 */
@Composable
fun FullCards(
    vararg articles: SectionItem2,
    onSectionEvent: (UiEvent) -> Unit,
    sectionStyle: CardStyle = CardStyle.Normal,
) {
    Row(
        modifier = Modifier.height(IntrinsicSize.Max),
        horizontalArrangement = Arrangement.spacedBy(getTemplateDimens().cardSpacing),
    ) {
        // Iterates the vararg array directly, so cards appear in argument order.
        val list = articles
        for (article in list) {
            Box(modifier = Modifier.fillMaxHeight().weight(1f)) {
                FullCard(articleData = article, onSectionEvent = onSectionEvent, sectionStyle = sectionStyle)
            }
        }
    }
}

/**
 * aspectRatio is width divided by height, and the default 1.0 gives a square. Any value above 1
 * makes the card count as wide, which selects titleMaxLinesWide in ContentFull.
 */
@Composable
fun FullCard(
    articleData: SectionItem2,
    modifier: Modifier = Modifier,
    aspectRatio: Float = 1.0f,
    onSectionEvent: (UiEvent) -> Unit,
    sectionStyle: CardStyle = CardStyle.Normal,
) {
    // The smart cast past this check lets the rest of the function use ArticleData members. The
    // error message names the item's runtime class and is rebuilt only when the item changes.
    if (articleData !is ArticleData) {
        val message = remember(articleData) { { "FullCard: It's not a ArticleData item. " + articleData.javaClass.simpleName } }
        ErrorText(text = message)
        return
    }

    // Remembered on both keys so that bounceClickable gets the same lambda until the callback or
    // the item changes.
    val onClick = remember(onSectionEvent, articleData) {
        { onSectionEvent(ArticleClickEvent.ArticleCardClicked(articleData)) }
    }

    // Ignores its parameter and always reports DataLoaded for the articleData captured when
    // remembered.
    val onImpression = remember(articleData, onSectionEvent) {
        { it: ArticleData -> onSectionEvent(ItemEvent.DataLoaded(articleData)); Unit }
    }

    // fillMaxWidth followed by aspectRatio derives the height from the width: 300 px wide at 1.5
    // gives 200 px tall. clip comes before background so the background and the children are drawn
    // inside the card shape.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .aspectRatio(aspectRatio)
            .clip(getCardShape())
            .bounceClickable(onClick = onClick)
            .background(getTemplateColors().cardBackground)
            .impression(data = articleData, onItemImpressed = { onImpression(articleData) }),
    ) {
        // The section-type color is painted behind the image across the full width and shows
        // through wherever the image does not cover.
        CardImage(
            modifier = Modifier
                .fillMaxWidth()
                .background(articleData.sectionType.getNoImageBgColor()),
            imageUrl = articleData.imageUrl,
            contentScale = ContentScale.Crop,
            colorFilter = sectionStyle.imageColorFilter(),
        )
        // Gradient overlay on top of the image
        Box(
            modifier = Modifier
                .matchParentSize()
                .clip(getCardShape())
                .background(
                    Brush.verticalGradient(
                        0.0f to scrim.copy(alpha = 0.02f),
                        1.0f to scrim.copy(alpha = 0.5f),
                    )
                )
        )
        // Declared last, so it draws above both the image and the gradient. isWide is true only
        // when the ratio is strictly greater than 1.
        ContentFull(
            article = articleData,
            isWide = aspectRatio > 1f,
            onClick = onSectionEvent,
            sectionStyle = sectionStyle,
        )
    }
}

/**
 * Builds the text stack from the bottom up: optional breaking chip, then the title, then the
 * publisher/time row with the menu buttons.
 */
@Composable
private fun ContentFull(
    article: ArticleData,
    isWide: Boolean = false,
    onClick: (UiEvent) -> Unit,
    sectionStyle: CardStyle = CardStyle.Normal,
) {
    Box(modifier = Modifier) {
        // mergeDescendants with toSummaryText gives the whole column one description, which is why
        // each child text below clears its own semantics. The bottom padding is contentPadding
        // minus textVerticalInset, for example 16dp − 2dp = 14dp, to offset the extra space inside
        // text lines.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .semantics(mergeDescendants = true) { contentDescription = article.toSummaryText() }
                .padding(
                    top = getTemplateDimens().contentPadding,
                    bottom = getTemplateDimens().contentPadding - getTemplateDimens().textVerticalInset,
                ),
            verticalArrangement = Arrangement.Bottom,
        ) {
            // weight(1f) gives this box all height left over after the info row, and BottomStart
            // alignment pins the title just above that row.
            Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.BottomStart) {
                Column(modifier = Modifier.padding(horizontal = getTemplateDimens().contentPadding)) {
                    // The chip is shown only for breaking articles, and its label is hidden from
                    // accessibility because the summary already covers it.
                    if (article.isBreaking) {
                        ScaleText(
                            text = stringResource(id = R.string.news_breaking_news),
                            modifier = Modifier
                                .clearAndSetSemantics { }
                                .drawBehind {
                                    // drawBehind sits before padding in the chain, so the rounded
                                    // scrim rectangle covers the padded area around the label.
                                    drawRoundRect(
                                        color = scrim,
                                        cornerRadius = CornerRadius(3.dp.toPx()),
                                    )
                                }
                                .padding(start = 5.dp, top = 2.dp, end = 5.dp, bottom = 2.dp),
                            color = getTemplateColors().primaryText,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = getTemplateTypographies().chipLabelSmall,
                        )
                        // A zero-size spacer whose top padding leaves an 8dp gap under the chip.
                        Spacer(modifier = Modifier.padding(top = 8.dp))
                    }
                    // Wide cards use titleMaxLinesWide and all others use titleMaxLines. Overflow
                    // is ellipsized.
                    ScaleText(
                        text = article.title,
                        modifier = Modifier.clearAndSetSemantics { },
                        color = getTemplateColors().primaryText,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = if (isWide) getTemplateDimens().titleMaxLinesWide else getTemplateDimens().titleMaxLines,
                        style = getTemplateTypographies().titleLarge,
                    )
                }
            }
            // The gap is shortened by the text inset, so with a 2dp inset the spacer is 6dp.
            Spacer(modifier = Modifier.height(8.dp - getTemplateDimens().textVerticalInset))

            // weight(1f) lets the info row take all width the menu icons leave. Card events from
            // the buttons go out through the same onSectionEvent callback.
            CardContentInfoAndMenuIcons(
                contentInfo = {
                    ContentInfo(Modifier.weight(1f), article, sectionStyle)
                },
                menuIcons = {
                    CardThumbsUpAndMoreButton(
                        articleData = article, isCompact = true, cardStyle = sectionStyle, onSectionEvent = onClick
                    )
                }
            )
        }
    }
}

/**
 * Lays out publisher logo or name, a dot, and the relative time in one vertically centered row.
 */
@Composable
private fun ContentInfo(
    modifier: Modifier = Modifier, data: ArticleData, sectionStyle: CardStyle
) {
    // The no-op receiver is remembered once. Passing it to clearAndSetSemantics removes this row
    // from accessibility, since the parent's summary already describes it.
    val clear = remember { { it: SemanticsPropertyReceiver -> } }
    Row(modifier = modifier.clearAndSetSemantics(clear), verticalAlignment = Alignment.CenterVertically) {
        PublisherLogoOrName(
            articleData = data,
            logoSpacing = 0.dp,
            tint = ColorFilter.tint(getTemplateColors().logoTint),
            textColor = getTemplateColors().publisherText,
        )
        // A 4dp gap on each side of the dot, with the second one just below.
        Spacer(modifier = Modifier.padding(start = 4.dp))
        // Dot separator between publisher and time
        Box(
            modifier = Modifier
                .size(2.dp)
                .clip(CircleShape)
                .background(getTemplateColors().primaryText)
        )
        Spacer(modifier = Modifier.padding(start = 4.dp))
        // The minimum height adds the inset on both sides: an infoHeight of 16dp with a 2dp inset
        // gives 20dp.
        TimeAgo(
            modifier = Modifier
                .clearAndSetSemantics { }
                .wrapContentWidth()
                .defaultMinSize(
                    minHeight = getTemplateDimens().infoHeight + getTemplateDimens().textVerticalInset * 2
                ),
            publishedTime = data.publishedTime,
            imageUrl = data.imageUrl,
            cardStyle = sectionStyle,
        )
    }
}
