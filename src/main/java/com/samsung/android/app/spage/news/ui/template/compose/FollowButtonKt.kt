/*
 * Draws a transparent, pill-shaped follow button whose border and label share one colour. Two
 * public entry points feed the shared private pill. The section header version sends a header
 * follow event on click and picks its colour from its highlight and following flags. The mini page
 * version takes a plain click callback and picks a palette from its inverse and background flags.
 * Sizes come from dimension resources, except the fixed 14 dp by 5 dp content padding.
 */
package com.samsung.android.app.spage.news.ui.template.compose

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.unit.dp

import com.samsung.android.app.spage.DimenResourceIds
import com.samsung.android.app.spage.R
import com.samsung.android.app.spage.SpageStringIds
import com.samsung.android.app.spage.news.ui.compose.ScaleText
import com.samsung.android.app.spage.news.ui.compose.oneui.OneUiButton
import com.samsung.android.app.spage.news.ui.compose.theme.OneUiFont
import com.samsung.android.app.spage.news.ui.compose.util.dimensionPixelSizeResource
import com.samsung.android.app.spage.news.ui.compose.util.scaledPixelResource
import com.samsung.android.app.spage.news.ui.template.event.HeaderClickEvent
import com.samsung.android.app.spage.news.ui.template.event.UiEvent
import com.samsung.android.app.spage.news.ui.template.theme.DarkColors
import com.samsung.android.app.spage.news.ui.template.theme.LightColors
import com.samsung.android.app.spage.news.ui.template.theme.PillShape
import com.samsung.android.app.spage.news.ui.template.theme.templateColors

/**
 * Section header pill. When hidden is true it returns before emitting anything, so it takes no
 * space and no click can reach onSectionEvent. Its label is always the follow string, even while
 * following, so only the colour shows the following state.
 */
@Composable
fun FollowButton(
    modifier: Modifier = Modifier,
    following: Boolean,
    onSectionEvent: (UiEvent) -> Unit,
    hidden: Boolean,
    highlighted: Boolean = false
) {
    if (hidden) return

    FollowPill(
        modifier = modifier,
        onClick = { onFollowClicked(onSectionEvent) },
        color = getTextAndBorderColor(
            highlighted = highlighted,
            following = following
        ),
        text = stringResource(SpageStringIds.follow),
    )
}

/**
 * The follow pill itself, for both buttons.
 */
@Composable
private fun FollowPill(modifier: Modifier, onClick: () -> Unit, color: Color, text: String) {
    // The container is transparent, so only the border and the label carry the chosen colour.
    // wrapContentHeight lets the pill size to its content rather than stretch.
    OneUiButton(
        onClick = onClick,
        modifier = modifier.wrapContentHeight(),
        colors = ButtonDefaults.buttonColors(
            containerColor = Color.Transparent
        ),
        minWidth = dimensionPixelSizeResource(DimenResourceIds.follow_button_min_width),
        minHeight = dimensionPixelSizeResource(DimenResourceIds.follow_button_min_height),
        border = BorderStroke(
            width = dimensionPixelSizeResource(DimenResourceIds.follow_button_stroke_width),
            color = color
        ),
        shape = PillShape,
        contentPadding = PaddingValues(horizontal = 14.dp, vertical = 5.dp),
    ) {
        // includeFontPadding = false drops the platform's extra font padding above and below the
        // glyphs.
        ScaleText(
            text = text,
            style = OneUiFont.sec700.copy(
                color = color, fontSize = scaledPixelResource(id = DimenResourceIds.following_recommend_follow_button_text_size),
                platformStyle = PlatformTextStyle(includeFontPadding = false)
            )
        )
    }
}

/**
 * The mini page's follow pill: it reads Following once followed, Follow before. Its colours are the
 * light theme's where [isInverse] (a light toolbar in the dark theme), the dark theme's on a dark
 * background, else the theme's.
 */
@Composable
fun FollowButton(
    isDarkBackground: Boolean,
    onClick: () -> Unit,
    isFollowed: Boolean,
    isInverse: Boolean,
) {
    // isInverse is checked first. For example, with isInverse and isDarkBackground both true, the
    // result is LightColors, not DarkColors.
    val colors = if (isInverse) LightColors else if (isDarkBackground) DarkColors else templateColors
    FollowPill(
        modifier = Modifier,
        onClick = onClick,
        color = if (isFollowed) colors.followingButtonColor else colors.followButtonColor,
        text = stringResource(if (isFollowed) R.string.following else SpageStringIds.follow),
    )
}

/**
 * highlighted wins over following. With both true, the result is the light theme's follow colour,
 * not a following colour.
 */
@Composable
private fun getTextAndBorderColor(
    highlighted: Boolean,
    following: Boolean
): Color = when {
    highlighted -> LightColors.followButtonColor
    following -> templateColors.followingButtonColor
    else -> templateColors.followButtonColor
}

/**
 * Always sends the same HeaderFollowButtonClicked event, which carries no following state. The
 * handler must know whether this click follows or unfollows.
 */
private fun onFollowClicked(
    onSectionEvent: (UiEvent) -> Unit
) {
    onSectionEvent(HeaderClickEvent.HeaderFollowButtonClicked)
}
