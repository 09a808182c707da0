/*
 * Wraps an error code and message as a throwable Error; NO_RESPONSE reuses the NO_RESPONSE code
 * for both fields.
 */
package com.samsung.android.app.spage.common.account

data class AccessTokenError(
    val errorCode: String,
    val errorMessage: String
) : Error() {

    companion object {
        val NO_RESPONSE = AccessTokenError(
            errorCode = AccessTokenErrorCode.NO_RESPONSE.code,
            errorMessage = AccessTokenErrorCode.NO_RESPONSE.code
        )
    }
}
