package com.samsung.android.app.spage.news.domain.onboarding.entitiy

/**
 * Where a consent is given or its legal page opened from; [key] is the legal page's view
 * parameter.
 */
enum class ConsentSource(val key: String) {
    OOBE("oobe"),
    POPUP("popup"),
    SETTINGS("settings"),
    SETTINGS_GET_MARKETING_INFO("settings_get_marketing_info"),
}
