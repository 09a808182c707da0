/*
 * Holds how the current session was opened, as a launch source plus an analytics source type, in a
 * process-wide singleton whose two fields any caller can read or overwrite. setAppOpen replaces
 * both values and logs them. resetAppOpen restores OTHERS and APP, which are also the starting
 * values.
 */
package com.samsung.android.app.spage.news.common.analytics

import android.util.Log
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.indent
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsSourceType
import com.samsung.android.app.spage.news.common.analytics.sa.LaunchSource

object AppOpenTracker {
    /**
     * 현재 세션의 앱 오픈 상태
     */
    var openState: LaunchSource = LaunchSource.OTHERS

    /**
     * 앱 오픈 타입
     * - 기본값은 [AnalyticsSourceType.APP]
     * - [setAppOpen]을 통해 변경됨
     */
    var openType: AnalyticsSourceType = AnalyticsSourceType.APP

    private val logger: DebugLog by lazy { createLogger() }

    /**
     * 앱 오픈 상태 초기화
     */
    fun resetAppOpen() {
        openState = LaunchSource.OTHERS
        openType = AnalyticsSourceType.APP
    }

    /**
     * 앱 오픈 상태와 타입 저장
     */
    fun setAppOpen(
        open: LaunchSource,
        type: AnalyticsSourceType,
    ) {
        Log.d(logger.tag, logger.prefix + "setAppOpen - open: $open, type: $type".indent())

        openState = open
        openType = type
    }

    private fun createLogger(): DebugLog =
        DebugLog().apply {
            // Debug lines from this object appear under this tag rather than the object's own
            // name.
            tag = "AppOpenManager"
        }
}
