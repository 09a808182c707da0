/*
 * Records one consent decision as a type key, legal id and flag, printing only the id's first four
 * characters.
 */
package com.samsung.android.app.spage.news.domain.onboarding.entitiy

import androidx.annotation.Keep

@Keep
data class Agreement(
    val type: String,
    val legalId: String,
    val consented: Boolean,
) {

    constructor(type: ConsentType, legalId: String, consented: Boolean) : this(type.key, legalId, consented)

    override fun toString(): String {
        return "Agreement(type='$type', legalId='${legalId.substring(0, Math.min(4, legalId.length))}...',consented=$consented)"
    }
}
