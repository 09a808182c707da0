/*
 * Renders a news article as a wide horizontal card, with a cropped image on the left and a text
 * column on the right. WideCard checks that the section item is an ArticleData, places the image
 * and WideCardContent side by side, and turns a tap anywhere on the card into an
 * ArticleCardClicked event. WideCardContent stacks the publisher logo, title, a spacer and an
 * info-and-menu row in a ConstraintLayout, and passes the same event callback down to the
 * thumbs-up and more buttons. Colors for the logo, name, title and time come from the CardStyle,
 * each given the article's image URL.
 */
package com.samsung.android.app.spage.news.ui.template.compose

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
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.samsung.android.app.spage.news.domain.common.entity.ArticleData
import com.samsung.android.app.spage.news.domain.common.entity.SectionItem2
import com.samsung.android.app.spage.news.ui.compose.ScaleText
import com.samsung.android.app.spage.news.ui.compose.modifier.bounceClickable
import com.samsung.android.app.spage.news.ui.compose.util.ErrorText
import com.samsung.android.app.spage.news.ui.template.compose.thumbup.CardThumbsUpAndMoreButton
import com.samsung.android.app.spage.news.ui.template.event.ArticleClickEvent
import com.samsung.android.app.spage.news.ui.template.event.UiEvent
import com.samsung.android.app.spage.news.ui.template.extension.getNoImageBgColor
import com.samsung.android.app.spage.news.ui.template.extension.toSummaryText
import com.samsung.android.app.spage.news.ui.template.model.CardStyle
import com.samsung.android.app.spage.news.ui.template.model.contentBackground
import com.samsung.android.app.spage.news.ui.template.model.getPublisherLogoColor
import com.samsung.android.app.spage.news.ui.template.model.getPublisherTextColor
import com.samsung.android.app.spage.news.ui.template.model.getTitleColor
import com.samsung.android.app.spage.news.ui.template.model.shouldExtractColorFromImage
import com.samsung.android.app.spage.news.ui.template.theme.getLazyMediumShape
import com.samsung.android.app.spage.news.ui.template.theme.getTemplateDimens
import com.samsung.android.app.spage.news.ui.template.theme.getTemplateTypographies

/**
 * Wide card Compose UI layout
 * The image is shown on the left and the content is arranged vertically in the right portion.
 * @param modifier modifier
 * @param articleData ArticleData
 * @param cardStyle card style
 * @param onSectionEvent onSectionEvent
 */
@Composable
fun WideCard(
    modifier: Modifier = Modifier,
    articleData: SectionItem2,
    cardStyle: CardStyle = CardStyle.Normal,
    onSectionEvent: (UiEvent) -> Unit,
) {
    // Only ArticleData items can be drawn, because the image URL, title and published time are
    // read from it; any other SectionItem2 falls through to the error branch.
    if (articleData is ArticleData) {
        // The clip is applied before bounceClickable, so the click area and its feedback follow
        // the card's rounded shape. The whole row, not each child, owns the click.
        Row(
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start,
            modifier = modifier
                .fillMaxWidth()
                .height(IntrinsicSize.Min)
                .clip(getLazyMediumShape())
                .bounceClickable { onSectionEvent(ArticleClickEvent.ArticleCardClicked(articleData)) },
        ) {
            // Image and content take width in a 2:1 ratio, and their aspect ratios make both the
            // same height. For a 360dp row, the image is 240dp wide and 240·9/16 = 135dp tall, and
            // the content is 120dp wide and 120·9/8 = 135dp tall.
            CardImage(
                modifier = Modifier
                    .weight(2f)
                    .background(articleData.sectionType.getNoImageBgColor())
                    .aspectRatio(16f / 9f),
                imageUrl = articleData.imageUrl,
                contentScale = ContentScale.Crop,
                extractColor = cardStyle.shouldExtractColorFromImage(),
            )
            // The card style's content background is chained first so it fills the whole content
            // cell. maxLines is Int.MAX_VALUE here, so the title is bounded by the fixed cell
            // height, not by a line count.
            WideCardContent(
                modifier = Modifier
                    .then(cardStyle.contentBackground(articleData))
                    .weight(1f)
                    .aspectRatio(8f / 9f),
                data = articleData,
                style = getTemplateTypographies().titleMedium,
                maxLines = Int.MAX_VALUE,
                cardStyle = cardStyle,
                onEvent = onSectionEvent,
            )
        }
    } else {
        // The message includes the runtime class's simple name, to show which item type reached
        // this card.
        ErrorText { "WideCard: It's not a ArticleData item. ${articleData::class.java.simpleName}" }
    }
}

/**
 * Fills the height its parent gives it. The bottom inset is the card padding minus
 * textVerticalPadding, because the info row adds textVerticalPadding on each side through its
 * minimum height, which keeps the visible bottom gap near cardContentPadding.
 */
@Composable
fun WideCardContent(
    modifier: Modifier = Modifier,
    data: ArticleData,
    style: TextStyle = getTemplateTypographies().titleMedium,
    maxLines: Int = 5,
    cardStyle: CardStyle = CardStyle.Normal,
    onEvent: (UiEvent) -> Unit,
) {
    ConstraintLayout(
        modifier = modifier
            .fillMaxHeight()
            .semantics(mergeDescendants = true) {
                // The container merges its descendants and speaks a single summary, while each
                // child below clears its own semantics, so a screen reader announces the card once
                // instead of every text piece.
                contentDescription = data.toSummaryText()
            }
            .padding(
                top = getTemplateDimens().cardContentPadding,
                bottom = getTemplateDimens().cardContentPadding - getTemplateDimens().textVerticalPadding,
            ),
    ) {
        // The second reference is created but not constrained to anything.
        val (logo, unusedRef, title, body, action) = createRefs()

        // The logo sits at the top-start corner and anchors the title, which is linked below it.
        Box(
            modifier = Modifier
                .constrainAs(logo) {
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                }
                .padding(horizontal = getTemplateDimens().cardContentPadding)
                .clearAndSetSemantics { },
        ) {
            // Both colors depend on the card style and the image URL, so the same publisher can be
            // tinted differently on image-derived styles.
            val logoColor = cardStyle.getPublisherLogoColor(data.imageUrl)
            val nameColor = cardStyle.getPublisherTextColor(data.imageUrl)

            PublisherLogoOrName(articleData = data, tint = logoColor, textColor = nameColor)
        }
        // The title is stretched between the parent's start and end and sits vertically between
        // the logo and the spacer. Its overflow is ellipsized when it runs out of room.
        ScaleText(text = data.title,
            modifier = Modifier
                .fillMaxWidth()
                .constrainAs(title) {
                    top.linkTo(logo.bottom)
                    bottom.linkTo(body.top)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    // fillToConstraints lets the title's width come from the start and end links
                    // rather than from its text.
                    width = Dimension.fillToConstraints
                }
                .padding(horizontal = getTemplateDimens().cardContentPadding)
                .clearAndSetSemantics { },
            color = cardStyle.getTitleColor(data.imageUrl),
            maxLines = maxLines,
            overflow = TextOverflow.Ellipsis,
            style = style)
        // The spacer's top padding is 8dp minus textVerticalPadding. For example, with a
        // textVerticalPadding of 2dp the visible gap above the info row comes out to about 8dp,
        // because the row adds that text padding back.
        Spacer(modifier = Modifier
            .padding(top = 8.dp - getTemplateDimens().textVerticalPadding)
            .constrainAs(body) {
                top.linkTo(title.bottom)
                bottom.linkTo(action.top)
            })
        // The action row is pinned to the parent bottom only, so it stays at the foot of the card
        // whatever the title length, and the spacer and title are laid out up from it.
        Column(modifier = Modifier.constrainAs(action) {
            bottom.linkTo(parent.bottom)
        }) {
            // TimeAgo takes the remaining width through weight(1f), which leaves the menu icons
            // their natural size. The menu receives onEvent, so thumbs-up and more actions reach
            // the same handler as the card click.
            CardContentInfoAndMenuIcons(
                contentInfo = {
                    TimeAgo(
                        Modifier
                            .clearAndSetSemantics { }
                            .weight(1f)
                            .defaultMinSize(
                                minHeight = getTemplateDimens().infoRowHeight + getTemplateDimens().textVerticalPadding * 2,
                            ),
                        publishedTime = data.publishedTime,
                        imageUrl = data.imageUrl,
                        cardStyle = cardStyle,
                    )
                },
                menuIcons = {
                    CardThumbsUpAndMoreButton(articleData = data, isCompact = false, cardStyle = cardStyle, onSectionEvent = onEvent)
                },
            )
        }
    }
}
