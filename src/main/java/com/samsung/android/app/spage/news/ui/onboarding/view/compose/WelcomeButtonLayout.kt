/*
 * Builds the bottom button area of the onboarding welcome screen. The state-driven
 * WelcomeButtonLayout turns a WelcomeState and several flags into an optional left config, a
 * required right config and one loading flag. It then passes them to the config-driven overload,
 * which shows two buttons when a left config exists and one button otherwise. While loading, only
 * the right or single button is disabled and can swap its text for a spinner. The spinner appears
 * only after the lifecycle has delivered ON_RESUME.
 */
package com.samsung.android.app.spage.news.ui.onboarding.view.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import com.samsung.android.app.spage.DimenResourceIds
import com.samsung.android.app.spage.SpageStringIds
import com.samsung.android.app.spage.news.ui.common.widget.TextSizes
import com.samsung.android.app.spage.news.ui.compose.ScaleText
import com.samsung.android.app.spage.news.ui.compose.oneui.ButtonPrimaryColor
import com.samsung.android.app.spage.news.ui.compose.oneui.LoadingIndicator
import com.samsung.android.app.spage.news.ui.compose.oneui.OneUiButton
import com.samsung.android.app.spage.news.ui.compose.util.OnLifecycleEvent
import com.samsung.android.app.spage.news.ui.onboarding.entity.SignInState
import com.samsung.android.app.spage.news.ui.onboarding.entity.WelcomeButtonConfig
import com.samsung.android.app.spage.news.ui.onboarding.entity.WelcomeState
import com.samsung.android.app.spage.news.ui.onboarding.event.WelcomeEvent
import com.samsung.android.app.spage.news.ui.onboarding.view.compose.theme.OnboardingTheme

/**
 * Centred single button that is disabled and may show a spinner while isLoading is true.
 */
@Composable
fun WelcomeOneButtonLayout(
    buttonConfig: WelcomeButtonConfig,
    modifier: Modifier = Modifier,
    isLoading: Boolean = false
) = Box(
    modifier = modifier.fillMaxWidth()
        .padding(horizontal = OnboardingTheme.dimens.oneButtonPaddingHorizontal),
    contentAlignment = Alignment.Center
) {
    // widthIn comes before fillMaxWidth, so the button fills the padded width but stops at 296dp;
    // on a wide screen it stays 296dp and the Box centres it.
    OneUiButton(
        onClick = { buttonConfig.onClick() },
        modifier = Modifier
            .widthIn(max = 296.dp)
            .fillMaxWidth()
            .height(52.dp),
        colors = ButtonPrimaryColor(),
        enabled = !isLoading
    ) {
        LoadingOnResumeOrText(buttonConfig.buttonText, isLoading)
    }
}

/**
 * Two buttons side by side; only the second reacts to isLoading.
 */
@Composable
fun WelcomeTwoButtonLayout(
    button1Config: WelcomeButtonConfig,
    button2Config: WelcomeButtonConfig,
    modifier: Modifier = Modifier,
    isLoading: Boolean = false
) = Row(
    modifier = modifier.fillMaxWidth()
        .padding(horizontal = OnboardingTheme.dimens.twoButtonPaddingHorizontal),
    horizontalArrangement = Arrangement.Center
) {
    // weight with fill = false gives each button up to half the row without forcing it to fill
    // that share, and twoButtonMaxWidth caps it further. No enabled argument is passed, so this
    // button stays clickable while loading.
    OneUiButton(
        onClick = { button1Config.onClick() },
        modifier = Modifier
            .weight(1f, false)
            .widthIn(max = OnboardingTheme.dimens.twoButtonMaxWidth)
            .fillMaxWidth()
            .height(52.dp),
        colors = ButtonPrimaryColor()
    ) {
        // The first button always shows plain text and never the loading indicator.
        ScaleText(
            button1Config.buttonText,
            size = TextSizes.Size.LARGE,
            modifier = Modifier,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = OnboardingTheme.typography.buttonText
        )
    }

    // 添加按钮间的间隙
    Spacer(
        Modifier
            .width(OnboardingTheme.dimens.marginBetweenButton)
            .background(Color.Black)
    )

    // Mirrors the first button, but it is disabled and can show the spinner while isLoading is
    // true.
    OneUiButton(
        onClick = { button2Config.onClick() },
        modifier = Modifier
            .widthIn(max = OnboardingTheme.dimens.twoButtonMaxWidth)
            .weight(1f, false)
            .fillMaxWidth()
            .height(52.dp),
        colors = ButtonPrimaryColor(),
        enabled = !isLoading
    ) {
        LoadingOnResumeOrText(button2Config.buttonText, isLoading)
    }
}

/**
 * Shows a 24dp LoadingIndicator only when isLoading is true and the last lifecycle event seen was
 * ON_RESUME; otherwise it shows the single-line, ellipsised label.
 */
@Composable
private fun LoadingOnResumeOrText(
    text: String,
    isLoading: Boolean
) {
    // The loading indicator is shown only once the lifecycle has reached ON_RESUME.
    var resumed by remember { mutableStateOf(false) }
    // Every event overwrites the flag, so ON_PAUSE or ON_STOP sets it back to false, and the label
    // returns even if isLoading is still true.
    OnLifecycleEvent { _, event -> resumed = event == Lifecycle.Event.ON_RESUME }

    // If isLoading is true but no ON_RESUME has arrived yet, the label is shown instead of the
    // spinner.
    if (isLoading && resumed) {
        LoadingIndicator(
            modifier = Modifier.size(24.dp)
        )
    } else {
        ScaleText(
            text = text,
            size = TextSizes.Size.LARGE,
            modifier = Modifier,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = OnboardingTheme.typography.buttonText
        )
    }
}

/**
 * Chooses the layout by whether a primary config is present; secondaryConfig is always shown.
 */
@Composable
fun WelcomeButtonLayout(
    modifier: Modifier = Modifier,
    isLoading: Boolean = false,
    primaryConfig: WelcomeButtonConfig? = null,
    secondaryConfig: WelcomeButtonConfig
) {
    Box(modifier = modifier) {
        // With no primary config, the secondary config becomes the single centred button and takes
        // the loading behaviour.
        if (primaryConfig == null) {
            WelcomeOneButtonLayout(
                buttonConfig = secondaryConfig,
                isLoading = isLoading
            )
        } else {
            WelcomeTwoButtonLayout(
                button1Config = primaryConfig,
                button2Config = secondaryConfig,
                isLoading = isLoading
            )
        }
    }
}

/**
 * Turns screen state and flags into button configs and a combined loading flag.
 */
@Composable
fun WelcomeButtonLayout(
    state: WelcomeState,
    showCloseButton: Boolean,
    isLoading: Boolean,
    showMoreButton: Boolean,
    onOnBoardingWelcomeEvent: (WelcomeEvent) -> Unit,
    onMoreAction: () -> Unit
) {
    // left button: close, right button: continue/sign in/more
    val primaryConfig = when {
        // The close button exists only when showCloseButton is true; otherwise the one-button
        // layout is used.
        showCloseButton -> WelcomeButtonConfig(
            buttonText = stringResource(SpageStringIds.text_close_app),
            onClick = { onOnBoardingWelcomeEvent(WelcomeEvent.OnCloseButtonClicked) }
        )

        else -> null
    }
    // Branches are checked in order: More wins over Sign in, which wins over Continue. For
    // example, showMoreButton = true with SignInRequired gives More.
    val secondaryConfig = when {
        showMoreButton -> WelcomeButtonConfig(
            buttonText = stringResource(SpageStringIds.on_boarding_btn_more),
            onClick = { onMoreAction() }
        )

        // The is-check smart-casts state, so requiredState can be passed with the sign-in event.
        state is WelcomeState.SignInRequired -> WelcomeButtonConfig(
            buttonText = stringResource(SpageStringIds.text_sign_in),
            onClick = { onOnBoardingWelcomeEvent(WelcomeEvent.OnSignInButtonClicked(state.requiredState)) }
        )

        else -> WelcomeButtonConfig(
            buttonText = stringResource(SpageStringIds.oobe_button_continue),
            onClick = { onOnBoardingWelcomeEvent(WelcomeEvent.OnContinueButtonClicked) }
        )
    }

    // An explicit isLoading of true always wins; otherwise the state decides. For example,
    // isLoading = false with SignInRequired(SIGN_IN_LOADING) gives true, and PNRequired uses its
    // own isLoading.
    val loading = if (isLoading) true else {
        when (state) {
            is WelcomeState.SignInRequired ->
                state.requiredState == SignInState.SIGN_IN_LOADING

            is WelcomeState.PNRequired -> state.isLoading
            else -> false
        }
    }

    // Vertical padding around the whole button area comes from the
    // on_boarding_bottom_button_margin_horizontal dimension.
    WelcomeButtonLayout(
        modifier = Modifier
            .padding(
                vertical = dimensionResource(
                    id = DimenResourceIds.on_boarding_bottom_button_margin_horizontal
                )
            ),
        isLoading = loading,
        primaryConfig = primaryConfig,
        secondaryConfig = secondaryConfig
    )
}
