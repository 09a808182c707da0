/*
 * Produces a flow that says whether a push promotion of one PushAction type may be shown.
 * observePromotionAvailability follows observeLimitReached: while that reports true it emits
 * false, otherwise it switches to observeDisplayPeriod and passes its result through. Each check
 * combines two PushFeedRepository flows for the type, and the period check also reads the current
 * time from SystemRepository2.
 */
package com.samsung.android.app.spage.news.domain.push.usecase

import com.samsung.android.app.spage.common.domain.system.repository.SystemRepository2
import com.samsung.android.app.spage.common.util.DurationChecker
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.toDebugString
import com.samsung.android.app.spage.news.domain.push.entity.PushAction
import com.samsung.android.app.spage.news.domain.push.repository.PushFeedRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.transformLatest
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Decides whether a push promotion of a given type may be shown, based on its rejection count
 * and the period since it was last displayed.
 */
class GetPushPromotionAvailabilityUseCase : KoinComponent {

    private val logger by lazy {
        DebugLog().apply { setTag("GetPushPromotionAvailabilityUseCase") }
    }
    val pushRepository: PushFeedRepository by inject()
    private val systemRepository: SystemRepository2 by inject()

    fun observePromotionAvailability(type: PushAction): Flow<Boolean> {
        // transformLatest cancels the running inner flow whenever the limit flag changes, so a
        // stale period result is never emitted after the limit is reached; e.g. rejected 3 with
        // maximum 3 gives true here and one false downstream.
        return observeLimitReached(type).transformLatest { reached ->
            emitAll(
                when (reached) {
                    true -> flowOf(false)
                    false -> observeDisplayPeriod(type)
                }
            )
        }
    }

    fun observeDisplayPeriod(type: PushAction): Flow<Boolean> {
        return combine(
            pushRepository.observeUnread(type),
            pushRepository.observeRead(type),
        ) { lastDisplayed, period ->
            logger.i { "type[${type.toDebugString()}] : lastDisplayed[$lastDisplayed], period[$period]" }
            // The clock is read only when either repository flow emits, not on a timer.
            val now = systemRepository.currentTimeMillis()
            DurationChecker.isAtLeastDays(now, lastDisplayed, period)
        }
    }

    fun observeLimitReached(type: PushAction): Flow<Boolean> {
        return combine(
            pushRepository.observeTopic(type),
            pushRepository.observeFeed(type)
        ) { rejected, maximum ->
            val result = rejected >= maximum
            logger.i { "type[$type] : rejected[$rejected], maximum[$maximum], result[$result]" }
            result
        }
    }
}
