package com.samsung.android.app.spage.news.ui.widget.common

/**
 * How a placed news widget lays its news out: as cards or as a list.
 */
enum class WidgetLayoutType {
    CARD,
    LIST,
}
