package com.samsung.android.app.spage.news.domain.common.entity

/**
 * Whether a feed item is an ad, and which kind; [value] is the server's item type.
 */
enum class AdType(val value: String) {
    Sponsored("sponsored"),
    Banner("banner"),
    Undefined(""),
    ;

    companion object {
        fun fromValue(value: String?): AdType? = entries.firstOrNull { it.value == value }
    }
}
