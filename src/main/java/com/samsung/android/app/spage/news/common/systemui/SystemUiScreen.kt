package com.samsung.android.app.spage.news.common.systemui

/**
 * The kind of screen whose system bars a fragment sets up.
 */
enum class SystemUiScreen {
    SettingScreen,
}
