package com.samsung.android.app.spage.news.ui.common.ext

/**
 * A button's text size class: the largest font scale that its text follows.
 */
enum class ButtonSize(val maxFontScale: Float) {
    LARGE(1.3f),
}
