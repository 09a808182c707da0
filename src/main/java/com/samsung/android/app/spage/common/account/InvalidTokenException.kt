/*
 * Account callback exception carrying a code, with a fixed message string.
 */
package com.samsung.android.app.spage.common.account

class InvalidTokenException(
    val code: String,
) : AccountCallbackException(code, "InvalidTokenException")
