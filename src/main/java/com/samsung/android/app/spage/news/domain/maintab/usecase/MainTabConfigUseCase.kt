package com.samsung.android.app.spage.news.domain.maintab.usecase

import com.samsung.android.app.spage.news.domain.maintab.config.MainTabConfigRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * UseCase class for fetching default tab configuration from the Repository.
 *
 * This class retrieves default tab configuration by using the MainTabConfigRepository dependency and
 * extends KoinComponent to allow Koin injection of its dependencies.
 */
class MainTabConfigUseCase : KoinComponent {
    /**
     * Koin resolves this lazily on first access, so a missing binding fails at the first
     * fetchConfig call, not at construction.
     */
    private val mainTabConfig: MainTabConfigRepository by inject()

    /**
     * Fetches the default tab configuration from the repository.
     */
    suspend fun fetchConfig() = mainTabConfig.fetchDefaultTabConfig()
}
