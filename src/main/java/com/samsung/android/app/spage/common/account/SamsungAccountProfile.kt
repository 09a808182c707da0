package com.samsung.android.app.spage.common.account

/**
 * Profile fields of a Samsung Account.
 */
data class SamsungAccountProfile(
    val givenName: String?,
    val familyName: String?,
    val nickName: String?,
    val gender: String?
)
