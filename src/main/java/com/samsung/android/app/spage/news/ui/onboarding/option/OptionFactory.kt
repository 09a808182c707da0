/*
 * Maps each consent type to the onboarding option object that renders it, passing along the
 * initial checked state, the shared onboarding view model and the entry point. Three notification
 * types share one option class, and any type not handled here yields no option at all.
 */
package com.samsung.android.app.spage.news.ui.onboarding.option

import androidx.fragment.app.Fragment
import com.samsung.android.app.spage.news.domain.onboarding.entitiy.ConsentType
import com.samsung.android.app.spage.news.ui.onboarding.constant.OnboardingEntryPoint
import com.samsung.android.app.spage.news.ui.onboarding.viewmodel.OnBoardingViewModel

class OptionFactory(
    private val fragment: Fragment,
    private val legalVm: OnBoardingViewModel,
    private val from: OnboardingEntryPoint,
) {
    /**
     * Builds a new instance on every call and returns null for any type not listed below, so
     * callers must be ready to skip such a consent.
     */
    fun createOption(type: ConsentType, initiallyChecked: Boolean): OnboardingOption? =
        when (type) {
            ConsentType.TNC -> TermsOption(
                type,
                initiallyChecked,
                legalVm,
                from
            )

            ConsentType.PN -> PushNotificationOption(
                type,
                initiallyChecked,
                legalVm,
                from
            )

            ConsentType.AGE -> AgeLimitOption(
                type,
                initiallyChecked,
                legalVm,
                from
            )

            ConsentType.PERSONAL_NEWS_ADS -> PersonalNewsAdsOption(
                type,
                initiallyChecked,
                legalVm,
                from
            )

            ConsentType.AD_CONSENT -> AdsConsentOption(
                type,
                initiallyChecked,
                legalVm,
                from
            )

            // These three types map to the same option class, which still receives the concrete
            // type it was built for.
            ConsentType.BREAKING_NEWS,
            ConsentType.EDITORS_PICK,
            ConsentType.INTERACTIVE_NOTIFICATION -> NewsNotificationOption(
                type,
                initiallyChecked,
                legalVm,
                from
            )

            else -> null
        }
}
