package com.samsung.android.app.spage.news.ui.setting.viewmodel

import android.app.Application
import com.samsung.android.app.spage.news.domain.onboarding.repository.OnboardingLocalSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The settings screen enables its news settings only for a user who agreed to the service while
 * the network is connected (the settings fragment reports the connection as the visible state).
 */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SettingsViewModelTest {
    private val agreed = MutableStateFlow(true)

    private val onboarding = object : OnboardingLocalSource {
        override fun observeAgreement(): Flow<Boolean> = agreed
        override suspend fun loadAgreement(): Unit = error("not used")
        override suspend fun loadRegion(): Unit = error("not used")
        override fun observeConfig(): Flow<Boolean> = error("not used")
        override fun observeLocale(): Flow<Boolean> = error("not used")
        override fun observeNotices(): Flow<Boolean> = error("not used")
        override fun observeRegion(): Flow<Boolean> = error("not used")
        override fun observeTheme(): Flow<Boolean> = error("not used")
        override suspend fun resetAll(): Unit = error("not used")
        override suspend fun saveAgreement(agreed: Boolean): Unit = error("not used")
        override suspend fun saveRegion(region: String): Unit = error("not used")
    }

    @Before
    fun setUp() {
        Dispatchers.setMain(UnconfinedTestDispatcher())
        startKoin { modules(module { single<OnboardingLocalSource> { onboarding } }) }
    }

    @After
    fun tearDown() {
        stopKoin()
        Dispatchers.resetMain()
    }

    @Test
    fun newsSettingsAreEnabledOnlyForAnAgreedUserWhileConnected() = runBlocking {
        val viewModel = SettingsViewModel()
        val seen = mutableListOf<Boolean>()
        val collector = launch(Dispatchers.Main) { viewModel.combinedFlow.collect { seen += it } }

        viewModel.setVisibleState(false)
        viewModel.setVisibleState(true)
        agreed.value = false

        assertEquals(listOf(true, false, true, false), seen)
        collector.cancel()
    }
}
