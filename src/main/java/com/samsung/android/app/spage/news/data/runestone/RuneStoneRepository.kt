/*
 * Holds the latest Runestone state and keeps it current from the injected data source.
 * fetchRunestone suspends for as long as it is collected, refreshing state on every change signal,
 * while refreshRunestone pulls a single fresh snapshot. isSupported reads state to choose the code
 * passed to the SDK's apps-page call.
 */
package com.samsung.android.app.spage.news.data.runestone

import android.content.Context
import android.util.Log
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.news.domain.runestone.RunestoneFeature
import com.samsung.android.app.spage.news.domain.runestone.RuneStoneState
import com.samsung.android.rubin.sdk.RunestoneSDK
import kotlinx.coroutines.flow.collectLatest
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class RuneStoneRepository :
    RunestoneFeature,
    KoinComponent {
    private val dataSource: RunestoneDataSource by inject()
    private val logger by lazy { DebugLog().apply { tag = "RuneStoneRepository" } }

    /**
     * Starts as the default (false, "ERROR") and is replaced only through setState, that is, by
     * refreshRunestone.
     */
    var state: RuneStoneState = defaultState()
        private set

    /**
     * Returns true whenever moveToAppsPage completes without throwing; its return value is not
     * examined.
     */
    override fun isSupported(uiContext: Context): Boolean =
        runCatching {
            RunestoneSDK.moveToAppsPage(
                uiContext,
                SPAGE_PACKAGE_NAME,
                SPAGE_PACKAGE_NAME,
                toMoveCode(state),
            )
        }.isSuccess

    override suspend fun fetchRunestone() {
        // This call does not return while the observer flow stays open. Each emission's Boolean is
        // ignored and triggers a full refresh, and collectLatest cancels a refresh still running
        // when a newer emission arrives.
        dataSource.observeRunestone().collectLatest { refreshRunestone() }
    }

    override suspend fun refreshRunestone(): RuneStoneState {
        // A null snapshot resets state to the default rather than keeping the previous value.
        dataSource.fetchRunestone()?.let { setState(it) } ?: setState(defaultState())
        return state
    }

    /**
     * Requires both the country check and the Runestone package to be available.
     */
    override fun isEnabled(): Boolean = dataSource.isEnabled() && dataSource.isLoaded()

    private fun defaultState() = RuneStoneState(false, "ERROR")

    /**
     * Only the exact string "OK" gives MOVE_NORMAL (2); "ERROR" or any other condition name gives
     * MOVE_ACTIVATE_STONE (1).
     */
    private fun toMoveCode(runestoneState: RuneStoneState) = if (runestoneState.state == "OK") MOVE_NORMAL else MOVE_ACTIVATE_STONE

    private fun setState(newState: RuneStoneState) {
        state = newState
        Log.i(logger.tag, logger.prefix + LogUtils2.format("RuneStoneState : $state", 0))
    }

    companion object {
        private const val SPAGE_PACKAGE_NAME = "com.samsung.android.app.spage"
        private const val MOVE_NORMAL = 2
        private const val MOVE_ACTIVATE_STONE = 1
    }
}
