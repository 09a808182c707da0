/*
 * Displays the age-limit row, which has only summary text: no details link and no persistence of
 * its own.
 */
package com.samsung.android.app.spage.news.ui.onboarding.option

import android.content.Context
import com.samsung.android.app.spage.StringResources
import com.samsung.android.app.spage.news.domain.onboarding.entitiy.ConsentType
import com.samsung.android.app.spage.news.ui.onboarding.constant.OnboardingEntryPoint
import com.samsung.android.app.spage.news.ui.onboarding.viewmodel.OnBoardingViewModel

/**
 * UI for age limit.
 */
internal class AgeLimitOption(
    type: ConsentType,
    initiallyChecked: Boolean,
    legalVm: OnBoardingViewModel,
    from: OnboardingEntryPoint
) : OnboardingOption(type, initiallyChecked, legalVm, from) {

    override fun getSummaryText(context: Context): CharSequence {
        // The first 14 picks the plural form and the second fills the format argument, so the two
        // must change together.
        return context.resources.getQuantityString(StringResources.oobe_age_limit, 14, 14)
    }
}
