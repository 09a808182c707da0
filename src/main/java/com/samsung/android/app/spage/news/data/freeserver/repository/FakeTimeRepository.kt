/*
 * Wraps another FreeServerRepository and, when a fake time for the daily brief is configured,
 * replaces the time part of the wrapped server value with it. The key is passed through unchanged.
 */
package com.samsung.android.app.spage.news.data.freeserver.repository

import com.samsung.android.app.spage.news.domain.developer.repository.DeveloperRepository
import com.samsung.android.app.spage.news.domain.freeserver.repository.FreeServerRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class FakeTimeRepository(
    private val repository: FreeServerRepository,
) : FreeServerRepository, KoinComponent {
    private val developerRepository: DeveloperRepository by inject()

    // Keeps the date part of the real value and swaps in the configured fake time.
    override fun getServerUrl(): String {
        // This is read on each call rather than stored. A null or empty value means no override.
        val serverTime = developerRepository.getReadConfig().fakeTimeForDailyBrief
        val serverUrl = repository.getServerUrl()
        return if (serverTime.isNullOrEmpty()) {
            serverUrl
        } else {
            val parts = serverUrl.split(" ")
            // Only the first space-separated piece is kept, so any text after a second space in
            // the wrapped value is dropped as well.
            if (parts.isNotEmpty()) "${parts[0]} $serverTime" else serverUrl
        }
    }

    override fun getServerKey(): String {
        return repository.getServerKey()
    }
}
