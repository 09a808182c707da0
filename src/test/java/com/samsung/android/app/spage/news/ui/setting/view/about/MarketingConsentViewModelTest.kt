package com.samsung.android.app.spage.news.ui.setting.view.about

import android.app.Application
import com.samsung.android.app.spage.common.domain.system.repository.SystemRepository2
import com.samsung.android.app.spage.news.domain.common.entity.Result
import com.samsung.android.app.spage.news.domain.config.repository.ConfigRepository
import com.samsung.android.app.spage.news.domain.consent.repository.ConsentRepository
import com.samsung.android.app.spage.news.domain.user.usecase.ConsentUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.lang.reflect.Proxy

/**
 * The about screen's terms entry: a country with a regional terms page gets the account service's
 * page for its language and region, any other country an error (the screen then shows a snackbar).
 */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MarketingConsentViewModelTest {
    private val requested = mutableListOf<Pair<String, String>>()

    private inline fun <reified T> answering(crossinline answer: (String, Array<Any?>) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args ->
            answer(method.name, args ?: emptyArray())
        } as T

    @Before
    fun setUp() {
        Dispatchers.setMain(UnconfinedTestDispatcher())
        startKoin {
            modules(
                module {
                    single<SystemRepository2> {
                        answering { name, _ -> if (name == "getCountryCode") country else error("not used: $name") }
                    }
                    single<ConfigRepository> { answering { name, _ -> error("not used: $name") } }
                    single<ConsentRepository> {
                        answering { name, args ->
                            check(name == "requestConsent") { "not used: $name" }
                            requested += args[0] as String to args[1] as String
                            flowOf(Result.Success("https://terms.example/${args[1]}"))
                        }
                    }
                    single { ConsentUseCase() }
                },
            )
        }
    }

    @After
    fun tearDown() {
        stopKoin()
        Dispatchers.resetMain()
    }

    @Test
    fun aRegionalCountryGetsItsTermsPageAndAnyOtherAnError() = runBlocking {
        country = "GB"
        val viewModel = MarketingConsentViewModel(Dispatchers.Unconfined)
        assertEquals(Result.Success("https://terms.example/en"), viewModel.observeConsent().first())
        // requestConsent(countryCode, languageCode)
        assertEquals(listOf("gb" to "en"), requested)

        country = "KR"
        viewModel.refreshConsent()
        val failed = viewModel.observeConsent().first()
        assertTrue(failed.toString(), failed is Result.Error)
        assertEquals(1, requested.size)
    }

    private companion object {
        /** The SIM's country; the terms builder keeps the first repository it is given. */
        var country = "GB"
    }
}
