/*
 * Builds the bottom row of the onboarding welcome screen: a privacy icon, a fixed gap, and a legal
 * message with tappable link text. WelcomeBottomDescriptionLayout picks the message from the
 * welcome state and consent region. It then hands the message and the click callback to
 * WelcomePrivacyNoticeLayout. That function turns the message into annotated text through
 * LinkTextFormatter, and a tap on the text reports ConsentType.PN to the caller.
 */
package com.samsung.android.app.spage.news.ui.onboarding.view.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.samsung.android.app.spage.R
import com.samsung.android.app.spage.news.domain.onboarding.entitiy.ConsentRegion
import com.samsung.android.app.spage.news.domain.onboarding.entitiy.ConsentType
import com.samsung.android.app.spage.news.ui.compose.MaxFontScaleLocalProvider
import com.samsung.android.app.spage.news.ui.onboarding.entity.WelcomeState
import com.samsung.android.app.spage.news.ui.onboarding.view.compose.theme.OnboardingTheme
import com.samsung.android.app.spage.news.ui.onboarding.view.compose.util.LinkTextFormatter

/**
 * A null state still renders, using the general message. Leaving out onClickLegalText makes taps
 * do nothing.
 */
@Composable
fun WelcomeBottomDescriptionLayout(
    modifier: Modifier = Modifier,
    state: WelcomeState? = null,
    onClickLegalText: (ConsentType) -> Unit = ::consumeLegalState
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        WelcomePrivacyNoticeLayout(
            legalContent = state.getLegalDescriptionMessage(),
            onClickLegalText
        )
    }
}

/**
 * The argument is ignored; this is only a no-op default that matches the callback's type.
 */
private fun consumeLegalState(it: ConsentType) {
    // empty function to consume consent Legal type, by default, if not provide function
}

@Composable
fun RowScope.WelcomePrivacyNoticeLayout(
    legalContent: String,
    onClickLegalText: (ConsentType) -> Unit,
) {
    // Keying remember on the callback keeps the same lambda across recompositions and makes a new
    // one only when the caller passes a different callback.
    val onClick: () -> Unit = remember(onClickLegalText) {
        {
            onPrivacyNoticeClicked(onClickLegalText)
        }
    }
    // The single remembered handler is the only click action given to the formatter for this
    // message.
    val annotated = with(LinkTextFormatter) { legalContent.buildAnnotatedText(listOf(onClick)) }
    Image(
        modifier = Modifier.size(
            dimensionResource(id = R.dimen.on_boarding_pn_image_size)
        ),
        painter = painterResource(id = R.drawable.ic_privacy),
        contentDescription = null,
    )
    Spacer(
        modifier = Modifier.width(
            width = dimensionResource(
                id = R.dimen.on_boarding_welcome_icon_margin_start
            )
        )
    )
    MaxFontScaleLocalProvider {
        Text(
            text = annotated,
            color = OnboardingTheme.colors.bottomDescriptionTextColor,
            style = OnboardingTheme.typography.bottomDescription,
        )
    }
}

/**
 * Whatever the state or region, the callback always receives the privacy notice type.
 */
private fun onPrivacyNoticeClicked(onClickLegalText: (ConsentType) -> Unit) {
    onClickLegalText(ConsentType.PN)
}

@Composable
private fun WelcomeState?.getLegalDescriptionMessage(): String {
    // EU and Brazil regions get the GDPR wording, and every other region gets the general wording.
    // For example, SignInRequired with BrRegion shows text_sign_in_and_privacy_gdpr, while
    // PNRequired with any other region shows oobe_legal_desc_sa.
    return when (this) {
        is WelcomeState.PNRequired -> {
            when (countryLegalType) {
                is ConsentRegion.EuRegion,
                is ConsentRegion.BrRegion -> {
                    stringResource(id = R.string.oobe_legal_desc_gdpr_1)
                }
                else -> {
                    stringResource(id = R.string.oobe_legal_desc_sa)
                }
            }
        }
        is WelcomeState.SignInRequired -> {
            when (countryLegalType) {
                is ConsentRegion.EuRegion,
                is ConsentRegion.BrRegion -> {
                    stringResource(id = R.string.text_sign_in_and_privacy_gdpr)
                }
                else -> {
                    stringResource(id = R.string.text_sign_in_and_privacy_global)
                }
            }
        }
        // A missing state falls back to the same string as PNRequired outside EU and Brazil.
        null -> {
            stringResource(id = R.string.oobe_legal_desc_sa)
        }
    }
}
