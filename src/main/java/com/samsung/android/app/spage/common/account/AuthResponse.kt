/*
 * Result of an auth request with the account's identity and token fields.
 */
package com.samsung.android.app.spage.common.account

data class AuthResponse(
    var error: AccessTokenError? = AccessTokenError.NO_RESPONSE,
    val accountName: String? = null,
    var guid: String? = null,
    var accessToken: String? = null,
    var apiServerUrl: String? = null,
    var isChildAccount: Boolean? = null,
    var regionCC: String? = null,
    var birthday: String? = null,
    val regionMcc: String? = null,
) {
    val isSuccess: Boolean get() = error == null

    /**
     * For example, error null with guid "" gives isSuccess true but isValid false.
     */
    val isValid: Boolean get() = isSuccess && !guid.isNullOrEmpty() && !accessToken.isNullOrEmpty()
}
