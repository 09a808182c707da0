/*
 * Models the welcome screen as one of two steps, sign-in or PN, each carrying a consent region
 * that may be null.
 */
package com.samsung.android.app.spage.news.ui.onboarding.entity

import com.samsung.android.app.spage.news.domain.onboarding.entitiy.ConsentRegion

sealed class WelcomeState {
    data class SignInRequired(
        val requiredState: SignInState,
        val countryLegalType: ConsentRegion?,
    ) : WelcomeState()

    data class PNRequired(
        val isLoading: Boolean,
        val countryLegalType: ConsentRegion?,
    ) : WelcomeState()
}
