package com.samsung.android.app.spage.util

import androidx.annotation.ColorRes
import com.samsung.android.app.spage.R

/** The kinds of screen of the tabbed version, each with its window's background. */
enum class ScreenType(@ColorRes val windowBackground: Int) {
    MainScreen(R.color.main_bg_color),
    SettingScreen(R.color.setting_window_bg_color),
}
