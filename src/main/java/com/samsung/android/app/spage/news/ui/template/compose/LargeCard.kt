/*
 * Renders news articles as large cards, with an image on top and text content below, inside a
 * rounded, clickable column that reads as one accessible node. LargeCard narrows a section item to
 * ArticleData and shows an error text for anything else. Clicks send an ArticleCardClicked event
 * and impressions send a DataLoaded event, both through the caller's onSectionEvent. LargeCards
 * lays several cards side by side at equal widths and equal heights.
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.samsung.android.app.spage.news.domain.common.entity.ArticleData
import com.samsung.android.app.spage.news.domain.common.entity.SectionItem2
import com.samsung.android.app.spage.news.ui.compose.impression.impression
import com.samsung.android.app.spage.news.ui.compose.modifier.bounceClickable
import com.samsung.android.app.spage.news.ui.compose.util.ErrorText
import com.samsung.android.app.spage.news.ui.template.event.ArticleClickEvent
import com.samsung.android.app.spage.news.ui.template.event.ItemEvent
import com.samsung.android.app.spage.news.ui.template.extension.getNoImageBgColor
import com.samsung.android.app.spage.news.ui.template.extension.toSummaryText
import com.samsung.android.app.spage.news.ui.template.model.CardStyle
import com.samsung.android.app.spage.news.ui.template.model.contentBackground
import com.samsung.android.app.spage.news.ui.template.model.shouldExtractColorFromImage
import com.samsung.android.app.spage.news.ui.template.theme.getTemplateDimens
import com.samsung.android.app.spage.news.ui.template.theme.getTemplateTypographies

@Composable
fun LargeCard(
    modifier: Modifier = Modifier,
    articleData: SectionItem2,
    fixedMaxLines: Boolean = false,
    cardStyle: CardStyle = CardStyle.Normal,
    onSectionEvent: (UiEvent) -> Unit,
) {
    // Any item that is not ArticleData shows an ErrorText naming its runtime class, then returns
    // early, so no card, click or impression handling is set up for it.
    val data = articleData as? ArticleData ?: run {
        ErrorText(
            text = { "LargeCard: It's not a ArticleData item. ${articleData::class.java.simpleName}" },
        )
        return
    }

    // IntrinsicSize.Max gives the column the height of its tallest content, so CardContent's
    // fillMaxHeight has a bounded height to fill. The clip comes before the click and semantics
    // modifiers so the card is drawn with rounded corners.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Max)
            .clip(RoundedCornerShape(12.dp))
            .bounceClickable { onSectionEvent(ArticleClickEvent.ArticleCardClicked(data)) }
            .semantics(mergeDescendants = true) {
                // With mergeDescendants, screen readers treat the whole card as one node described
                // by this summary text.
                contentDescription = data.toSummaryText()
            }
            .impression(articleData) { onSectionEvent(ItemEvent.DataLoaded(articleData)) },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The 16:12 ratio ties height to width: for example, a 320dp-wide card gets a 240dp-tall
        // image. Crop fills that box, and the section's no-image color is painted behind it.
        CardImage(
            modifier = Modifier
                .fillMaxWidth()
                .background(data.sectionType.getNoImageBgColor())
                .aspectRatio(16f / 12f),
            contentScale = ContentScale.Crop,
            imageUrl = data.imageUrl,
            extractColor = cardStyle.shouldExtractColorFromImage(),
        )

        // The title cap is 5 lines when fixedMaxLines is true. Otherwise it comes from the theme
        // dimension.
        CardContent(
            modifier = Modifier
                .fillMaxHeight()
                .then(cardStyle.contentBackground(data)),
            articleData = data,
            textStyle = getTemplateTypographies().titleLarge,
            maxLines = if (fixedMaxLines) 5 else getTemplateDimens().titleMaxLines,
            cardStyle = cardStyle,
            onSectionEvent = onSectionEvent,
        )
    }
}

@Composable
fun LargeCards(articles: Array<SectionItem2>, onSectionEvent: (UiEvent) -> Unit) {
    // The intrinsic row height, together with each Box's fillMaxHeight, makes every card match the
    // tallest one.
    Row(
        modifier = Modifier.fillMaxWidth().height(IntrinsicSize.Max),
        horizontalArrangement = Arrangement.spacedBy(getTemplateDimens().cardSpacing),
        verticalAlignment = Alignment.Top,
    ) {
        // Each card gets weight 1f, so all cards share the width left after spacing. If
        // cardSpacing were 8dp, two cards in 400dp would each get 196dp. An empty array yields an
        // empty row.
        articles.forEach { articleData ->
            Box(modifier = Modifier.weight(1f).fillMaxHeight()) {
                // fixedMaxLines and cardStyle keep their defaults here.
                LargeCard(
                    modifier = Modifier.fillMaxHeight(),
                    articleData = articleData,
                    onSectionEvent = onSectionEvent,
                )
            }
        }
    }
}
