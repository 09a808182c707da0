package com.samsung.android.app.spage.news.domain.common.entity

/**
 * What a following shortcut opens.
 */
enum class ShortcutType {
    PUBLISHER,
    CATEGORY,
}
