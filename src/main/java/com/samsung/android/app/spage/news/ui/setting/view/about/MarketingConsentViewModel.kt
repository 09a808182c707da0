/*
 * Exposes a marketing-consent lookup as a state flow. refreshConsent runs once at construction and
 * can be called again: it resolves the terms locale and region, asks ConsentUseCase for its first
 * result and stores that result in consentState. observeConsent hands out this state with the
 * Result.Empty placeholder filtered out, and verifyPassword is a separate cold flow over
 * ConfigRepository.
 */
package com.samsung.android.app.spage.news.ui.setting.view.about

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.samsung.android.app.spage.news.domain.common.entity.Result
import com.samsung.android.app.spage.news.domain.config.repository.ConfigRepository
import com.samsung.android.app.spage.news.domain.user.usecase.ConsentUseCase
import com.samsung.android.app.spage.news.ui.onboarding.util.TermsUrlBuilder
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class MarketingConsentViewModel(
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO,
) : ViewModel(), KoinComponent {
    private val configRepository by inject<ConfigRepository>()
    val userUseCase by inject<ConsentUseCase>()

    /**
     * Starts as Result.Empty, so observers get nothing until the first lookup publishes a value.
     */
    private val consentState = MutableStateFlow<Result<String>>(Result.Empty)

    init {
        refreshConsent()
    }

    /**
     * This is a cold flow: the repository is read only when the flow is collected, once per
     * collection, and the argument is used as the config key.
     */
    fun verifyPassword(password: String) = flow { emit(configRepository.fetchConfigValue(password)) }

    fun observeConsent(): Flow<Result<String>> = ConsentStateFlow(consentState)

    fun refreshConsent() {
        viewModelScope.launch(dispatcher) {
            consentState.emit(
                TermsUrlBuilder.findTermsRegion()?.let { (locale, region) ->
                    consentState.emit(Result.Empty)
                    // first() waits for the use case's first emission and then cancels it; that
                    // value becomes the new state, and a null region gives an error instead.
                    userUseCase(region, locale).first()
                } ?: Result.Error(Exception("TncCountryNull"))
            )
        }
    }

    // Passes every state on except the placeholder Result.Empty.
    class ConsentStateFlow(private val upstream: Flow<Result<String>>) : Flow<Result<String>> by upstream {
        override suspend fun collect(collector: FlowCollector<Result<String>>): Unit = upstream.collect(ConsentStateCollector(collector))
    }

    class ConsentStateCollector(private val downstream: FlowCollector<Result<String>>) : FlowCollector<Result<String>> {
        override suspend fun emit(value: Result<String>) {
            if (value !is Result.Empty) {
                downstream.emit(value)
            }
        }
    }
}
