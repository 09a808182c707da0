/*
 * One country's two ISO codes, name and mobile country code, as loaded from JSON.
 */
package com.samsung.android.app.spage.common.account.util

import androidx.annotation.Keep

@Keep
data class CountryInfo(
    val countryCodeIso2: String,
    val countryCodeIso3: String,
    val countryName: String,
    val mobileCountryCode: String,
)
