package com.samsung.android.app.spage.news.ui.onboarding.option

import android.content.Context
import android.view.View
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.samsung.android.app.spage.SpageStringIds
import com.samsung.android.app.spage.news.common.analytics.sa.SaEvent
import com.samsung.android.app.spage.news.common.context.openCustomTab
import com.samsung.android.app.spage.news.domain.onboarding.entitiy.ConsentSource
import com.samsung.android.app.spage.news.domain.onboarding.entitiy.ConsentType
import com.samsung.android.app.spage.news.ui.onboarding.constant.OnboardingEntryPoint
import com.samsung.android.app.spage.news.ui.onboarding.viewmodel.OnBoardingViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent

/**
 * Mandatory push-notification opt-in.
 *
 * Tapping the row via [onPnClick] saves the consent and opens the returned page.
 *
 * @param type               The consent type identifier.
 * @param initiallyChecked   Initial toggle state.
 * @param onBoardingViewModel ViewModel for persisting consent changes.
 */
class PushNotificationOption(
    type: ConsentType,
    initiallyChecked: Boolean,
    onBoardingViewModel: OnBoardingViewModel,
    from: OnboardingEntryPoint,
) : OnboardingOption(type, initiallyChecked, onBoardingViewModel, from),
    KoinComponent {
    private val analyticsScreen: SaEvent = SaEvent.OOBE_PN
    /**
     * Built once per option, so every tap runs the same saveOption call for this type.
     */
    private val clickListener: (View) -> Unit = { view -> onPnClick(onBoardingViewModel, type, view) }

    override fun getSummaryText(context: Context): CharSequence = context.getString(SpageStringIds.oobe_pn_mandatory)

    override val detailsClickHandler: ((View) -> Unit)? get() = clickListener

    override val secondaryEvent: SaEvent get() = analyticsScreen

    /**
     * Click handler for the PN row.
     *
     * In the view's lifecycle scope, saves the consent and opens the returned
     * URL on the main thread.
     */
    private fun onPnClick(
        onBoardingViewModel: OnBoardingViewModel,
        type: ConsentType,
        view: View,
    ) {
        // If the view has no lifecycle owner, nothing launches: no consent is saved and no page
        // opens. The job is cancelled along with that lifecycle.
        view
            .findViewTreeLifecycleOwner()
            ?.lifecycleScope
            ?.launch {
                // Each tap saves the consent again with source OOBE. The page opened is whatever
                // URL this save returns.
                val url = onBoardingViewModel.saveOption(type, ConsentSource.OOBE)
                // Keeps the page launch on the main thread whatever dispatcher saveOption finishes
                // on.
                withContext(Dispatchers.Main) {
                    view.context.openCustomTab(url)
                }
            }
    }
}
