package com.samsung.android.app.spage.news.common.analytics.sa

/**
 * A switch's state as a settings event reports it.
 */
enum class SaSwitchValue(val value: String) {
    ON("1"),
    OFF("0");

    companion object {
        fun from(enabled: Boolean): SaSwitchValue = if (enabled) ON else OFF

        fun toSwitchValue(enabled: Boolean): SaSwitchValue = from(enabled)
    }
}
