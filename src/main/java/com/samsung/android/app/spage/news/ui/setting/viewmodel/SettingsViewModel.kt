/*
 * Holds settings-screen flags as StateFlows: the onboarding agreement, a visibility flag set by
 * the caller, and their logical AND in combinedFlow, which starts true and turns false when either
 * input is false. Both derived flows are built lazily in viewModelScope and collect upstream only
 * while subscribed. A separate dismissed flag and a one-shot read of the main tab config sit
 * beside them.
 */
package com.samsung.android.app.spage.news.ui.setting.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.samsung.android.app.spage.news.domain.maintab.usecase.ObserveMainTabConfigUseCase
import com.samsung.android.app.spage.news.domain.onboarding.repository.OnboardingLocalSource
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SettingsViewModel : ViewModel(), KoinComponent {
    private val onboardingRepository: OnboardingLocalSource by inject()
    private val maintabUseCase: ObserveMainTabConfigUseCase by inject()

    /**
     * NONE mode skips locking, so the first access must come from a single thread.
     */
    val sectionsFlow: StateFlow<Boolean> by lazy(LazyThreadSafetyMode.NONE) {
        buildSectionsFlow()
    }

    val combinedFlow: StateFlow<Boolean> by lazy(LazyThreadSafetyMode.NONE) {
        buildCombinedFlow()
    }

    /**
     * Example: agreement false and visible true gives false. Lazy building lets this read
     * _visibleState, declared below, after construction.
     */
    private fun buildCombinedFlow(): StateFlow<Boolean> = combine(sectionsFlow, visibleState) { sections, visible -> sections && visible }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), true)

    private val _visibleState = MutableStateFlow(true)
    val visibleState: StateFlow<Boolean> get() = _visibleState

    private val _dismissedState = MutableStateFlow(false)
    val dismissedState: StateFlow<Boolean> get() = _dismissedState

    private fun buildSectionsFlow(): StateFlow<Boolean> = onboardingRepository
        .observeAgreement()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), true)

    fun setDismissed(dismissed: Boolean) {
        _dismissedState.value = dismissed
    }

    suspend fun setVisibleState(visible: Boolean) {
        _visibleState.emit(visible)
    }

    suspend fun loadFirstMaintab() = maintabUseCase.observeConfig().first()
}
