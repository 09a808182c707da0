/*
 * Chooses which PushStateRepository callers get, based on the logging flag of the
 * DeveloperRepository that Koin resolves lazily.
 */
package com.samsung.android.app.spage.news.data.push.repository

import com.samsung.android.app.spage.news.domain.developer.repository.DeveloperRepository
import com.samsung.android.app.spage.news.domain.push.repository.PushStateRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.mp.KoinPlatformTools

object PushRepositoryFactory : KoinComponent {
    private val developerRepository by lazy(KoinPlatformTools.defaultLazyMode()) { get<DeveloperRepository>() }

    fun selectPushRepository(): PushStateRepository {
        // The flag is read on every call and a new repository is built each time, so toggling
        // logging changes what later calls return.
        val fallback = if (developerRepository.isLoggingEnabled()) {
            DebugPushRepository()
        } else {
            PushConfigRepository()
        }
        return fallback
    }
}
