/*
 * A consent record is valid only when consent is Agreed or Disagreed and countryIso3 has exactly
 * three characters.
 */
package com.samsung.android.app.spage.news.analytics.braze

fun BrazeConsent.isDecided(): Boolean = this == BrazeConsent.Agreed || this == BrazeConsent.Disagreed

fun BrazeUserConsentState.isValidConsentRecord(): Boolean =
    consent.isDecided() && countryIso3.length == 3
