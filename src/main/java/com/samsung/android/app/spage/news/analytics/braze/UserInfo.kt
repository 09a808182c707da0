/*
 * Holds a user's profile and sign-in fields, all optional with defaults.
 */
package com.samsung.android.app.spage.news.analytics.braze

data class UserInfo(
    val givenName: String? = null,
    val familyName: String? = null,
    val birthday: String? = null,
    val email: String? = null,
    val isSignedIn: Boolean = false,
    val accountCountryIso3: String? = "",
    val serviceCountryIso3: String? = "",
    val guid: String? = null,
) {
    /**
     * True only when guid is non-null and exactly 10 characters long; a null guid gives false.
     */
    fun hasValidGuid() = guid?.length == 10
}
