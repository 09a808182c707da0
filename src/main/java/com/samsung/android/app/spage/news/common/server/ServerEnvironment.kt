/*
 * Picks the server environment: production by default, or the configured server type when the
 * developer repository reports logging enabled. The repository is taken lazily from Koin's root
 * scope on first use.
 */
package com.samsung.android.app.spage.news.common.server

import com.samsung.android.app.spage.news.domain.common.entity.ServerEnvironment as ServerType
import com.samsung.android.app.spage.news.domain.developer.repository.DeveloperRepository
import org.koin.core.component.KoinComponent
import org.koin.mp.KoinPlatformTools

object ServerEnvironment :
    KoinComponent {
    private val developerRepositoryLazy =
        lazy(KoinPlatformTools.defaultLazyMode()) {
            getKoin().scopeRegistry.rootScope.get<DeveloperRepository>()
        }

    private val developerRepository: DeveloperRepository
        get() = developerRepositoryLazy.value

    fun getServerType(): ServerType =
        if (developerRepository.isLoggingEnabled()) {
            // The double-bang throws if no server type is configured.
            developerRepository.getServerConfig().serverType!!
        } else {
            ServerType.PRD
        }
}
