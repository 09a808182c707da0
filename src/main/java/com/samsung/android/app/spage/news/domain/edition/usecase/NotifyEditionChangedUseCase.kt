/*
 * Runs a fixed refresh sequence after the edition changes: config refresh, follow push, edition
 * fetch, then push-token unregistration. notifyEditionChanged returns at once, and the work runs
 * in a new coroutine on the given dispatcher. Each repository is held as a Koin Lazy and resolved
 * only when the coroutine first reads it.
 */
package com.samsung.android.app.spage.news.domain.edition.usecase

import android.util.Log
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.news.domain.config.repository.ConfigRepository
import com.samsung.android.app.spage.news.domain.edition.repository.EditionRepository
import com.samsung.android.app.spage.news.domain.follow.repository.FollowSyncRepository
import com.samsung.android.app.spage.news.domain.push.repository.PushTokenRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * dispatcher defaults to Dispatchers.Default and decides which threads the launched work runs on.
 */
class NotifyEditionChangedUseCase(
    private val dispatcher: CoroutineDispatcher = Dispatchers.Default
) : KoinComponent {

    private val logger by lazy {
        DebugLog().apply { setTag("NotifyEditionChangedUseCase") }
    }

    /**
     * inject returns a Lazy without resolving it, so each lookup happens on the dispatcher thread
     * inside the coroutine.
     */
    private val configRepositoryLazy = inject<ConfigRepository>()
    private val editionRepositoryLazy = inject<EditionRepository>()
    private val pushRepositoryLazy = inject<PushTokenRepository>()
    private val followRepositoryLazy = inject<FollowSyncRepository>()

    fun notifyEditionChanged() {
        // A new scope per call is not tied to any lifecycle, so repeated calls run independently
        // and can overlap.
        CoroutineScope(dispatcher).launch {
            Log.i(logger.getTag(), logger.getPrefix() + LogUtils2.format("invoked", 0))
            // Steps run in order, and if one throws, the remaining steps in this launch are
            // skipped.
            readConfigRepository().refreshConfig()
            readFollowRepository().pushFollows()
            readEditionRepository().fetchEdition()
            readPushRepository().unregisterToken()
        }
    }

    private fun readConfigRepository(): ConfigRepository = configRepositoryLazy.value

    private fun readEditionRepository(): EditionRepository = editionRepositoryLazy.value

    private fun readPushRepository(): PushTokenRepository = pushRepositoryLazy.value

    private fun readFollowRepository(): FollowSyncRepository = followRepositoryLazy.value
}
