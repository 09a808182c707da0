/*
 * Draws the news detail screen's floating pill-shaped bottom bar. A padded Box holds a 44dp Row
 * with a shadow, a background and animated size. The follow button's visibility comes from the
 * caller. The thumbs-up button's visibility comes from a view model flow. The bar reads spacing
 * from NewsDetailBottomBarTheme, so it must be composed inside that theme; otherwise reading the
 * local throws.
 */
package com.samsung.android.app.spage.news.ui.newsdetail.view.floating

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.samsung.android.app.spage.news.ui.newsdetail.viewmodel.NewsDetailViewModel

@Composable
internal fun BottomBar(
    viewModel: NewsDetailViewModel,
    backgroundColor: Color,
    showFollowButton: Boolean,
    publisherLogo: String,
    publisherName: String,
) {
    // Collection follows the lifecycle, and each new value recomposes the Row so the thumbs-up
    // button appears or disappears.
    val showThumbsUpButton by viewModel.thumbsUpButtonVisible.collectAsStateWithLifecycle()

    Box(
        modifier = Modifier.wrapContentHeight()
            .padding(
                start = 20.dp,
                end = 20.dp,
                bottom = 20.dp
            )
    ) {
        // The 22dp corner radius is half the 44dp height, so both ends are fully round.
        // animateContentSize smooths width changes when buttons are added or removed.
        Row(
            modifier = Modifier.wrapContentWidth()
                .height(44.dp)
                .shadow(
                    elevation = 4.dp,
                    shape = RoundedCornerShape(22.dp)
                )
                .background(
                    color = backgroundColor,
                    shape = RoundedCornerShape(22.dp)
                )
                .animateContentSize(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Without the follow button, a spacer takes its place so the leading edge gets the
            // same padding as the trailing spacer below.
            if (showFollowButton) {
                NewsDetailFollowButton(
                    vm = viewModel,
                    logoUrl = publisherLogo,
                    name = publisherName
                )
            } else {
                Spacer(modifier = Modifier.width(NewsDetailBottomBarTheme.config.paddingHorizontal))
            }
            if (showThumbsUpButton) {
                NewsDetailThumbsUpButton(viewModel = viewModel)
            }
            // The font and menu buttons are shown in every state and stay at the end, before the
            // closing padding.
            NewsDetailFontButton(vm = viewModel)
            NewsDetailMenuButton(viewModel = viewModel)
            Spacer(modifier = Modifier.width(NewsDetailBottomBarTheme.config.paddingHorizontal))
        }
    }
}
