/*
 * Profile lookup result; error defaults to AccountDefaults.instance, so isSuccess stays false
 * until error is cleared.
 */
package com.samsung.android.app.spage.common.account

data class ProfileResponse(
    var error: AccountDefaults? = AccountDefaults.instance,
    var givenName: String? = null,
    var familyName: String? = null,
    var nickName: String? = null,
    var gender: String? = null,
) {
    val isSuccess: Boolean get() = error == null
}
