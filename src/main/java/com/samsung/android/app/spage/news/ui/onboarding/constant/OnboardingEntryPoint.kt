package com.samsung.android.app.spage.news.ui.onboarding.constant

/**
 * Why the onboarding options dialog is shown to a user who has already been through onboarding.
 */
enum class OnboardingEntryPoint {
    RE_AGREE_FROM_SAMSUNG_FREE,
    PN_UPDATE_POPUP,
    OPTIONAL_ITEMS_POPUP,
}
