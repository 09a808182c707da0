/*
 * Shows a go-to-top button pinned to the bottom of the screen and driven by the scroll position of
 * the given lazy list, leaving the button out while TalkBack is on. The caller supplies the list
 * state and the callback that runs when the button is clicked.
 */
package com.samsung.android.app.spage.news.ui.template.compose

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource

import com.samsung.android.app.spage.news.ui.compose.accessibility.talkBackStateAsState
import com.samsung.android.app.spage.news.ui.compose.oneui.GoToTopButton
import com.samsung.sesl.compose.foundation.scroll.ScrollTarget
import com.samsung.sesl.compose.foundation.scroll.rememberSeslScrollbarState

@Composable
fun BottomOverlay(
    visible: Boolean,
    listState: LazyListState,
    onGoToTopInvoked: () -> Unit,
) {
    // fillMaxSize followed by wrapContentHeight(Alignment.Bottom) first takes the whole available
    // area, then shrinks the column to its content height and pins it to the bottom edge. The
    // result is that the column's children always sit at the bottom of the screen.
    Column(
        modifier =
            Modifier
                .fillMaxSize()
                .wrapContentHeight(Alignment.Bottom),
    ) {
        AnimatedVisibility(
            visible = visible,
            enter = fadeIn(animationSpec = tween(durationMillis = 200)),
            exit = fadeOut(animationSpec = tween(durationMillis = 200)),
        ) {
        }

        // Read through a delegated State, so the overlay recomposes and adds or drops the button
        // whenever TalkBack is turned on or off.
        val isTalkbackEnabled by talkBackStateAsState()

        // The go-to-top button is hidden while TalkBack is running.
        if (!isTalkbackEnabled) {
            // The scrollbar state is remembered only inside this branch, so it exists only while
            // the button is shown and is dropped while TalkBack runs; ScrollTarget.Predict is the
            // strategy it uses to follow listState.
            val state =
                rememberSeslScrollbarState(
                    scrollState = listState,
                    strategy = ScrollTarget.Predict,
                )
            // The bottom padding comes from the appcompat go-to-top gap dimension, so the button
            // keeps that fixed distance above the bottom edge.
            GoToTopButton(
                state = state,
                modifier = Modifier.fillMaxWidth().wrapContentHeight(Alignment.Bottom).padding(bottom = dimensionResource(androidx.appcompat.R.dimen.sesl_go_to_top_scrollable_view_gap)),
                onGoToTopButtonClicked = onGoToTopInvoked,
            )
        }
    }
}
