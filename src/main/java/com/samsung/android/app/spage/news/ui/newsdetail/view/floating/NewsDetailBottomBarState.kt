/*
 * Holds the Compose snapshot state of the news detail floating bottom bar and draws the bar into
 * the fragment binding's ComposeView. The caller calls initialize to read follow and like state
 * from the view model, setEnabled to toggle the follow button, and show or hide to change
 * visibility. bind sets content that copies isVisible into a local state and draws BottomBar
 * inside NewsDetailBottomBarTheme. Because every field is snapshot state, each of these calls
 * recomposes the bound content.
 */
package com.samsung.android.app.spage.news.ui.newsdetail.view.floating

import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.graphics.Color
import com.samsung.android.app.spage.databinding.FragmentNewsDetailBinding
import com.samsung.android.app.spage.news.ui.newsdetail.viewmodel.NewsDetailViewModel

/**
 * The bar shows once it is shown and initialize has run; its follow button shows when follow is
 * enabled.
 */
class NewsDetailBottomBarState(
    private val viewModel: NewsDetailViewModel,
) {
    /**
     * Only show and hide change this.
     */
    var isVisible by mutableStateOf(value = false)
        private set
    var isFollowEnabled by mutableStateOf(value = false)
        private set
    /**
     * Lets onFollowClick count at most once until show clears it.
     */
    private var isTriggered by mutableStateOf(value = false)
    private var isInitialized by mutableStateOf(value = false)

    private var isFollowed by mutableStateOf(value = false)
    private var isLiked by mutableStateOf(value = false)

    fun initialize() {
        isInitialized = true
        // A null follow state from the view model counts as not followed.
        isFollowed = viewModel.isFollowedPublisher ?: false
        // Reads the flow's value once, so later emissions of isLikedFlow are not copied here.
        isLiked = viewModel.isLikedFlow.value
    }

    fun setEnabled(enabled: Boolean) {
        isFollowEnabled = enabled
    }

    /**
     * Triggers the bottom bar only when:
     * 1. it has not been triggered before, e.g. [isTriggered] == false.
     * 2. [isVisible] is false.
     */
    fun onFollowClick() {
        // For example, while hidden, the first click raises followCount by one and sets
        // isTriggered, and a second click returns early; while visible, every click returns early.
        if (isTriggered || isVisible) return
        isTriggered = true
        viewModel.followCount += 1
    }

    fun show() {
        isVisible = true
        // Clears the guard, so after the next hide a click counts again.
        isTriggered = false
    }

    fun hide() {
        isVisible = false
    }

    fun bind(binding: FragmentNewsDetailBinding) {
        binding.composeView.setContent {
            var isShown by remember { mutableStateOf(false) }

            // Keyed on Unit, so it starts once per composition of this content; snapshotFlow emits
            // on each change of isVisible, and writing isShown recomposes the block below.
            LaunchedEffect(Unit) {
                snapshotFlow { isVisible }
                    .collect {
                        isShown = it
                    }
            }

            // Nothing is drawn until initialize has run, even if show was called first.
            if (isShown && isInitialized) {
                // The bar takes the publisher's colour; a light one gets the dark icons.
                NewsDetailBottomBarTheme(isWhiteTheme = viewModel.isLightTheme) {
                    BottomBar(
                        viewModel = viewModel,
                        backgroundColor = Color(viewModel.themeColorValue),
                        showFollowButton = isFollowEnabled,
                        publisherLogo = viewModel.publisherLogo.orEmpty(),
                        publisherName = viewModel.publisherName.orEmpty(),
                    )
                }
            }
        }
    }
}
