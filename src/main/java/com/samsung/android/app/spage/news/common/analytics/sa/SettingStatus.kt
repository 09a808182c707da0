package com.samsung.android.app.spage.news.common.analytics.sa

/**
 * A setting's state as the status logs keep it in the default preferences, under the event code.
 */
enum class SettingStatus(val value: Int) {
    ON(1),
    OFF(0),
    NO_WIDGET(2),
}
