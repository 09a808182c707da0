/*
 * Holds mutable sign-in status; every field defaults to false or an empty string.
 */
package com.samsung.android.app.spage.common.account

data class SignState(
    var isSignIn: Boolean = false,
    var accountName: String = "",
    var guid: String = "",
    var latestGuid: String = "",
    var apiServerUrl: String = "",
)
