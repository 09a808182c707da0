/*
 * Builds the onboarding welcome-and-legal screen. The screen composable collects loading and UI
 * state from two view models and passes them into a layout that stacks a scrollable body above an
 * animated button bar. A ScrollState created at the top is shared by both halves. The body reports
 * whether it can still scroll forward, and that flag decides whether the bar shows a more button,
 * whose click animates the same ScrollState to its end. Legal-text clicks and bar events travel up
 * through onEvent to the welcome view model's notifyEvent.
 */
package com.samsung.android.app.spage.news.ui.onboarding.view.compose

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.Dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.samsung.android.app.spage.news.ui.compose.oneui.LoadingIndicator
import com.samsung.android.app.spage.news.ui.onboarding.event.WelcomeEvent
import com.samsung.android.app.spage.news.ui.onboarding.entity.WelcomeState
import com.samsung.android.app.spage.news.ui.onboarding.view.compose.theme.OnBoardingDisplayInfo
import com.samsung.android.app.spage.news.ui.onboarding.view.compose.theme.onBoardingDisplayInfo
import com.samsung.android.app.spage.news.ui.onboarding.view.compose.theme.OnboardingTheme
import com.samsung.android.app.spage.news.ui.onboarding.viewmodel.OnBoardingViewModel
import com.samsung.android.app.spage.news.ui.onboarding.viewmodel.WelcomeBodyContent
import com.samsung.android.app.spage.news.ui.onboarding.viewmodel.OnBoardingWelcomeViewModel

import kotlinx.coroutines.launch

/**
 * The body gets weight 1F, so it takes whatever height the button bar leaves free. canScroll is
 * local state written by the body's callback and read by the bar, so the more button shows only
 * while content remains below.
 */
@Composable
fun OobeWelcomeAndLegalLayout(
    modifier: Modifier = Modifier,
    benefits: List<WelcomeBodyContent>,
    scrollState: ScrollState,
    isSignedIn: Boolean,
    isLoading: Boolean,
    onMoreClick: () -> Unit,
    uiState: WelcomeState?,
    onEvent: (WelcomeEvent) -> Unit,
) {
    val displayInfo = onBoardingDisplayInfo()
    val canScroll = remember { mutableStateOf(false) }
    // This is the display width times a percentage dimen, added to the base horizontal padding on
    // each side of the body. For example, a width of 400 dp at 0.05 adds 20 dp per side.
    val iconHeight =
        displayInfo.widthSize * OnboardingTheme.dimens.screenPaddingHorizontalPercent

    Column(
        modifier = modifier.fillMaxSize()
    ) {
        WelcomeScrollableLayout(
            welcomeState = uiState,
            displayInfo = displayInfo,
            benefits = benefits,
            scrollState = scrollState,
            modifier = Modifier
                .weight(1F)
                .padding(
                    horizontal = OnboardingTheme.dimens.screenPaddingHorizontal + iconHeight
                ),
            onEvent = onEvent,
            onCanScrollChanged = { isCanScroll ->
                canScroll.value = isCanScroll
            }
        )

        // Both the visibility flag and the elvis return guard against a null uiState. The return
        // also covers the exit animation, when the content can still compose after uiState has
        // become null.
        AnimatedVisibility(visible = uiState != null) {
            WelcomeButtonLayout(
                state = uiState ?: return@AnimatedVisibility,
                showCloseButton = isSignedIn,
                isLoading = isLoading,
                showMoreButton = canScroll.value,
                onOnBoardingWelcomeEvent = onEvent,
                onMoreAction = onMoreClick
            )
        }
    }
}

@Composable
fun OobeWelcomeAndLegalScreen(
    modifier: Modifier = Modifier,
    welcomeViewModel: OnBoardingWelcomeViewModel,
    onBoardingViewModel: OnBoardingViewModel,
    isSignedIn: Boolean
) {
    val coroutineScope = rememberCoroutineScope()
    val scrollState = rememberScrollState()
    // Collection is lifecycle-aware, so loading updates are not gathered while the lifecycle is
    // below STARTED.
    val isLoadingState = onBoardingViewModel.loadingState.collectAsStateWithLifecycle()

    // Scrolls the welcome content to its end.
    val onMoreClick: () -> Unit = {
        coroutineScope.launch {
            // maxValue is the full scroll range in pixels, so this lands at the bottom of the
            // body. There canScrollForward turns false and the more button is hidden again.
            scrollState.animateScrollTo(scrollState.maxValue)
        }
    }

    // Observe the state using the property delegate.
    val state by welcomeViewModel.uiState.collectAsStateWithLifecycle()

    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        // The same loading flag picks this modifier, is passed to the bar as isLoading, and
        // decides whether the indicator is drawn.
        val modifierWithLoading = if (isLoadingState.value) {
            Modifier.pointerInput(Unit) {
            }
        } else {
            Modifier
        }

        OobeWelcomeAndLegalLayout(
            modifier = modifierWithLoading,
            benefits = welcomeViewModel.benefits,
            scrollState = scrollState,
            isSignedIn = isSignedIn,
            isLoading = isLoadingState.value,
            onMoreClick = onMoreClick,
            uiState = state,
            onEvent = { welcomeViewModel.notifyEvent(it) },
        )

        // Declared after the layout inside the centered Box, so the indicator draws above the
        // layout in the middle of the screen.
        if (isLoadingState.value) {
            LoadingIndicator()
        }
    }
}

@Composable
fun WelcomeScrollableLayout(
    welcomeState: WelcomeState?,
    displayInfo: OnBoardingDisplayInfo,
    benefits: List<WelcomeBodyContent>,
    scrollState: ScrollState,
    modifier: Modifier = Modifier,
    onEvent: (WelcomeEvent) -> Unit,
    onCanScrollChanged: (Boolean) -> Unit,
) {
    // The raw float of heightSize drives two values: the title fontSize and the spacer height. For
    // a value of 800, the spacer is 800 × 0.088 = 70.4 dp.
    val iconSize = displayInfo.heightSize.value
    val canScrollForward = scrollState.canScrollForward

    // The effect is keyed on the value read during composition, so it reruns only when the flag
    // flips and reports the new state upward. Reading it here also makes this composable recompose
    // whenever the flag changes.
    LaunchedEffect(canScrollForward) {
        onCanScrollChanged(scrollState.canScrollForward)
    }

    Column(
        modifier = modifier
            .fillMaxWidth()
            .verticalScroll(scrollState)
    ) {
        WelcomeAppTitle(
            fontSize = iconSize
        )

        WelcomeBodyLayout(
            modifier = Modifier,
            contentList = benefits
        )

        Spacer(
            modifier = Modifier.height(
                height = Dp(value = iconSize * 0.088F)
            )
        )

        Spacer(modifier = Modifier.weight(weight = 1F))
        // The legal description appears only once a state exists. Each click wraps its consent
        // type in OnLegalTextClicked before passing it up.
        if (welcomeState != null) {
            WelcomeBottomDescriptionLayout(
                state = welcomeState,
                onClickLegalText = { consentType ->
                    onEvent(WelcomeEvent.OnLegalTextClicked(type = consentType))
                }
            )
        }

    }
}
