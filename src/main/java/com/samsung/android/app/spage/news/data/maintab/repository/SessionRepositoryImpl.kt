/*
 * Tracks, per string key, when a session was last recorded and classifies the time elapsed since
 * then into a SessionState. Entries are created on demand with a zero timestamp, so get reports
 * FirstLoad until remove stamps the current time, while put only overwrites the stored state. The
 * two thresholds default to 300 and 600 seconds and can be replaced from developer preferences
 * when evictExpired runs with logging enabled.
 */
package com.samsung.android.app.spage.news.data.maintab.repository

import android.util.Log
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.news.domain.common.entity.SessionState
import com.samsung.android.app.spage.news.domain.developer.repository.DeveloperRepository
import com.samsung.android.app.spage.news.domain.maintab.repository.MainTabCache
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.util.concurrent.TimeUnit

internal class SessionRepositoryImpl : MainTabCache, KoinComponent {
    private val log: DebugLog by lazy {
        DebugLog().apply {
            tag = "SessionRepositoryImpl"
        }
    }
    
    data class SessionInfo(
        var lastSessionTime: Long,  // 가장 최근 로드된 시간
        var state: SessionState, // 처리 완료된 세션 상태
    )

    private val sessions = mutableMapOf<String, SessionInfo>()

    private var stayAllSeconds: Long = 300L
    private var stayLikeNewSeconds: Long = 600L

    private val developerRepository by inject<DeveloperRepository>()
    override fun evictExpired() {
        log.i(
            "isDev:${developerRepository.isLoggingEnabled()}, st:${developerRepository.getServerConfig().serverType}"
        )
        if(developerRepository.isLoggingEnabled()) {
            setSessionTime(developerRepository.getDevPrefs().sessionStayTime, developerRepository.getDevPrefs().sessionExpiredTime)
        }
    }

    override fun get(key: String): SessionState {
        val info = sessionInfo(key)
        if (info.lastSessionTime == 0L) {
            info.state = SessionState.FirstLoad
            log.d("$key update lastSessionTime=0L >> ${info.state}")
            return info.state
        }
        log.d("$key update before type=${info.state}")
        val diff = System.currentTimeMillis() - info.lastSessionTime
        // Branches are checked in order, so with the defaults a diff of 400000 ms fails the 300000
        // limit and lands in StayLikeNew; a diff of zero or below, from a clock moved back, falls
        // through to Expired.
        info.state = when {
            diff > 0 && diff < TimeUnit.SECONDS.toMillis(stayAllSeconds) -> SessionState.StayAll
            diff > 0 && diff < TimeUnit.SECONDS.toMillis(stayLikeNewSeconds) -> SessionState.StayLikeNew
            else -> SessionState.Expired
        }
        log.d("$key update diff=$diff >> type=${info.state}")
        return info.state
    }

    override fun put(key: String, newState: SessionState) {
        val info = sessionInfo(key)
        info.state = newState
    }

    /**
     * Dropping all entries makes every key start again from FirstLoad.
     */
    override fun clear() {
        sessions.clear()
        log.d("cleared")
    }

    override fun remove(key: String) {
        val info = sessionInfo(key)
        info.lastSessionTime = System.currentTimeMillis()
        log.d("$key recordLastSessionTime ${info.lastSessionTime}")
    }

    /**
     * Entries leave the map only through clear, and any lookup of an unknown key inserts a fresh
     * entry.
     */
    fun sessionInfo(key: String): SessionInfo = sessions.getOrPut(key) {
        SessionInfo(0L, SessionState.FirstLoad)
    }

    /**
     * Dev option _Stay Seconds
     */
    fun setSessionTime(stayAll: String?, stayLikeNew: String?) {
        // A null argument restores the default, while a non-numeric string makes toLong throw
        // NumberFormatException.
        stayAllSeconds = if (stayAll != null) stayAll.toLong() else 300L
        stayLikeNewSeconds = if (stayLikeNew != null) stayLikeNew.toLong() else 600L
        log.d("setSessionTime $stayAllSeconds $stayLikeNewSeconds")
    }
}
