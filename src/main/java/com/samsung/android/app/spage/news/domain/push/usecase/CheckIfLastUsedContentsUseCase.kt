/*
 * Decides whether a push dialog for a given action is shown, from the last-used reason in
 * PushFeedRepository and a topic flag from ObservePushUseCase. checkLastUsed turns each reason
 * that observeNews emits into a DisplayDecision, calling fetchTopicStatus to read the flag of one
 * topic. Koin supplies both collaborators on first use.
 */
package com.samsung.android.app.spage.news.domain.push.usecase

import android.util.Log
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.common.util.debug.toDebugString
import com.samsung.android.app.spage.news.domain.push.entity.DisplayDecision
import com.samsung.android.app.spage.news.domain.push.entity.PushAction
import com.samsung.android.app.spage.news.domain.push.entity.PushEntity
import com.samsung.android.app.spage.news.domain.push.entity.PushReason
import com.samsung.android.app.spage.news.domain.push.entity.PushType
import com.samsung.android.app.spage.news.domain.push.repository.PushFeedRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.mapLatest
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class CheckIfLastUsedContentsUseCase : KoinComponent {
    private val logger: DebugLog by lazy(::createLogger)
    private val repository: PushFeedRepository by inject()
    private val topicResolver: ObservePushUseCase by inject()

    // AfterReadBreaking 이면 EditorPick 토픽, 그 외에는 BreakingNews 토픽 상태를 확인한다.
    suspend fun fetchTopicStatus(dialogType: PushEntity): Boolean {
        val topic: PushType = if (dialogType is PushAction.AfterReadBreaking) {
            PushType.EditorPick
        } else {
            PushType.BreakingNews
        }
        // first() reads only the current flag and suspends until the topic flow emits; later topic
        // changes do not re-run checkLastUsed.
        return topicResolver.observe(topic).first()
    }

    fun checkLastUsed(dialogType: PushEntity): Flow<DisplayDecision> {
        // mapLatest cancels an evaluation still suspended in fetchTopicStatus when a newer reason
        // arrives.
        return repository.observeNews().mapLatest { lastUsed ->
            Log.i(logger.tag, logger.prefix + LogUtils2.indent("[${dialogType.toDebugString()}] : lastUsed[${lastUsed.label}]", 0))

            // Branch order matters: NotUsedReason shows without reading the topic, and a true flag
            // blocks before the action checks. For example, AfterReadBreaking with
            // EditorPickReason and a false flag matches neither action check and ends in
            // ShowLastUsed.
            when {
                (lastUsed == PushReason.NotUsedReason) -> {
                    DisplayDecision.ShowLastUsed
                }
                fetchTopicStatus(dialogType) -> {
                    DisplayDecision.DoNotShowDueReason
                }
                dialogType is PushAction.AfterReadBreaking && lastUsed != PushReason.EditorPickReason -> {
                    DisplayDecision.DoNotShowDueReason
                }
                dialogType is PushAction.AfterReadEditor && lastUsed == PushReason.EditorPickReason -> {
                    DisplayDecision.DoNotShowDueReason
                }
                else -> {
                    DisplayDecision.ShowLastUsed
                }
            }
        }
    }

    private fun createLogger() = DebugLog().apply {
        tag = TAG
    }

    private companion object {
        const val TAG = "CheckIfLastUsedContentsUseCase"
    }
}
