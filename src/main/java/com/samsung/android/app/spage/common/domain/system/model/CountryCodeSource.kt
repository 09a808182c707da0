package com.samsung.android.app.spage.common.domain.system.model

/**
 * Where a [CountryCodeInfo]'s code was found, in the order the repository asks: the SIM, the
 * network, the CSC, then the locale; NONE when none gave one.
 */
enum class CountryCodeSource {
    MCC,
    NCC,
    CSC,
    LOCALE,
    NONE,
}
