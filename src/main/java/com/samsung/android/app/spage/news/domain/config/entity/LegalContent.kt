/*
 * Describes one legal document and whether the user still has to consent to it.
 */
package com.samsung.android.app.spage.news.domain.config.entity

import androidx.annotation.Keep

@Keep
data class LegalContent(
    val id: String?,
    val url: String?,
    val consented: Boolean?,
    val consentRequired: Boolean?,
) {
    fun isNeedConsent(): Boolean {
        // A null consentRequired counts as not required, and a null consented counts as not yet
        // given.
        return consentRequired == true && consented != true
    }
}
