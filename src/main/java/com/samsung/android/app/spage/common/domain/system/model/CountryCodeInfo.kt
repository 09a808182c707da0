package com.samsung.android.app.spage.common.domain.system.model

/**
 * [CountryCodeInfo] is the model for a country code.
 *
 * - Source the country code was obtained from
 * - Country code
 *
 */
data class CountryCodeInfo(
    val source: CountryCodeSource,
    val code: String
) {
    /**
     * Formats as the source, an underscore, then the code, with the source shown by its own
     * toString.
     */
    override fun toString(): String {
        return "$source" + "_" + code
    }
}
