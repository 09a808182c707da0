/*
 * Draws the thumbs-up button on an article card, which reflects the article's current thumbs-up
 * state and reports taps as a UI event. The public composable wraps a tooltip icon button around a
 * private icon composable. Both build the same spoken label from the localized thumbs-up string
 * plus an on or off state string. The icon resource and its tint are chosen from
 * articleData.thumbsUp. A tap only sends ArticleThumbUpClicked to onSectionEvent and changes
 * nothing here, so the icon changes only when it is recomposed with articleData whose thumbsUp
 * differs.
 */
package com.samsung.android.app.spage.news.ui.template.compose

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.unit.times
import androidx.compose.ui.unit.Dp
import com.samsung.android.app.spage.DrawableResources
import com.samsung.android.app.spage.SpageStringIds
import com.samsung.android.app.spage.news.domain.common.entity.ArticleData
import com.samsung.android.app.spage.news.ui.compose.oneui.SeslIconButtonWithTooltip
import com.samsung.android.app.spage.news.ui.template.event.ArticleClickEvent
import com.samsung.android.app.spage.news.ui.template.event.UiEvent
import com.samsung.android.app.spage.news.ui.template.model.CardStyle
import com.samsung.android.app.spage.news.ui.template.model.actionIconColor
import com.samsung.android.app.spage.news.ui.template.model.thumbsUpIconColor
import com.samsung.android.app.spage.news.ui.template.theme.getTemplateDimens

/**
 * The default iconSpacing and iconPadding come from the template dimens. In ThumbsUpIcon,
 * iconSpacing becomes the size left for the glyph and iconPadding the margin around it.
 */
@Composable
internal fun CardThumbUpButton(
    modifier: Modifier = Modifier,
    articleData: ArticleData,
    themeType: CardStyle,
    isDarkBackground: Boolean,
    iconSpacing: Dp = getTemplateDimens().thumbsUpIconSpacing,
    iconPadding: Dp = getTemplateDimens().thumbsUpIconPadding,
    onSectionEvent: (UiEvent) -> Unit,
) {
    val context = LocalContext.current
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center,
    ) {
        // Computed once and used for both the tooltip and the content description, so the two
        // always show the same label.
        val tooltipText = getThumbsUpLabel(context)

        SeslIconButtonWithTooltip(
            onClick = { dispatchThumbUpEvent(onSectionEvent, articleData) },
            tooltipText = tooltipText,
            contentDescription = "${tooltipText}, ${getThumbsUpStateText(context, articleData)}",
        ) {
            ThumbsUpIcon(
                articleData = articleData,
                context = context,
                iconSpacing = iconSpacing,
                iconPadding = iconPadding,
                themeType = themeType,
                isDarkBackground = isDarkBackground,
            )
        }
    }
}

@Composable
private fun ThumbsUpIcon(
    articleData: ArticleData,
    context: Context,
    iconSpacing: Dp,
    iconPadding: Dp,
    themeType: CardStyle,
    isDarkBackground: Boolean,
) {
    // The icon box is the glyph plus padding on both sides: with iconPadding 4.dp and iconSpacing
    // 16.dp, size gives 24.dp and padding(iconPadding) leaves 16.dp for the drawing.
    // clearAndSetSemantics removes this icon from accessibility, so the button's description is
    // the one announced.
    Icon(
        painter = painterResource(id = getThumbsUpIconRes(articleData.thumbsUp)),
        contentDescription = "${getThumbsUpLabel(context)}, ${getThumbsUpStateText(context, articleData)}",
        modifier =
            Modifier
                .size(2 * iconPadding + iconSpacing)
                .padding(iconPadding)
                .clearAndSetSemantics { },
        tint =
            if (articleData.thumbsUp) {
                // The selected state takes the thumbs-up color and the unselected state the normal
                // action color, and both may vary with background darkness and the article's image
                // URL.
                themeType.thumbsUpIconColor(isDarkBackground, articleData.imageUrl)
            } else {
                themeType.actionIconColor(isDarkBackground, articleData.imageUrl)
            },
    )
}

/**
 * Only forwards the click; any toggling of thumbsUp is left to whoever handles the event.
 */
private fun dispatchThumbUpEvent(
    onSectionEvent: (UiEvent) -> Unit,
    articleData: ArticleData,
) {
    onSectionEvent(ArticleClickEvent.ArticleThumbUpClicked(articleData))
}

private fun getThumbsUpLabel(context: Context): String = context.getString(SpageStringIds.thumbs_up)

private fun getThumbsUpIconRes(thumbsUp: Boolean): Int =
    if (thumbsUp) {
        DrawableResources.thumbsup_selected
    } else {
        DrawableResources.thumbsup_unselected
    }

/**
 * Used as the suffix after the label, so a description reads as the label, a comma, then the on or
 * off string.
 */
private fun getThumbsUpStateText(
    context: Context,
    articleData: ArticleData,
): String =
    if (articleData.thumbsUp) {
        context.getString(SpageStringIds.on)
    } else {
        context.getString(SpageStringIds.off)
    }
