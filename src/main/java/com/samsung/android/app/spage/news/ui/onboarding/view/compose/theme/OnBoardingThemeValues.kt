package com.samsung.android.app.spage.news.ui.onboarding.view.compose.theme

import android.content.res.Configuration
import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.samsung.android.app.spage.common.util.ext.isLandscape
import com.samsung.android.app.spage.news.ui.compose.theme.AppFonts

/**
 * The values that OnBoardingTheme provides, read by its screens through OnboardingTheme. The sets
 * are those of the compiled theme beside this file (OnBoardingDimensions, OnBoardingPalettes,
 * OnBoardingTypography and OnBoardingDisplayInfoKt).
 */
object OnboardingTheme {
    val dimens: OnBoardingThemeDimen
        @Composable get() = localOnboardingDimens.current

    val typography: OnBoardingTypography
        @Composable get() = localOnboardingTypography.current

    val colors: OnBoardingColor
        @Composable get() = localOnboardingColor.current
}

val phoneDimens = OnBoardingThemeDimen(name = "phone", screenPaddingHorizontal = 35.dp, screenPaddingHorizontalPercent = 0f)

val phoneLandscapeDimens = OnBoardingThemeDimen(
    name = "phone_landscape",
    screenPaddingHorizontal = 0.dp,
    screenPaddingHorizontalPercent = 0.14f,
    appTitleTopPaddingPercent = 0.1f,
    appTitleBottomPaddingPercent = 0f,
    appTitleBottomPaddingDp = 14.dp,
    twoButtonMaxWidth = 240.dp,
    twoButtonPaddingHorizontal = 105.dp,
    marginBetweenButton = 24.dp,
)

val foldDimens = OnBoardingThemeDimen(
    name = "fold",
    screenPaddingHorizontal = 120.dp,
    screenPaddingHorizontalPercent = 0f,
    twoButtonMaxWidth = 158.dp,
    marginBetweenButton = 24.dp,
)

val tabletDimens = OnBoardingThemeDimen(
    name = "tablet",
    screenPaddingHorizontal = 108.dp,
    screenPaddingHorizontalPercent = 0.1f,
    appTitleTopPaddingPercent = 0.21f,
    appTitleBottomPaddingPercent = 0.095f,
    twoButtonMaxWidth = 260.dp,
    marginBetweenButton = 24.dp,
)

val tabletLandscapeDimens = OnBoardingThemeDimen(
    name = "tablet_landscape",
    screenPaddingHorizontal = 80.dp,
    screenPaddingHorizontalPercent = 0.25f,
    appTitleTopPaddingPercent = 0.135f,
    appTitleBottomPaddingPercent = 0.065f,
    twoButtonMaxWidth = 260.dp,
    marginBetweenButton = 24.dp,
)

val defaultColors = OnBoardingColor(
    appTitleColor = Color(0xFF010102),
    benefitTitleTextColor = Color(0xFF010102),
    benefitDescriptionTextColor = Color(0xFF848487),
    bottomDescriptionTextColor = Color(0xFF4D4D52),
)

val secondaryColors = OnBoardingColor(
    appTitleColor = Color(0xFFFAFAFF),
    benefitTitleTextColor = Color(0xFFFAFAFF),
    benefitDescriptionTextColor = Color(0xFFA3A3A7),
    bottomDescriptionTextColor = Color(0xFFCCCCCE),
)

val typographyStyles: OnBoardingTypography by lazy {
    val family = AppFonts.appFontFamily(FontFamily)
    OnBoardingTypography(
        appTitle = TextStyle(fontSize = 34.sp, fontWeight = FontWeight.Bold, fontFamily = family, letterSpacing = 0.sp),
        benefitTitle = TextStyle(fontSize = 20.sp, fontWeight = FontWeight.SemiBold, fontFamily = family, letterSpacing = 0.sp),
        benefitDescription = TextStyle(
            fontSize = 14.sp, fontWeight = FontWeight.Normal, fontFamily = family, letterSpacing = 0.sp, lineHeight = 18.sp,
        ),
        bottomDescription = TextStyle(
            fontSize = 12.sp, fontWeight = FontWeight.Normal, fontFamily = family, letterSpacing = 0.sp, lineHeight = 16.sp,
        ),
        buttonText = TextStyle(
            color = Color(0xFFFAFAFF), fontSize = 17.sp, fontWeight = FontWeight.SemiBold, fontFamily = family,
            letterSpacing = 0.sp, lineHeight = 24.sp,
        ),
    )
}

val localOnboardingDimens = staticCompositionLocalOf { phoneDimens }
val localOnboardingTypography = staticCompositionLocalOf { typographyStyles }
val localOnboardingColor = staticCompositionLocalOf { defaultColors }

/**
 * The layout type follows smallestScreenWidthDp, which stays the same across rotation: below 589
 * a phone, below 711 a fold, else a tablet; phones and tablets in landscape take their landscape
 * sets.
 */
@Composable
fun onBoardingDisplayInfo(): OnBoardingDisplayInfo {
    val configuration: Configuration = LocalConfiguration.current
    val type = when {
        configuration.smallestScreenWidthDp < 589 ->
            if (configuration.isLandscape) DeviceType2.PhoneLandscape else DeviceType2.Phone
        configuration.smallestScreenWidthDp < 711 -> DeviceType2.Fold
        else -> if (configuration.isLandscape) DeviceType2.TabletLandscape else DeviceType2.Tablet
    }
    return OnBoardingDisplayInfo(configuration.screenWidthDp.dp, configuration.screenHeightDp.dp, type)
}
