package com.samsung.android.app.spage.common.account.interfaces

/**
 * The order in which account listeners hear of a sign-in (the app first); sign-out and user
 * changes go the other way.
 */
enum class ListenerPriority {
    App,
    Normal,
}
