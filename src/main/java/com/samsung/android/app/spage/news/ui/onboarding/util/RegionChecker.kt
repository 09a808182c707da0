/*
 * Answers region questions from the device country code supplied by SystemRepository2. That
 * repository is fetched from Koin on first use and then reused. Each check reads the country code
 * afresh, and isRestrictedRegion combines the list, Brazil and Turkey checks.
 */
package com.samsung.android.app.spage.news.ui.onboarding.util

import com.samsung.android.app.spage.common.domain.system.repository.SystemRepository2
import org.koin.core.component.KoinComponent
import org.koin.mp.KoinPlatformTools

/**
 * Utility for determining whether the device region is within the EU, Brazil or Turkey.
 * Uses [SystemRepository2] for region detection.
 */
object RegionChecker : KoinComponent {
    /**
     * Resolution is deferred, so touching this object does not call Koin until a check actually
     * runs.
     */
    private val repositoryLazy: kotlin.Lazy<SystemRepository2> =
        lazy(KoinPlatformTools.defaultLazyMode()) { getKoin().get<SystemRepository2>() }

    private fun getRepository(): SystemRepository2 = repositoryLazy.value

    fun isEuCountry(): Boolean {
        val countryCode = getRepository().getCountryCode().uppercase()
        // This is a substring test on the slash-separated list; for example, "de" becomes "DE" and
        // is found, so the result is true.
        return EU_COUNTRY_CODES.contains(countryCode)
    }

    fun isRestrictedRegion(): Boolean = isEuOrBrazil() || isTurkey()

    fun isEuOrBrazil(): Boolean = isEuCountry() || isBrazil()

    fun isBrazil(): Boolean {
        val countryCode = getRepository().getCountryCode().uppercase()
        return BR_COUNTRY_CODES.contains(countryCode)
    }

    /**
     * Unlike the other checks, the code is compared exactly as returned, without uppercasing.
     */
    fun isTurkey(): Boolean = getRepository().getCountryCode() == TURKEY_COUNTRY_CODE

    private const val EU_COUNTRY_CODES =
        "AT/BE/BG/HR/CY/CZ/DK/EE/FI/FR/GF/PF/DE/GR/HU/IS/IE/IT/LV/LI/LT/LU/MT/NL/AN/NO/PL/PT/RO/SK/SI/ES/SE/CH/GB"

    private const val BR_COUNTRY_CODES = "BR"

    private const val TURKEY_COUNTRY_CODE = "TR"
}
