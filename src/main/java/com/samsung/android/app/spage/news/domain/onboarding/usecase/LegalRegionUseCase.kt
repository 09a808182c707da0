/*
 * Maps a country code to a consent region: a European list, Brazil, Turkey, or a default region
 * that still carries the code. The European list is checked first, then Brazil, then Turkey. Each
 * check tests the code against a constant string. With no argument, the code comes from the system
 * repository and is uppercased.
 */
package com.samsung.android.app.spage.news.domain.onboarding.usecase

import com.samsung.android.app.spage.common.domain.system.repository.SystemRepository2
import com.samsung.android.app.spage.news.domain.onboarding.entitiy.ConsentRegion

class LegalRegionUseCase(
    private val systemRepository: SystemRepository2,
) {

    /**
     * Only the default argument is uppercased; a code passed in is used as given, so callers must
     * pass uppercase. For example, a repository value "de" becomes "DE" and resolves to
     * EuRegion("DE").
     */
    fun resolveRegion(countryCode: String = systemRepository.getCountryCode().uppercase()): ConsentRegion {
        // contains is a substring test on the slash-joined list, so an exact code such as "FR"
        // matches its entry, while "US" falls through every check to DefaultRegion("US").
        return if (EU_COUNTRIES.contains(countryCode)) {
            ConsentRegion.EuRegion(countryCode)
        } else if (BR_COUNTRIES.contains(countryCode)) {
            ConsentRegion.BrRegion(countryCode)
        } else if (TR_COUNTRIES.contains(countryCode)) {
            ConsentRegion.TrRegion(countryCode)
        } else {
            ConsentRegion.DefaultRegion(countryCode)
        }
    }

    private companion object {
        /**
         * Codes are joined with "/" into one constant string, so a single contains call covers
         * every listed code.
         */
        private const val EU_COUNTRIES =
            "AT" + "/" + //       "Austria"
                    "BE" + "/" + //       "Belgium"
                    "BG" + "/" + //       "Bulgaria"
                    "HR" + "/" + //       "Croatia"
                    "CY" + "/" + //       "Cyprus"
                    "CZ" + "/" + //       "Czech Republic"
                    "DK" + "/" + //       "Denmark"
                    "EE" + "/" + //       "Estonia"
                    "FI" + "/" + //       "Finland"
                    // -- French region
                    "FR" + "/" + //       "France"
                    "GF" + "/" + //       "French Guiana"
                    "PF" + "/" + //       "French Polynesia"
                    // -- German region
                    "DE" + "/" + //       "Germany"
                    "GR" + "/" + //       "Greece"
                    "HU" + "/" + //       "Hungary"
                    "IS" + "/" + //       "Iceland"
                    "IE" + "/" + //       "Ireland"
                    "IT" + "/" + //       "Italy"
                    "LV" + "/" + //       "Latvia"
                    "LI" + "/" + //       "Liechtenstein"
                    "LT" + "/" + //       "Lithuania"
                    "LU" + "/" + //       "Luxembourg"
                    "MT" + "/" + //       "Malta"
                    "NL" + "/" + //       "Netherlands"
                    "AN" + "/" + //       "Netherlands Antilles"
                    "NO" + "/" + //       "Norway"
                    "PL" + "/" + //       "Poland"
                    "PT" + "/" + //       "Portugal"
                    "RO" + "/" + //       "Romania"
                    "SK" + "/" + //       "Slovakia"
                    "SI" + "/" + //       "Slovenia"
                    "ES" + "/" + //       "Spain"
                    "SE" + "/" + //       "Sweden"
                    "CH" + "/" + //       "Switzerland"
                    "GB"                 //       "United Kingdom"

        private const val BR_COUNTRIES = "BR"

        private const val TR_COUNTRIES = "TR"
    }
}
