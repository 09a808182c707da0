/*
 * Pairs two country values; isSameCountry requires exact, case-sensitive string equality.
 */
package com.samsung.android.app.spage.common.account

data class AccountCountry(
    val newsCountry: String,
    val accountCountry: String,
) {
    val isSameCountry get() = newsCountry == accountCountry
}
