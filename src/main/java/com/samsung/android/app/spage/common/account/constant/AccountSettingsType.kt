package com.samsung.android.app.spage.common.account.constant

/**
 * Pages of the account app's settings web view; [uri] names the page to open.
 */
enum class AccountSettingsType(val uri: String) {
    MARKETING_OPTION("marketing_option"),
}
