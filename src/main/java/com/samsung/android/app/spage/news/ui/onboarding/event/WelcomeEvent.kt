/*
 * Welcome screen actions, which WelcomeEventHandler.handle maps to sign-in, consent completion,
 * closing or analytics.
 */
package com.samsung.android.app.spage.news.ui.onboarding.event

import com.samsung.android.app.spage.news.domain.onboarding.entitiy.ConsentType
import com.samsung.android.app.spage.news.ui.onboarding.entity.SignInState

sealed class WelcomeEvent {
    /**
     * requireState selects plain sign-in or validation, and any other state launches a null
     * intent.
     */
    data class OnSignInButtonClicked(
        val requireState: SignInState,
    ) : WelcomeEvent()

    data object OnSignedIn : WelcomeEvent()

    data object OnCloseButtonClicked : WelcomeEvent()

    data object OnContinueButtonClicked : WelcomeEvent()

    data class OnLegalTextClicked(
        val type: ConsentType,
    ) : WelcomeEvent()
}
