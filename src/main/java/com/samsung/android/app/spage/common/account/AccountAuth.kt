/*
 * Holds one account's authorization result; most fields are mutable and nullable, but
 * isChildAccount defaults to false.
 */
package com.samsung.android.app.spage.common.account

data class AccountAuth(
    var guid: String? = null,
    var accessToken: String? = null,
    var apiServerUrl: String? = null,
    var isChildAccount: Boolean? = false,
    var regionCC: String? = null,
    val birthday: String? = null,
    val regionCountryIso3: String? = null,
)
