/*
 * Chooses the collection server's base URL each time it is asked, in a fixed order of priority: a
 * local server setting wins, then production when developer logging is off, then the environment
 * set in developer mode.
 */
package com.samsung.android.app.spage.news.data.api.ureca

import com.samsung.android.app.spage.news.common.server.LocalServerSetting
import com.samsung.android.app.spage.news.domain.common.entity.ServerEnvironment
import com.samsung.android.app.spage.news.domain.developer.repository.DeveloperRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object UrecaServerUrl : KoinComponent {
    /**
     * Koin resolves this lazily on first access, so the Koin graph must be started before
     * getBaseUrl is called.
     */
    private val developerRepository: DeveloperRepository by inject()

    private const val PRD = "https://ureca.samsungapps.com/"
    private const val STG = "https://ureca-stg.samsungapps.com/"

    fun getBaseUrl(): String {
        LocalServerSetting.url?.let { return it }
        // Production
        if (!developerRepository.isLoggingEnabled()) return PRD

        // Developer mode
        val config = developerRepository.getServerConfig()
        // Only ServerEnvironment.PRD maps to production; every other environment value, including
        // any added later, falls through to staging.
        return when (config.serverType) {
            ServerEnvironment.PRD -> PRD
            else -> STG
        }
    }
}
