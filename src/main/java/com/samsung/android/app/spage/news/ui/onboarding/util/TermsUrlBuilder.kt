package com.samsung.android.app.spage.news.ui.onboarding.util

import com.samsung.android.app.spage.common.domain.system.repository.SystemRepository2
import org.koin.core.component.KoinComponent
import org.koin.mp.KoinPlatformTools

/**
 * Utility for building region-specific Terms & Conditions URLs.
 */
object TermsUrlBuilder : KoinComponent {
    private fun getRepository(): SystemRepository2 = repositoryLazy.value

    private val repositoryLazy: kotlin.Lazy<SystemRepository2> =
        lazy(KoinPlatformTools.defaultLazyMode()) { getKoin().get<SystemRepository2>() }

    /**
     * Builds a Terms & Conditions URL based on country code.
     *
     * @param county Country code determining the regional terms page.
     * Default value retrieved from the system repository.
     * @return The Terms & Conditions URL, or the default URL when no region is matched.
     */
    fun buildTermsUrl(county: String = getRepository().getCountryCode()): String {
        // The default argument is evaluated on every call. The input is uppercased and compared
        // with TncCountry constant names, and the first match wins.
        TncCountry.values().forEach {
            if (county.uppercase() == it.name) {
                var tncUrl =
                    "https://policies.account.example/terms?appKey=YOUR_APP_KEY&applicationRegion={applicationRegion}&language={language}&region={region}&type=TC"

                // applicationRegion takes the region uppercased while {region} keeps the enum's
                // casing, so a region "ab" yields applicationRegion=AB and region=ab.
                tncUrl = tncUrl.replace(
                    "{applicationRegion}",
                    it.region.uppercase(), // require applicationRegion in upper case
                )
                tncUrl = tncUrl.replace("{language}", it.language)
                tncUrl = tncUrl.replace("{region}", it.region)

                return tncUrl
            }
        }

        // default page
        return "https://account.example/membership/policy/terms"
    }

    /**
     * Uses the same name matching as buildTermsUrl. Returns null where buildTermsUrl would fall
     * back to the default page.
     */
    fun findTermsRegion(county: String = getRepository().getCountryCode()): TncCountry? = TncCountry.values().find { county.uppercase() == it.name }
}
