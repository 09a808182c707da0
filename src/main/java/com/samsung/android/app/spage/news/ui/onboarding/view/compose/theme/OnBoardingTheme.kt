/*
 * Sets up the onboarding theme: it picks a dimension preset from the display's layout kind, then
 * provides that preset, the typography and a dark or light colour set as composition locals around
 * OneUiTheme, and the properties below read them back.
 */
package com.samsung.android.app.spage.news.ui.onboarding.view.compose.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import com.samsung.android.app.spage.news.ui.compose.theme.OneUiTheme

@Composable
fun OnBoardingTheme(
    isDark: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit,
) {
    val displayInfo = onBoardingDisplayInfo()
    // With no remember key, the preset is chosen once when this composable enters composition;
    // because the when is exhaustive over the sealed class, each new DeviceType2 subtype needs a
    // branch here.
    val dimens = remember {
        when (displayInfo.layoutType) {
            DeviceType2.Fold -> foldDimens
            DeviceType2.Phone -> phoneDimens
            DeviceType2.PhoneLandscape -> phoneLandscapeDimens

            DeviceType2.Tablet -> tabletDimens
            DeviceType2.TabletLandscape -> tabletLandscapeDimens
        }
    }
    CompositionLocalProvider(
        localOnboardingDimens provides dimens,
        localOnboardingTypography provides typographyStyles,
        localOnboardingColor provides if (isDark) secondaryColors else defaultColors
    ){
        OneUiTheme(darkTheme = isDark, content = content)
    }
}

/**
 * These getters are composable, so they can be read only during composition.
 */
val OnBoardingThemeDimens: OnBoardingThemeDimen
    @Composable
    get() = OnboardingTheme.dimens

val OnBoardingTypographies: OnBoardingTypography
    @Composable
    get() = OnboardingTheme.typography

val OnBoardingColors: OnBoardingColor
    @Composable
    get() = OnboardingTheme.colors
