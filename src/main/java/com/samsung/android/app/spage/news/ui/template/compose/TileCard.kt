/*
 * Renders news article tiles in Compose. TileCard stacks a cropped image above the shared card
 * content. TileCardsRow places several section items side by side in equal-width cells and picks a
 * renderer for each one. Clicks and impressions are not handled here; they are passed up through
 * the single onSectionEvent callback. Each row cell is stretched to the row's height, so tiles in
 * one row line up.
 */
package com.samsung.android.app.spage.news.ui.template.compose

import com.samsung.android.app.spage.news.ui.template.event.UiEvent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import com.samsung.android.app.spage.news.domain.common.entity.AdType
import com.samsung.android.app.spage.news.domain.common.entity.ArticleData
import com.samsung.android.app.spage.news.domain.common.entity.SectionItem2
import com.samsung.android.app.spage.news.ui.compose.impression.impression
import com.samsung.android.app.spage.news.ui.compose.modifier.bounceClickable
import com.samsung.android.app.spage.news.ui.compose.util.ErrorText
import com.samsung.android.app.spage.news.ui.template.compose.thumbup.ThumbUpLocal
import com.samsung.android.app.spage.news.ui.template.event.ArticleClickEvent
import com.samsung.android.app.spage.news.ui.template.event.ItemEvent
import com.samsung.android.app.spage.news.ui.template.extension.getNoImageBgColor
import com.samsung.android.app.spage.news.ui.template.extension.toSummaryText
import com.samsung.android.app.spage.news.ui.template.model.CardStyle
import com.samsung.android.app.spage.news.ui.template.model.shouldExtractColorFromImage
import com.samsung.android.app.spage.news.ui.template.theme.LazyMediumShape
import com.samsung.android.app.spage.news.ui.template.theme.getTemplateColors
import com.samsung.android.app.spage.news.ui.template.theme.getTemplateDimens
import com.samsung.android.app.spage.news.ui.template.theme.getTemplateTypographies

/**
 * fillMaxHeight lets the tile fill the height that TileCardsRow gives its cell, so a tile with a
 * shorter title still matches its neighbours.
 */
@Composable
fun TileCard(
    articleData: ArticleData,
    modifier: Modifier = Modifier,
    style: CardStyle = CardStyle.Normal,
    onSectionEvent: (UiEvent) -> Unit,
) {
    Column(
        modifier = modifier
            .fillMaxHeight()
            .bounceClickable { onSectionEvent(ArticleClickEvent.ArticleCardClicked(articleData)) }
            .clip(LazyMediumShape)
            .semantics(mergeDescendants = true) {
                contentDescription = articleData.toSummaryText()
            }
            .impression(articleData) {
                onSectionEvent(ItemEvent.DataLoaded(articleData))
            },
    ) {
        // The section-based background shows wherever the image has not drawn. 4 / 3f is float
        // division (about 1.33), so a 300 px wide tile gets a 225 px tall image. Integer 4 / 3
        // would give 1, a square image.
        CardImage(
            imageUrl = articleData.imageUrl,
            modifier = Modifier
                .background(articleData.sectionType.getNoImageBgColor())
                .aspectRatio(4 / 3f),
            contentScale = ContentScale.Crop,
            extractColor = style.shouldExtractColorFromImage(),
        )
        // Changes the ThumbUp setting only inside this card. copy keeps every other field of the
        // current value and turns off autoWrapContentInfo.
        CompositionLocalProvider(
            ThumbUpLocal provides ThumbUpLocal.current.copy(autoWrapContentInfo = false),
        ) {
            CardContent(
                modifier = Modifier.background(getTemplateColors().cardBackground),
                articleData = articleData,
                textStyle = getTemplateTypographies().titleMedium,
                maxLines = getTemplateDimens().tileTitleMaxLines,
                cardStyle = style,
                onSectionEvent = onSectionEvent,
            )
        }
    }
}

/**
 * Takes any number of items. The row can mix articles, sponsored ads and unexpected item types.
 */
@Composable
fun TileCardsRow(
    vararg articles: SectionItem2,
    style: CardStyle = CardStyle.Normal,
    listState: LazyListState?,
    onSectionEvent: (UiEvent) -> Unit,
) {
    // IntrinsicSize.Max sizes the row to its tallest cell. Each cell's fillMaxHeight then
    // stretches to that height.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Max),
        horizontalArrangement = Arrangement.spacedBy(getTemplateDimens().tileCardsSpacing),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        articles.forEach {
            // weight(1f) gives every cell an equal share of the width left after spacing. For
            // example, two items each get half of the width minus one spacing gap.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight(),
                contentAlignment = Alignment.Center,
            ) {
                // Items that are not ArticleData show an error naming their runtime class instead
                // of crashing.
                if (it !is ArticleData) {
                    ErrorText { "It's not a ArticleData item. ${it::class.java.simpleName}" }
                } else {
                    when (it.adType) {
                        AdType.Sponsored -> {
                            // Sponsored articles use the ad tile, which gets the item position and
                            // list state. The style argument is not passed to it.
                            TileAdCard(it, it.itemPosition, onSectionEvent, lazyScope = listState)
                        }

                        else -> {
                            TileCard(articleData = it, style = style, onSectionEvent = onSectionEvent)
                        }
                    }
                }
            }
        }
    }
}
