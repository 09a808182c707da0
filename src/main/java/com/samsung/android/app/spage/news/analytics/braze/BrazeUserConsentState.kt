package com.samsung.android.app.spage.news.analytics.braze

/**
 * A data class representing the app's user consent state.
 *
 * @property consent The Braze data collection consent level
 * @property countryIso3 The device's country ISO 3166-1 alpha-3 code as a String.
 */
data class BrazeUserConsentState(val consent: BrazeConsent, val countryIso3: String)
