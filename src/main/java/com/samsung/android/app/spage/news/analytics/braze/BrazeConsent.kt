package com.samsung.android.app.spage.news.analytics.braze

/**
 * The user's answer to the marketing consent that Braze messaging needs.
 */
enum class BrazeConsent {
    Agreed,
    Disagreed,
    Ignore,
    Unknown,
}
