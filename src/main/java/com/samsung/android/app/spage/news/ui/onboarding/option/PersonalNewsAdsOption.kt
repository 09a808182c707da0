/*
 * Supplies the summary text for the personalised news and ads consent row, choosing one of two
 * strings by device region; everything else comes from the base option class.
 */
package com.samsung.android.app.spage.news.ui.onboarding.option

import android.content.Context
import com.samsung.android.app.spage.SpageStringIds
import com.samsung.android.app.spage.news.domain.onboarding.entitiy.ConsentType
import com.samsung.android.app.spage.news.ui.onboarding.constant.OnboardingEntryPoint
import com.samsung.android.app.spage.news.ui.onboarding.util.RegionChecker
import com.samsung.android.app.spage.news.ui.onboarding.viewmodel.OnBoardingViewModel

class PersonalNewsAdsOption(
    type: ConsentType,
    initiallyChecked: Boolean,
    vm: OnBoardingViewModel,
    from: OnboardingEntryPoint,
) : OnboardingOption(type, initiallyChecked, vm, from) {
    override fun getSummaryText(context: Context): CharSequence {
        // The region is re-read on each call; for example, a German or Brazilian country code gets
        // the GDPR variant, while any other code gets the standard string.
        if (RegionChecker.isRestrictedRegion()) {
            return context.getString(SpageStringIds.oobe_read_upday_option_gdpr)
        }
        return context.getString(SpageStringIds.oobe_read_upday_option)
    }
}
