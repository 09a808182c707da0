/*
 * Lets an activity get the onboarding view model in one call, built through the factory in this
 * package.
 */
package com.samsung.android.app.spage.news.ui.onboarding.ktx

import androidx.activity.viewModels
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.samsung.android.app.spage.news.ui.onboarding.viewmodel.OnBoardingViewModel

/**
 * Reading value right away resolves the lazy, so the activity's ViewModelStore returns the same
 * instance while it lives.
 */
fun FragmentActivity.obtainOnboardingViewModel(): OnBoardingViewModel =
    viewModels<OnBoardingViewModel> { createViewModelFactory() }.value

internal fun createViewModelFactory(): ViewModelProvider.Factory {
    return OnboardingViewModelFactory()
}
