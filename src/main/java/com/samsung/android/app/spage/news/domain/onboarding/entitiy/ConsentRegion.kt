package com.samsung.android.app.spage.news.domain.onboarding.entitiy

/**
 * The legal region of a country, which decides the consents onboarding asks for.
 */
sealed class ConsentRegion(val countryCode: String) {
    class EuRegion(countryCode: String) : ConsentRegion(countryCode)

    class BrRegion(countryCode: String) : ConsentRegion(countryCode)

    class TrRegion(countryCode: String) : ConsentRegion(countryCode)

    class DefaultRegion(countryCode: String) : ConsentRegion(countryCode)
}
