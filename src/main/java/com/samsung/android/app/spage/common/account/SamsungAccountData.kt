/*
 * Holds a signed-in account's age, name and auth fields, built either directly or from an
 * AuthResponse. The secondary constructor derives age from the birthday and the ISO3 region from
 * the mobile country code.
 */
package com.samsung.android.app.spage.common.account

import android.content.Context
import com.samsung.android.app.spage.common.account.util.AccountDateUtils
import com.samsung.android.app.spage.common.account.util.CountryInfoRepository

data class SamsungAccountData(
    var age: Int,
    var accountName: String?,
    var isSignedIn: Boolean,
    var auth: AccountAuth,
) {
    /**
     * Treats -1 as the marker for an unknown age.
     */
    val ageOrNull: Int? get() = if (age == -1) null else age

    /**
     * True only for a token that is non-null and non-empty.
     */
    fun hasAccessToken(): Boolean = auth.accessToken.isNullOrEmpty().not()

    companion object {}

    /**
     * Every instance built this way is marked signed in. A missing birthday is passed to
     * calculateAge as an empty string. regionMcc is not stored itself, only its ISO3 mapping.
     */
    constructor(authResponse: AuthResponse, context: Context) : this(
        age = AccountDateUtils.calculateAge(authResponse.birthday.orEmpty()),
        accountName = authResponse.accountName,
        isSignedIn = true,
        auth = AccountAuth(
            guid = authResponse.guid,
            accessToken = authResponse.accessToken,
            apiServerUrl = authResponse.apiServerUrl,
            isChildAccount = authResponse.isChildAccount,
            regionCC = authResponse.regionCC,
            birthday = authResponse.birthday,
            regionCountryIso3 = CountryInfoRepository.getIso3CodeByMobileCode(
                context = context,
                mobileCountryCode = authResponse.regionMcc,
            ),
        ),
    )
}
