package com.samsung.android.app.spage.news.ui.onboarding.option

import android.app.Application
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.samsung.android.app.spage.news.domain.onboarding.entitiy.ConsentType
import com.samsung.android.app.spage.news.ui.onboarding.constant.OnboardingEntryPoint
import com.samsung.android.app.spage.news.ui.onboarding.viewmodel.OnBoardingViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** An onboarding option row: each change of its checkbox is recorded for the next commit and refreshes the all-checked state. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OnboardingOptionTest {
    @Test
    fun checkingARowRecordsTheChoice() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = Fragment()
        activity.supportFragmentManager.beginTransaction().add(fragment, null).commitNow()
        val viewModel = OnBoardingViewModel()
        var refreshes = 0
        viewModel.refreshFlow.observeForever { refreshes++ }

        val option = OptionFactory(fragment, viewModel, OnboardingEntryPoint.OPTIONAL_ITEMS_POPUP)
            .createOption(ConsentType.TNC, false)!!
        assertNotNull(option.createView(fragment))
        assertFalse(option.isChecked)

        option.isChecked = true
        assertTrue(viewModel.isOptionChecked(ConsentType.TNC))
        option.isChecked = false
        assertFalse(viewModel.isOptionChecked(ConsentType.TNC))
        assertEquals(2, refreshes)
    }
}
