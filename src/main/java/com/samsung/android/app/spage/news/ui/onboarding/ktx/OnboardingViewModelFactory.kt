/*
 * Supplies a factory that builds a new OnBoardingViewModel for the lifecycle view model provider.
 */
package com.samsung.android.app.spage.news.ui.onboarding.ktx

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.samsung.android.app.spage.news.ui.onboarding.viewmodel.OnBoardingViewModel

internal class OnboardingViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is ignored, so callers must ask for OnBoardingViewModel.
        @Suppress("UNCHECKED_CAST")
        return OnBoardingViewModel() as T
    }
}
