package com.samsung.android.app.spage.news.ui.onboarding.util

/**
 * The countries whose terms and conditions page is regional. The name is the country code that
 * the terms URL builder matches; a country also gives the language and region of its page.
 */
enum class TncCountry(val language: String, val region: String) {
    US("en", "us"),
    GB("en", "gb"),
    ;

    operator fun component1(): String = language

    operator fun component2(): String = region
}
