/*
 * Holds ad consent flags. Each field defaults to false or null, so a default instance reports ads
 * as not allowed and GAID as unusable.
 */
package com.samsung.android.app.spage.news.domain.adservice.entity

data class AdsConsentValue(
    val isMinor: Boolean = false,
    val canUseGaid: Boolean = false,
    val tcString: String? = null,
    val isDataProvisionTo3rdParty: Boolean = false,
    val isPopupRequired: Boolean = false,
    val tcfCreatePersonaliseProfile: Boolean? = null,
    val tcfUsePersonaliseProfile: Boolean? = null,
    val isConsentNotRequired: Boolean = false,
    val isAdsAllowed: Boolean = false,
)
