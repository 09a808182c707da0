package com.samsung.android.app.spage.news.common.deeplink

/**
 * Query keys of the settings deep links.
 */
enum class SettingParam(val value: String) {
    SettingPreference("setting_preference"),
    SettingScreen("setting_screen");

    val key: String get() = value

    override fun toString(): String = value
}
