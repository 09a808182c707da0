/*
 * Picks which after-read push dialog, if any, to show by combining the decisions for
 * AfterReadBreaking and AfterReadEditor from CheckNeedToShowAfterReadDialogUseCase into one
 * nullable PushAction stream.
 */
package com.samsung.android.app.spage.news.domain.push.usecase

import android.util.Log
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.news.domain.push.entity.DisplayDecision
import com.samsung.android.app.spage.news.domain.push.entity.PushAction
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ShouldShowAfterReadPushDialogUseCase : KoinComponent {
    private val logger: DebugLog by lazy(::createLogger)

    /**
     * Called as a function, so it relies on an invoke operator that takes a PushAction and returns
     * a Flow.
     */
    val dataSource: CheckNeedToShowAfterReadDialogUseCase by inject()

    /**
     * combine emits only after both flows have emitted once, then again on each new value from
     * either flow.
     */
    fun observeShouldShow(): Flow<PushAction?> = combine(
        dataSource(PushAction.AfterReadBreaking),
        dataSource(PushAction.AfterReadEditor)
    ) { breaking, editor ->
        Log.i(
            logger.tag,
            logger.prefix + LogUtils2.indent("AfterReadBreaking[${breaking.label}], AfterReadEditor[${editor.label}]", 0)
        )

        // Breaking wins when both are ShowDecision; null means neither dialog is shown.
        when {
            breaking is DisplayDecision.ShowDecision -> PushAction.AfterReadBreaking
            editor is DisplayDecision.ShowDecision -> PushAction.AfterReadEditor
            else -> null
        }
    }

    private fun createLogger() = DebugLog().apply {
        tag = TAG
    }

    private companion object {
        const val TAG = "ShouldShowAfterReadPushDialogUseCase"
    }
}
