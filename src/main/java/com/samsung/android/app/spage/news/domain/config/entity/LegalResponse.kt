/*
 * Pairs the legal documents, keyed by string, with one overall consent flag.
 */
package com.samsung.android.app.spage.news.domain.config.entity

import androidx.annotation.Keep

@Keep
data class LegalResponse(
    val legal: Map<String, LegalContent>,
    val hasConsented: Boolean,
)
