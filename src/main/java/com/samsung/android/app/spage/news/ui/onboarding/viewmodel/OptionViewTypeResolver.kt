/*
 * Derives which optional onboarding view, if any, to show from the onboarding state and two flags;
 * a null result means no view.
 */
package com.samsung.android.app.spage.news.ui.onboarding.viewmodel

import com.samsung.android.app.spage.news.domain.onboarding.entitiy.OnBoardingState
import com.samsung.android.app.spage.news.ui.onboarding.constant.OnboardingEntryPoint

internal class OptionViewTypeResolver(private val viewModel: OnBoardingViewModel) {
    operator fun invoke(entityType: OnBoardingState, agreedFromSamsungFree: Boolean, optionalItemsPending: Boolean): OnboardingEntryPoint? {
        // NEED_PN_UPDATE ignores optionalItemsPending, so (NEED_PN_UPDATE, true, true) gives
        // RE_AGREE_FROM_SAMSUNG_FREE and (NEED_PN_UPDATE, false, true) gives PN_UPDATE_POPUP.
        val optionViewType: OnboardingEntryPoint? = when (entityType) {
            OnBoardingState.NEED_PN_UPDATE -> {
                if (agreedFromSamsungFree) {
                    OnboardingEntryPoint.RE_AGREE_FROM_SAMSUNG_FREE
                } else {
                    OnboardingEntryPoint.PN_UPDATE_POPUP
                }
            }

            // COMPLETED ignores agreedFromSamsungFree: (COMPLETED, true, false) gives null.
            OnBoardingState.COMPLETED -> {
                if (optionalItemsPending) {
                    OnboardingEntryPoint.OPTIONAL_ITEMS_POPUP
                } else {
                    null
                }
            }

            else -> null
        }
        // Only a non-null result is logged.
        optionViewType?.let {
            viewModel.logger.d { "optionViewType: $optionViewType" }
        }
        return optionViewType
    }
}
