/*
 * Bundles a guid, device details and the agreement list together.
 */
package com.samsung.android.app.spage.news.domain.onboarding.entitiy

import androidx.annotation.Keep

@Keep
data class LegalConsentInfo(
    val guid: String,
    val deviceInfo: DeviceInfo,
    val agreements: List<Agreement>,
)
