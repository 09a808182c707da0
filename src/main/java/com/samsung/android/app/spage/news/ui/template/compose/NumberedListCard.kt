/*
 * Renders one article as a numbered list card inside a lazy list. NumberedListCard shows an error
 * text for items that are not ArticleData, sends sponsored articles to ListAdCard and all other
 * articles to NumberedListNewsCard. NumberedListNewsCard builds one clickable, impression-tracked
 * card with a single merged accessibility description. Clicks, impressions and button actions are
 * all reported through the one onSectionEvent callback the caller passes in.
 */
package com.samsung.android.app.spage.news.ui.template.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.samsung.android.app.spage.news.domain.common.entity.ArticleData
import com.samsung.android.app.spage.news.domain.common.entity.SectionItem2
import com.samsung.android.app.spage.news.domain.common.entity.AdType
import com.samsung.android.app.spage.news.ui.compose.ScaleText
import com.samsung.android.app.spage.news.ui.compose.impression.impression
import com.samsung.android.app.spage.news.ui.compose.modifier.bounceClickable
import com.samsung.android.app.spage.news.ui.compose.theme.RobotoCondensedFonts
import com.samsung.android.app.spage.news.ui.compose.util.ErrorText
import com.samsung.android.app.spage.news.ui.template.compose.thumbup.CardThumbsUpAndMoreButton
import com.samsung.android.app.spage.news.ui.template.event.ArticleClickEvent
import com.samsung.android.app.spage.news.ui.template.event.ItemEvent
import com.samsung.android.app.spage.news.ui.template.event.UiEvent
import com.samsung.android.app.spage.news.ui.template.extension.toSummaryText
import com.samsung.android.app.spage.news.ui.template.model.CardStyle
import com.samsung.android.app.spage.news.ui.template.theme.cardShape
import com.samsung.android.app.spage.news.ui.template.theme.getTemplateColors
import com.samsung.android.app.spage.news.ui.template.theme.getTemplateDimens
import com.samsung.android.app.spage.news.ui.template.theme.getTemplateTypographies

/*
 * Numbered list card: a large index number on the left, the article source and
 * title next to a thumbnail, and a footer with the publish time and menu buttons.
 */
@Composable
fun NumberedListCard(
    modifier: Modifier = Modifier,
    articleData: SectionItem2,
    index: Int,
    scope: LazyListState?,
    onSectionEvent: (UiEvent) -> Unit,
) {
    // Non-article items stop here with an error text, so the branch below can read adType.
    if (articleData !is ArticleData) {
        ErrorText {
            notArticleDataMessage()
        }
        return
    }
    // Sponsored items go to ListAdCard with the item's own itemPosition instead of index, along
    // with the list state. Every other adType becomes a news card, and the list state is not
    // passed on.
    when (articleData.adType) {
        AdType.Sponsored -> ListAdCard(articleData, articleData.itemPosition, onSectionEvent, modifier, lazyListScope = scope)
        else -> NumberedListNewsCard(modifier, articleData, index, onSectionEvent)
    }
}

/**
 * Lays out the article card: the index on the left, then a column holding the title block, the
 * thumbnail and the footer.
 */
@Composable
fun NumberedListNewsCard(
    modifier: Modifier = Modifier,
    articleData: SectionItem2,
    index: Int,
    onSectionEvent: (UiEvent) -> Unit,
) {
    // Repeats the type check because this function is public and can be called directly; the
    // message here also names the item's runtime class.
    if (articleData !is ArticleData) {
        ErrorText {
            nonArticleDataMessage(articleData)
        }
        return
    }
    // The 8dp gap is applied as the title's end padding. It is also subtracted from the row's
    // bottom padding and the footer's end padding, so with a template padding of 16dp both of
    // those become 8dp.
    val horizontalArrangement = 8.dp

    // Used by the title text, not the thumbnail: it gives an 8dp gap before the image and a fixed
    // 86dp height.
    val imgModifier = Modifier
        .padding(end = horizontalArrangement)
        .height(height = 86.dp)

    // Modifier order matters here: the clip comes before the click and background, so both are
    // bounded by cardShape. Merging descendants makes the card one accessibility node.
    val impressionModifier = modifier
        .fillMaxWidth()
        .clip(cardShape)
        .bounceClickable { onArticleClick(onSectionEvent, articleData) }
        .background(getTemplateColors().cardBackground)
        .semantics(mergeDescendants = true) {
            // Reads the index first, for example "3, " followed by the article summary.
            contentDescription = "$index, ${articleData.toSummaryText()}"
        }
        .impression(articleData) { onSectionEvent(ItemEvent.DataLoaded(articleData)) }

    Box(modifier = impressionModifier) {
        Row(
            modifier = Modifier.padding(
                top = getTemplateDimens().padding,
                bottom = getTemplateDimens().padding - horizontalArrangement,
            ),
        ) {
            // The visible number has its semantics cleared so screen readers don't read it twice,
            // since the index already opens the card description.
            ScaleText(
                text = index.toString(),
                modifier = Modifier
                    .clearAndSetSemantics { }
                    .padding(16.dp)
                    .align(Alignment.CenterVertically),
                color = getTemplateColors().text,
                textAlign = TextAlign.Center,
                style = TextStyle(
                    fontSize = 40.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = RobotoCondensedFonts.boldFontFamily,
                    letterSpacing = 0.sp,
                    lineHeight = 40.sp,
                ),
            )
            Column {
                // The text block is described by the card's merged content description
                Row(
                    modifier = Modifier
                        .padding(end = getTemplateDimens().padding)
                        .clearAndSetSemantics { },
                ) {
                    // Weight 1f gives the text column all the width the fixed-size thumbnail
                    // leaves.
                    Column(modifier = Modifier.weight(1f)) {
                        PublisherLogoOrName(articleData)
                        ScaleText(
                            text = articleData.title,
                            modifier = imgModifier,
                            color = getTemplateColors().text,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = getTemplateDimens().titleMaxLines,
                            style = getTemplateTypographies().titleMedium,
                        )
                    }
                    // The thumbnail has a fixed template size and is clipped to the same shape as
                    // the card.
                    CardImage(
                        Modifier
                            .size(getTemplateDimens().thumbnailSize)
                            .clip(cardShape),
                        articleData.imageUrl,
                    )
                }
                // Footer of fixed 30dp height. Its end padding is reduced by the same 8dp gap, and
                // the publish time is passed as the first lambda.
                CardContentInfoAndMenuIcons(
                    Modifier.height(30.dp),
                    PaddingValues(end = getTemplateDimens().padding - horizontalArrangement),
                    {
                        // The publish time takes the space the buttons leave and has no own
                        // semantics.
                        TimeAgo(
                            modifier = Modifier
                                .weight(1f)
                                .clearAndSetSemantics { },
                            publishedTime = articleData.publishedTime,
                            imageUrl = articleData.imageUrl,
                            cardStyle = CardStyle.Normal,
                        )
                    },
                ) {
                    // Thumbs-up and more buttons send their events through the same onSectionEvent
                    // callback as the card.
                    CardThumbsUpAndMoreButton(
                        articleData = articleData,
                        isCompact = false,
                        cardStyle = CardStyle.Normal,
                        onSectionEvent = onSectionEvent,
                    )
                }
            }
        }
    }
}

private fun notArticleDataMessage(): String = "The item of NumberedListCard should be ArticleData"

/**
 * Appends the simple class name of the rejected item, for example "...item. X" for an item of
 * class X.
 */
private fun nonArticleDataMessage(articleData: SectionItem2): String = "NumberedListCard: It's not a ArticleData item. ${articleData::class.java.simpleName}"

/**
 * The cast holds because the only caller is the click lambda, which is built after
 * NumberedListNewsCard has confirmed the item is ArticleData.
 */
private fun onArticleClick(onSectionEvent: (UiEvent) -> Unit, articleData: SectionItem2) {
    onSectionEvent(ArticleClickEvent.ArticleCardClicked(articleData as ArticleData))
}
