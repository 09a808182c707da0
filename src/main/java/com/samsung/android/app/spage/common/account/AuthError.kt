package com.samsung.android.app.spage.common.account

fun AccessTokenError.toAccountException(): AccountException =
    when (errorCode) {
        // Only these two codes ask for verification; every other code becomes
        // UnavailableException.
        NotificationPreferences.CERTIFICATION_NOT_COMPLETED.code,
        NotificationPreferences.AUTH_TOKEN_EXPIRED.code,
        -> AccountException.NeedVerificationException(errorCode, errorMessage)

        else -> AccountException.UnavailableException(errorCode, errorMessage)
    }
