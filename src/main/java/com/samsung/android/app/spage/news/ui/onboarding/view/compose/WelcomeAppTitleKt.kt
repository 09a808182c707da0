/*
 * Lays out the onboarding app title as a column with a top spacer, the centred title text and a
 * bottom spacer. Both spacers grow with the fontSize passed in, while colours, typography and
 * padding ratios come from OnboardingTheme.
 */
package com.samsung.android.app.spage.news.ui.onboarding.view.compose

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.samsung.android.app.spage.SpageStringIds
import com.samsung.android.app.spage.news.ui.common.widget.TextSizes
import com.samsung.android.app.spage.news.ui.compose.ScaleText
import com.samsung.android.app.spage.news.ui.onboarding.view.compose.theme.OnboardingTheme

@Composable
fun WelcomeAppTitle(
    fontSize: Float,
    modifier: Modifier = Modifier,
    title: String =stringResource(SpageStringIds.app_name_samsung_news),
) {
    Column(
        modifier = modifier.wrapContentHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The top gap is the theme's percent factor times fontSize, read as dp: a factor of 0.5
        // and fontSize 40 give a 20dp gap. Here fontSize only sizes the gaps, since the text size
        // comes from TextSizes.Size.EXTRA_LARGE.
        Spacer(modifier = Modifier.height((OnboardingTheme.dimens.appTitleTopPaddingPercent * fontSize).dp).fillMaxWidth())
        ScaleText(
            text = title,
            size = TextSizes.Size.EXTRA_LARGE,
            modifier = Modifier.fillMaxWidth(),
            color = OnboardingTheme.colors.appTitleColor,
            textAlign = TextAlign.Center,
            style = OnboardingTheme.typography.appTitle,
        )
        // Despite its name, this is the scaled part of the bottom gap, not a text height. It is
        // added to the fixed appTitleBottomPaddingDp, so a factor of 0.25, fontSize 40 and a fixed
        // 8dp give an 18dp gap.
        val scaledTextHeight = (OnboardingTheme.dimens.appTitleBottomPaddingPercent * fontSize).dp
        Spacer(
            modifier = Modifier.height(
                OnboardingTheme.dimens.appTitleBottomPaddingDp + scaledTextHeight
            ).fillMaxWidth()
        )
    }
}
