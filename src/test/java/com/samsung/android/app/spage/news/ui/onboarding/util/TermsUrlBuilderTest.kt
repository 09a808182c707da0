package com.samsung.android.app.spage.news.ui.onboarding.util

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class TermsUrlBuilderTest {

    @Test
    fun aRegionalCountryGetsItsPageInAnyCaseAndOthersTheDefault() {
        val url = TermsUrlBuilder.buildTermsUrl("gb")

        assertEquals(
            "https://policies.account.example/terms?appKey=YOUR_APP_KEY&applicationRegion=GB&language=en&region=gb&type=TC",
            url,
        )
        assertEquals(TncCountry.GB, TermsUrlBuilder.findTermsRegion("Gb"))
        assertEquals("https://account.example/membership/policy/terms", TermsUrlBuilder.buildTermsUrl("FR"))
        assertNull(TermsUrlBuilder.findTermsRegion("FR"))
    }
}
