/*
 * Possible consent answers; MarketingConsentUseCase treats only Agreed as consent.
 */
package com.samsung.android.app.spage.news.domain.consent.model

import androidx.annotation.Keep

@Keep
enum class ConsentOptionState {
    Agreed,
    Disagreed,
    IGNORE,
    Unknown,
}
