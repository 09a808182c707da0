package com.samsung.android.app.spage.news.ui.toolbar.compose

/**
 * The anchors that a collapsing toolbar's header settles at.
 */
enum class ToolbarState {
    COLLAPSED,
    EXPANDED,
}
