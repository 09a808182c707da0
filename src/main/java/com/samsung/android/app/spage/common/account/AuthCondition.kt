package com.samsung.android.app.spage.common.account

/**
 * Why a token request is needed, or NO_UPDATE when the stored auth data can be reused.
 */
enum class AuthCondition {
    EXPIRED_TOKEN,
    ACCOUNT_NAME_CHANGED,
    GUID_OR_TOKEN_IS_EMPTY,
    NO_UPDATE,
}
