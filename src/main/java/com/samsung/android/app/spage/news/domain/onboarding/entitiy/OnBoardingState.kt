package com.samsung.android.app.spage.news.domain.onboarding.entitiy

/**
 * Where the user stands in onboarding; a developer override is matched by name.
 */
enum class OnBoardingState {
    NONE,
    WELCOME,
    NEED_ACCOUNT_SIGN_IN_DIALOG,
    NEED_PN_UPDATE,
    COMPLETED,
}
