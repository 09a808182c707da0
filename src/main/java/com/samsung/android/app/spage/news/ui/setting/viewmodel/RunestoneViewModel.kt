/*
 * Exposes the injected RunestoneFeature to settings screens: one suspending call refreshes its
 * data and another reads whether it is enabled.
 */
package com.samsung.android.app.spage.news.ui.setting.viewmodel

import androidx.lifecycle.ViewModel
import com.samsung.android.app.spage.news.domain.runestone.RunestoneFeature
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class RunestoneViewModel : ViewModel(), KoinComponent {
    /**
     * Resolved from Koin on first use.
     */
    private val runestoneRepository: RunestoneFeature by inject()

    suspend fun fetchRunestone() = runestoneRepository.refreshRunestone()

    fun isRunestoneEnabled(): Boolean = runestoneRepository.isEnabled()
}
