/*
 * Maps each CardStyle to the colors, color filters and background modifiers a card draws with, as
 * composable extension functions. Most results come from the palette returned by
 * getTemplateColors. Only DynamicColorBackgroundCard derives its colors from the article image,
 * through the extractColor helpers. The when expressions name every style with no else branch, so
 * adding a style means adding a branch to each of them.
 */
package com.samsung.android.app.spage.news.ui.template.model

import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import com.samsung.android.app.spage.news.domain.common.entity.ArticleData
import com.samsung.android.app.spage.news.ui.compose.util.extractColorToBg
import com.samsung.android.app.spage.news.ui.compose.util.extractColorToSubText
import com.samsung.android.app.spage.news.ui.compose.util.extractColorToText
import com.samsung.android.app.spage.news.ui.template.theme.getTemplateColors

/**
 * Selection takes priority over style: a selected card gets thumbsUpSelected even when it is a
 * DynamicColorBackgroundCard. The image is used only for unselected dynamic-card icons.
 */
@Composable
fun CardStyle.thumbsUpIconColor(
    isSelected: Boolean,
    imageUrl: String,
): Color =
    when {
        isSelected ->
            getTemplateColors().thumbsUpSelected
        else ->
            when (this) {
                CardStyle.AlphaBlending ->
                    getTemplateColors().thumbsUpAlpha
                CardStyle.DynamicColorBackgroundSection,
                CardStyle.Normal,
                ->
                    getTemplateColors().thumbsUp
                // Uses the image-derived text color, the same color this style gives the title and
                // the publisher text.
                CardStyle.DynamicColorBackgroundCard ->
                    extractColorToText(imageUrl)
            }
    }

/**
 * imageUrl may be null here, unlike in the other color functions, so callers that only pass
 * isSelected still get a color.
 */
@Composable
fun CardStyle.timeAgoColor(
    isSelected: Boolean,
    imageUrl: String? = null,
): Color =
    when {
        isSelected ->
            getTemplateColors().timeAgoSelected
        else ->
            when (this) {
                CardStyle.AlphaBlending ->
                    getTemplateColors().timeAgoAlpha
                CardStyle.DynamicColorBackgroundSection,
                CardStyle.Normal,
                ->
                    getTemplateColors().timeAgo
                // Also passes the palette's timeAgo color along with the possibly null URL, which
                // the call in actionIconColor does not do.
                CardStyle.DynamicColorBackgroundCard ->
                    extractColorToSubText(imageUrl, getTemplateColors().timeAgo)
            }
    }

@Composable
fun CardStyle.actionIconColor(
    isSelected: Boolean,
    imageUrl: String,
): Color =
    when {
        isSelected ->
            getTemplateColors().actionIconSelected
        else ->
            when (this) {
                CardStyle.AlphaBlending ->
                    getTemplateColors().actionIconAlpha
                CardStyle.DynamicColorBackgroundSection,
                CardStyle.Normal,
                ->
                    getTemplateColors().actionIcon
                // Takes the image-derived sub-text color, so action icons match the time-ago text
                // on a dynamic card.
                CardStyle.DynamicColorBackgroundCard ->
                    extractColorToSubText(imageUrl)
            }
    }

/**
 * The dynamic card paints its extracted color behind the content with drawBehind. Every other
 * style uses Modifier.background with the palette background color.
 */
@Composable
fun CardStyle.contentBackground(articleData: ArticleData): Modifier {
    if (this == CardStyle.DynamicColorBackgroundCard) {
        val contentBackground = extractColorToBg(articleData.imageUrl)
        return Modifier.drawBehind {
            drawRect(contentBackground)
        }
    } else {
        val color =
            when (this) {
                CardStyle.AlphaBlending,
                CardStyle.DynamicColorBackgroundSection,
                CardStyle.Normal,
                -> getTemplateColors().background
                // This branch is never reached, because the if above already returned for this
                // style. It exists so that the when expression covers every style.
                CardStyle.DynamicColorBackgroundCard -> Color.Unspecified
            }
        return Modifier.background(color)
    }
}

/**
 * Returns a tint or null. The dynamic card is always tinted with the image-derived text color, and
 * the other styles use the palette's publisherLogo.
 */
@Composable
fun CardStyle.getPublisherLogoColor(imageUrl: String): ColorFilter? {
    when (this) {
        CardStyle.AlphaBlending,
        CardStyle.DynamicColorBackgroundSection,
        CardStyle.Normal,
        -> {
            // No tint when publisherLogo is Unspecified
            if (getTemplateColors().publisherLogo != Color.Unspecified) {
                return ColorFilter.tint(getTemplateColors().publisherLogo)
            }
            return null
        }

        CardStyle.DynamicColorBackgroundCard -> return ColorFilter.tint(extractColorToText(imageUrl))
    }
}

/**
 * Unlike the icon colors, this takes no selected state, so selection does not change the publisher
 * text color.
 */
@Composable
fun CardStyle.getPublisherTextColor(imageUrl: String): Color =
    when (this) {
        CardStyle.AlphaBlending,
        CardStyle.DynamicColorBackgroundSection,
        CardStyle.Normal,
        -> getTemplateColors().publisherText
        CardStyle.DynamicColorBackgroundCard -> extractColorToText(imageUrl)
    }

/**
 * Whether this card style takes its colors from the article image.
 */
@Composable
fun CardStyle.shouldExtractColorFromImage(): Boolean =
    this == CardStyle.DynamicColorBackgroundCard ||
        this == CardStyle.DynamicColorBackgroundSection

/**
 * DynamicColorBackgroundSection uses the palette title color like Normal, even though
 * shouldExtractColorFromImage is true for it; only the card style reads the image.
 */
@Composable
fun CardStyle.getTitleColor(imageUrl: String): Color =
    when (this) {
        CardStyle.AlphaBlending,
        CardStyle.DynamicColorBackgroundSection,
        CardStyle.Normal,
        -> getTemplateColors().title
        CardStyle.DynamicColorBackgroundCard -> extractColorToText(imageUrl)
    }

/**
 * The colour filter of a full card's image (written from FullCard, its one caller): no style tints
 * the picture; the styles differ in the colours drawn around it.
 */
fun CardStyle.imageColorFilter(): ColorFilter? = null
