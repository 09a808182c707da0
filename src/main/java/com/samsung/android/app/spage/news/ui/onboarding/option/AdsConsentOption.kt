/*
 * Represents the advertising consent row. Its details link opens a separate details screen.
 * Applying the row writes the ad-service flag through an injected preferences store and then
 * clears stored ad data.
 */
package com.samsung.android.app.spage.news.ui.onboarding.option

import android.content.Context
import android.content.Intent
import android.view.View
import com.samsung.android.app.spage.SpageStringIds
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.news.domain.adservice.repository.AdServicePreferences
import com.samsung.android.app.spage.news.domain.onboarding.entitiy.ConsentType
import com.samsung.android.app.spage.news.ui.onboarding.constant.OnboardingEntryPoint
import com.samsung.android.app.spage.news.ui.onboarding.view.ads.AdsConsentDetailsActivity
import com.samsung.android.app.spage.news.ui.onboarding.viewmodel.OnBoardingViewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import kotlin.LazyThreadSafetyMode

/**
 * UI for Ads Consent; its details link opens [AdsConsentDetailsActivity].
 */
internal class AdsConsentOption(
    type: ConsentType,
    initiallyChecked: Boolean,
    vm: OnBoardingViewModel,
    from: OnboardingEntryPoint
) : OnboardingOption(type, initiallyChecked, vm, from), KoinComponent {

    /**
     * Resolved from Koin on first access, because the class is a KoinComponent.
     */
    private val adRepository by inject<AdServicePreferences>()

    private val logger by lazy(LazyThreadSafetyMode.NONE) { DebugLog("AdConsentOption") }

    /**
     * A non-null handler makes the base createView append the details link to the row.
     */
    override val detailsClickHandler: ((View) -> Unit) = ::openAdsConsentDetails

    private fun openAdsConsentDetails(view: View) {
        val context = view.context
        context.startActivity(Intent(context, AdsConsentDetailsActivity::class.java))
    }

    /**
     * Both writes run on every apply, so ad data is cleared whether consent is granted or revoked.
     */
    private suspend fun applyOption(enabled: Boolean) {
        adRepository.setAdServiceEnabled(enabled)
        adRepository.clearAdData()
        logger.i("option applied: $enabled")
    }

    override suspend fun applyCurrent() {
        // isChecked reads the bound checkbox, so it is false if no row view has been created.
        applyOption(isChecked)
    }

    /**
     * Revoking always writes false, whatever the checkbox shows.
     */
    override suspend fun applyRevoked() {
        applyOption(false)
    }


    override fun getSummaryText(context: Context): CharSequence {
        return context.getString(SpageStringIds.on_boarding_option_ads_consent)
    }
}
