/*
 * Picks one of three view-model flows by onboarding entry point and forwards all of its items into
 * the calling collector, logging the entry point first.
 */
package com.samsung.android.app.spage.news.ui.onboarding.viewmodel

import com.samsung.android.app.spage.news.ui.onboarding.constant.OnboardingEntryPoint
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal class OptionViewTypeMapper(private val viewModel: OnBoardingViewModel) {
    // Switches to the option item source that matches the current option view type.
    suspend operator fun FlowCollector<Any?>.invoke(optionViewType: OnboardingEntryPoint) {
        viewModel.logger.d { "optionItems <- optionViewType: $optionViewType" }
        // The when has no else branch, so a new OnboardingEntryPoint value fails compilation until
        // it is mapped here.
        val flow: Flow<Any?> = when (optionViewType) {
            OnboardingEntryPoint.RE_AGREE_FROM_SAMSUNG_FREE -> viewModel.requestFlow
            OnboardingEntryPoint.PN_UPDATE_POPUP -> viewModel.pollingFlow
            OnboardingEntryPoint.OPTIONAL_ITEMS_POPUP -> viewModel.dataSourceFlow
        }
        // Suspends until the chosen flow completes; its values are forwarded unchanged.
        emitAll(flow)
    }
}
