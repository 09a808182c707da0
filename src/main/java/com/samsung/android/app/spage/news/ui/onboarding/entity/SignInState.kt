package com.samsung.android.app.spage.news.ui.onboarding.entity

/**
 * What the welcome screen's sign-in button does: sign in, validate the signed-in account again,
 * or wait while the account state loads.
 */
enum class SignInState {
    SIGN_IN_REQUIRED,
    VALIDATION_REQUIRED,
    SIGN_IN_LOADING,
}
