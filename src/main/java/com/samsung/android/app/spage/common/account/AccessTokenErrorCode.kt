package com.samsung.android.app.spage.common.account

/**
 * Error codes of a token request: the account service's own codes, and the ones this app gives
 * when the service doesn't answer in time, answers nothing, or gives no birthday.
 */
enum class AccessTokenErrorCode(val code: String) {
    AUTH_TOKEN_EXPIRED("SAC_0402"),
    CERTIFICATION_NOT_COMPLETED("CERTIFICATION_NOT_COMPLETED"),
    NO_RESPONSE("NO_RESPONSE"),
    TOKEN_REQUEST_TIMEOUT("TOKEN_REQUEST_TIMEOUT"),
    NEED_TO_UPDATE_BIRTHDAY("NEED_TO_UPDATE_BIRTHDAY"),
}
