/*
 * Keeps a stored change time and a stored upsync time, and treats data as current only when the
 * two match. sync returns the list when forced or current; otherwise it calls refresh and returns
 * null. refresh stamps a new change time and launches a delayed upload whose success copies that
 * time into the upsync slot.
 */
package com.samsung.android.app.spage.news.data.user.repository

import com.samsung.android.app.spage.common.domain.system.repository.SystemRepository2
import com.samsung.android.app.spage.news.data.user.datasource.ChangeSyncStore
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class UserSyncRepository(
    private val scope: CoroutineScope,
    private val timeStore: ChangeSyncStore,
    private val upSync: suspend () -> Boolean,
) : KoinComponent {
    private var upsyncJob: Job? = null

    suspend fun isUpsyncUpToDate(): Boolean {
        val changeTime = timeStore.changeTimeFlow().first()
        val upsyncTime = timeStore.upsyncTimeFlow().first()
        return changeTime == upsyncTime
    }

    suspend fun <T> sync(
        list: List<T>?,
        force: Boolean,
    ): List<T>? {
        if (force) return list
        if (isUpsyncUpToDate().not()) {
            refresh()
            return null
        }
        return list
    }

    suspend fun refresh() {
        val time = systemRepository.currentTimeMillis()
        timeStore.setChangeTime(time)

        val job = upsyncJob
        // Only one pending upload is kept, so a newer refresh cancels the older one and its
        // earlier time is never written.
        if (job != null && job.isActive) job.cancel()

        upsyncJob =
            scope.launch {
                timeStore
                    .changeTimeFlow()
                    .debounce { TIMEOUT_MILLIS }
                    .take(1)
                    .collect {
                        // A failed upload leaves the two times unequal, so the next unforced sync
                        // calls refresh again.
                        if (upSync()) timeStore.setUpsyncTime(time)
                    }
            }
    }

    private val systemRepository: SystemRepository2 by inject()

    companion object {
        private val TIMEOUT_MILLIS = TimeUnit.SECONDS.toMillis(10)
    }
}
