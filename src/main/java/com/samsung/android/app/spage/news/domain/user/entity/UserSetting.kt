package com.samsung.android.app.spage.news.domain.user.entity

/**
 * The notification settings synced with the account server.
 */
enum class UserSetting {
    BREAKING_NEWS,
    EDITOR_PICK,
    INTERACTIVE_CONTENT,
}
