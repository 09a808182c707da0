package com.samsung.android.app.spage.common.domain.system.usecase

import android.util.Log
import com.samsung.android.app.spage.common.domain.system.repository.SystemRepository2
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.indent
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Identifies the current country from the country code info of the system repository.
 */
class CountryIdentificationUseCase : KoinComponent {

    private val logger = DebugLog("CountryIdentificationUseCase")

    private val repository: SystemRepository2 by inject()

    /**
     * The code is uppercased, so the checks below match whatever casing the repository returns.
     */
    fun fetchCountry(isNetworkOffline: Boolean): String {
        val source = repository.getCountryCodeInfo(isNetworkOffline)
        Log.d(logger.tag, logger.prefix + "country: $source".indent(0))
        return source.code.uppercase()
    }

    /**
     * Each check asks the repository again rather than caching. By default it assumes the network
     * is offline.
     */
    fun isCanada(isNetworkOffline: Boolean = true): Boolean {
        val source = fetchCountry(isNetworkOffline)
        return source == "CA"
    }

    fun isKorea(isNetworkOffline: Boolean = true): Boolean {
        val source = fetchCountry(isNetworkOffline)
        return source == "KR"
    }

    fun isUnitedKingdom(isNetworkOffline: Boolean = true): Boolean {
        val source = fetchCountry(isNetworkOffline)
        return source == "GB"
    }

    fun isUnitedStates(isNetworkOffline: Boolean = true): Boolean {
        val source = fetchCountry(isNetworkOffline)
        return source == "US"
    }

    fun isAustralia(isNetworkOffline: Boolean = true): Boolean {
        val source = fetchCountry(isNetworkOffline)
        return source == "AU"
    }

    fun isJapan(isNetworkOffline: Boolean = true): Boolean {
        val source = fetchCountry(isNetworkOffline)
        return source == "JP"
    }

    fun isGermany(isNetworkOffline: Boolean = true): Boolean {
        val source = fetchCountry(isNetworkOffline)
        return source == "DE"
    }

    /** The settings' "do not sell my info" entry is a right of the United States. */
    fun isSyncSupported(): Boolean = isUnitedStates()

    /** Korea and the United Kingdom give every user the leave-service entry, with or without an account. */
    fun isAccountPromptRequired(): Boolean = isKorea() || isUnitedKingdom()
}
