package com.samsung.android.app.spage.news.domain.maintab.usecase

import com.samsung.android.app.spage.news.domain.maintab.config.MainTabConfigRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * UseCase class for observing default tab configuration from the Repository.
 *
 * This class retrieves default tab configuration by using the MainTabConfigRepository dependency and
 * extends KoinComponent to allow Koin injection of its dependencies.
 */
class ObserveMainTabConfigUseCase : KoinComponent {
    /**
     * Resolved lazily by Koin on first access. A missing binding fails when observeConfig first
     * runs, not at construction.
     */
    private val mainTabConfig by inject<MainTabConfigRepository>()

    /**
     * Returns a flow of the tab configuration from the repository.
     */
    fun observeConfig() = mainTabConfig.observeTabConfig()
}
