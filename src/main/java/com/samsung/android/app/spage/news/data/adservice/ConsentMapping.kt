/*
 * Maps MAS TCF and GCF consent payloads into AdsConsentValue; any field a payload does not supply
 * keeps AdsConsentValue's default.
 */
package com.samsung.android.app.spage.news.data.adservice

import com.samsung.android.app.spage.news.domain.adservice.entity.AdsConsentValue
import com.samsung.android.mas.ads.MobileAdsConsent

/**
 * TCF purposes 5 and 6 become the profile-creation and profile-use flags.
 */
fun MobileAdsConsent.TcfConsentValueForClient.fromTcfConsent() =
    AdsConsentValue(
        isMinor = isMinor,
        canUseGaid = canUseGaid,
        tcString = tcString,
        tcfCreatePersonaliseProfile = purpose5,
        tcfUsePersonaliseProfile = purpose6,
    )

fun MobileAdsConsent.GcfConsentValueForClient.fromGcfConsent() =
    AdsConsentValue(
        canUseGaid = canUseGaid,
        isDataProvisionTo3rdParty = isDataProvisionTo3rdParty,
    )
