/*
 * Draws the cover's next button as a fixed-size rounded box anchored to the bottom center of the
 * enclosing Box, with a centered label.
 */
package com.samsung.android.app.spage.news.ui.following.cover.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextAlign

import com.samsung.android.app.spage.news.ui.compose.modifier.bounceClickable
import com.samsung.android.app.spage.news.ui.compose.modifier.BounceFeedbackType
import com.samsung.android.app.spage.news.ui.compose.theme.OneUiFont
import com.samsung.android.app.spage.news.ui.compose.util.toSp
import com.samsung.android.app.spage.SpageStringIds

/**
 * Must be called inside a BoxScope, because align(Alignment.BottomCenter) needs the parent Box. In
 * FollowingCoverMain it overlays the list.
 */
@Composable
internal fun BoxScope.FollowingCoverNextButton(
    onClick: () -> Unit,
) {
    // Modifier order matters here. Padding comes before size, so the bottom gap lies outside the
    // 296 by 44 dp default button. The click handler sits outside the clip, while the background
    // is drawn inside the rounded clip. With the default nextRadius of 22 dp, which is half the 44
    // dp height, the button has pill-shaped ends.
    Box(
        Modifier
            .padding(bottom = FollowingCoverTheme.dimen.nextPaddingBottom)
            .size(FollowingCoverTheme.dimen.nextWidth, FollowingCoverTheme.dimen.nextHeight)
            .align(Alignment.BottomCenter)
            .bounceClickable(
                role = Role.Button,
                feedbackType = BounceFeedbackType.Button,
            ) { onClick() }
            .clip(RoundedCornerShape(FollowingCoverTheme.dimen.nextRadius))
            .background(FollowingCoverTheme.color.nextButtonBackground),
        contentAlignment = Alignment.Center,
    ) {
        NextButton()
    }
}

/**
 * The label comes from the option_next string. Its size is derived from the Dp nextTextSize, 17 dp
 * by default, through toSp.
 */
@Composable
internal fun NextButton() {
    // The explicit fontSize and color take precedence over the style's, so only its
    // other attributes apply.
    Text(
        text = stringResource(SpageStringIds.option_next),
        modifier = Modifier.wrapContentSize(Alignment.Center),
        fontSize = FollowingCoverTheme.dimen.nextTextSize.toSp(),
        color = FollowingCoverTheme.color.nextButtonText,
        textAlign = TextAlign.Center,
        style = OneUiFont.sec600,
    )
}
