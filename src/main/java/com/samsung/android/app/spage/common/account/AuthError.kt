/*
 * Turns a token error into an AccountException by its code.
 */
package com.samsung.android.app.spage.common.account

fun AccessTokenError.toAccountException(): AccountException =
    when (errorCode) {
        // Only these two codes ask for verification; any other code, including unknown ones,
        // becomes UnavailableException.
        AccessTokenErrorCode.CERTIFICATION_NOT_COMPLETED.code,
        AccessTokenErrorCode.AUTH_TOKEN_EXPIRED.code,
        -> AccountException.NeedVerificationException(errorCode, errorMessage)

        else -> AccountException.UnavailableException(errorCode, errorMessage)
    }
