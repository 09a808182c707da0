package com.samsung.android.app.spage.news.common.analytics.sa

/**
 * An opt-in's state as onboarding events report it.
 */
enum class OptValue(val value: String) {
    ON("1"),
    OFF("0"),
}
