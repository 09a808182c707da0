package com.samsung.android.app.spage.news.domain.common.entity

/**
 * What a following shortcut opens; [value] is the server's item type.
 */
enum class ShortcutType(val value: String) {
    PUBLISHER("publisher"),
    CATEGORY("category"),
}
