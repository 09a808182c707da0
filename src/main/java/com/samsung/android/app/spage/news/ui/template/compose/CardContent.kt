/*
 * Builds a news card body as a column: publisher logo or name, the article title, then a bottom
 * row with the publish time and the thumbs-up/more buttons. The card style picks the logo,
 * publisher-text and title colors from the article's imageUrl. The title goes through
 * MaxLineAdaptiveScaleText, which lays the text out once, stores its line count and height, and
 * renders the text fixed to those values afterwards.
 */
package com.samsung.android.app.spage.news.ui.template.compose

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.samsung.android.app.spage.news.domain.common.entity.ArticleData
import com.samsung.android.app.spage.news.ui.template.event.UiEvent
import com.samsung.android.app.spage.news.ui.compose.ScaleText
import com.samsung.android.app.spage.news.ui.template.compose.thumbup.CardThumbsUpAndMoreButton
import com.samsung.android.app.spage.news.ui.template.compose.thumbup.ThumbUpLocal
import com.samsung.android.app.spage.news.ui.template.model.CardStyle
import com.samsung.android.app.spage.news.ui.template.model.getPublisherLogoColor
import com.samsung.android.app.spage.news.ui.template.model.getPublisherTextColor
import com.samsung.android.app.spage.news.ui.template.model.getTitleColor
import com.samsung.android.app.spage.news.ui.template.theme.getTemplateDimens

/**
 * The bottom padding is ga06 minus soft_padding_12, and ga06 is also the horizontal inset of the
 * logo and the title.
 */
@Composable
fun CardContent(
    modifier: Modifier = Modifier,
    articleData: ArticleData,
    textStyle: TextStyle,
    maxLines: Int = 5,
    cardStyle: CardStyle = CardStyle.Normal,
    onSectionEvent: (UiEvent) -> Unit,
) = Column(
    modifier = modifier
        .padding(top = 12.dp, bottom = getTemplateDimens().ga06 - getTemplateDimens().soft_padding_12),
) {
    PublisherLogoOrName(
        articleData,
        Modifier.padding(horizontal = getTemplateDimens().ga06),
        tint = cardStyle.getPublisherLogoColor(articleData.imageUrl),
        textColor = cardStyle.getPublisherTextColor(articleData.imageUrl)
    )
    // clearAndSetSemantics with an empty block removes the title text from the accessibility tree
    // at this node.
    MaxLineAdaptiveScaleText(
        articleData.title,
        modifier = Modifier.padding(horizontal = getTemplateDimens().ga06).clearAndSetSemantics { },
        maxLines = maxLines,
        style = textStyle,
        color = cardStyle.getTitleColor(articleData.imageUrl)
    )

    // This spacer takes all leftover column height, so the time-and-buttons row stays at the
    // bottom of the card when the title is short.
    Spacer(Modifier.weight(1f))
    val autoWrapContentInfo = ThumbUpLocal.current.autoWrapContentInfo
    // If autoWrapContentInfo is true, the time text takes only its own width. Otherwise weight(1f)
    // makes it fill the row width the buttons leave free. Its minimum height is content_20 plus
    // twice soft_padding_12.
    CardContentInfoAndMenuIcons(
        contentInfo = {
            val logoPlaceholderWidth = getTemplateDimens().content_20 + getTemplateDimens().soft_padding_12 * 2
            val initialModifier = Modifier
                .then(if (autoWrapContentInfo) Modifier.wrapContentWidth() else Modifier.weight(1f))
                .defaultMinSize(minHeight = logoPlaceholderWidth)
            TimeAgo(
                modifier = initialModifier.clearAndSetSemantics { },
                publishedTime = articleData.publishedTime,
                imageUrl = articleData.imageUrl,
                cardStyle = cardStyle,
            )
        }, menuIcons = {
            CardThumbsUpAndMoreButton(
                articleData = articleData,
                isCompact = false,
                cardStyle = cardStyle,
                onSectionEvent = onSectionEvent,
            )
        })
}

/**
 * Renders text in two phases based on measuredLines: a measuring pass limited to maxLines, then
 * passes fixed to the measured height and line count.
 */
@Composable
fun MaxLineAdaptiveScaleText(
    text: String,
    modifier: Modifier = Modifier,
    maxLines: Int,
    style: TextStyle,
    color: Color,
) {
    // Line count and height measured on the first layout pass; 0 means not measured yet
    var measuredLines by remember { mutableIntStateOf(0) }
    var titleHeight by remember { mutableStateOf(0.dp) }
    val density = LocalDensity.current
    // The code stays in this branch until a layout is accepted. For example, empty text never
    // updates measuredLines, so it keeps using this branch.
    if (measuredLines == 0) {
        ScaleText(
            text = text,
            modifier = modifier.fillMaxWidth().wrapContentHeight(),
            color = color,
            textAlign = TextAlign.Start,
            style = style,
            maxLines = maxLines,
            onTextLayout = remember(maxLines, text, density) {
                { result ->
                    if (result.lineCount in 1..maxLines && text.isNotEmpty()) {
                        // Writing this state causes a recomposition into the else branch. For
                        // example, with maxLines 5 and a title that lays out on 3 lines,
                        // measuredLines becomes 3.
                        measuredLines = result.lineCount
                        with(density) {
                            // The layout height is in pixels, so it is converted to dp with the
                            // current density before it is stored for the fixed-height modifier.
                            titleHeight = result.size.height.toDp()
                        }
                    }
                }
            }
        )
    } else {
        // Continuing the example, minLines and maxLines are both 3 and the height is titleHeight,
        // so the title keeps the size it had on its first layout.
        ScaleText(
            text = text,
            modifier = modifier.height(titleHeight).fillMaxWidth().wrapContentHeight(),
            color = color,
            textAlign = TextAlign.Start,
            style = style,
            minLines = if (measuredLines > 0) measuredLines.coerceAtMost(maxLines) else 1,
            maxLines = if (measuredLines > 0) measuredLines.coerceAtMost(maxLines) else maxLines,
        )
    }

}
