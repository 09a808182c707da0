package com.samsung.android.app.spage.news.ui.account

/**
 * Where the account sign-in screen stands: nothing checked yet, waiting on the account, a step the
 * user must take, an error, or done.
 */
enum class AccountSignInState {
    NONE,
    REQUIRE_ACCOUNT_SIGN_IN,
    ACCOUNT_AUTH_IN_PROGRESS,
    NEED_ACCOUNT_VERIFICATION,
    ERROR_LOAD_ACCOUNT_INFO_FAILED,
    REQUIRE_USER_DATA_SYNC,
    COMPLETED,
}
