/*
 * Picks the tab configuration implementation: the developer variant when the developer repository
 * reports logging enabled, otherwise the plain one.
 */
package com.samsung.android.app.spage.news.data.maintab.config

import com.samsung.android.app.spage.news.domain.developer.repository.DeveloperRepository
import com.samsung.android.app.spage.news.domain.maintab.config.MainTabConfigRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object MainTabConfigProvider : KoinComponent {

    private val repository: DeveloperRepository by inject()

    fun createConfig(): MainTabConfigRepository {
        // Each call builds a new instance.
        return if (repository.isLoggingEnabled())
            DevMainTabConfig()
        else
            MainTabConfigImpl()
    }
}
