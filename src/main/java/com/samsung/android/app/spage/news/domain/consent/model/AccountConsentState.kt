/*
 * Holds one account consent record, and keeps the user-data hash private so callers can only test
 * it for equality through isSameUserProfile.
 */
package com.samsung.android.app.spage.news.domain.consent.model

import androidx.annotation.Keep
import com.samsung.android.app.spage.common.account.SamsungAccountConsentType

@Keep
public data class AccountConsentState(
    val type: SamsungAccountConsentType,
    val consentOption: ConsentOptionState,
    val countryIso3: String,
    val timestampUtc: Long,
    private val userDataHash: String,
) {
    fun isSameUserProfile(userDataHash: String): Boolean = this.userDataHash == userDataHash

    /**
     * Omits the user-data hash, so logged output never shows it.
     */
    override fun toString(): String {
        return "type:$type option:$consentOption country:$countryIso3 time:$timestampUtc"
    }
}
