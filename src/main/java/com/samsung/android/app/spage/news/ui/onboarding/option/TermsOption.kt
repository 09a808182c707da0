/*
 * Represents the terms and conditions consent row. It shows a fixed summary string, reports
 * OOBE_TNC as its secondary analytics event, and opens the regional terms page in a custom tab
 * when the details link is tapped.
 */
package com.samsung.android.app.spage.news.ui.onboarding.option

import android.content.Context
import android.view.View
import com.samsung.android.app.spage.SpageStringIds
import com.samsung.android.app.spage.news.common.analytics.sa.SaEvent
import com.samsung.android.app.spage.news.common.context.openCustomTab
import com.samsung.android.app.spage.news.domain.onboarding.entitiy.ConsentType
import com.samsung.android.app.spage.news.ui.onboarding.constant.OnboardingEntryPoint
import com.samsung.android.app.spage.news.ui.onboarding.util.TermsUrlBuilder
import com.samsung.android.app.spage.news.ui.onboarding.viewmodel.OnBoardingViewModel

class TermsOption(
    type: ConsentType,
    initiallyChecked: Boolean,
    onBoardingViewModel: OnBoardingViewModel,
    from: OnboardingEntryPoint,
) : OnboardingOption(type, initiallyChecked, onBoardingViewModel, from) {
    private val analyticsScreen: SaEvent = SaEvent.OOBE_TNC
    /**
     * Created once per option, so detailsClickHandler hands out the same lambda instance each time
     * it is read.
     */
    private val clickListener: (View) -> Unit = { view -> onTermsClick(view) }

    /**
     * The URL is built at click time from the current country code; a country without its own
     * terms entry falls back to the generic terms page.
     */
    private fun onTermsClick(view: View) {
        val context = view.context
        context.openCustomTab(TermsUrlBuilder.buildTermsUrl())
    }

    override fun getSummaryText(context: Context): CharSequence = context.getString(SpageStringIds.settings_term_and_conditions)

    override val detailsClickHandler: ((View) -> Unit)? get() = clickListener

    override val secondaryEvent: SaEvent get() = analyticsScreen
}
