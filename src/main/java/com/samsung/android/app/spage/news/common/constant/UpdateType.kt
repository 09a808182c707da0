package com.samsung.android.app.spage.news.common.constant

/**
 * The states of the About screen's app-update check.
 */
enum class UpdateType {
    UPDATE_CHECKING,
    UPDATE_AVAILABLE,
    UPDATE_CHECK_FAIL,
    UPDATE_NOT_NECESSARY,
}
