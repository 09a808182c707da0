/*
 * Builds trivia server endpoints from TriviaGlobal.serverUrl and issues them through
 * TriviaHttpUtil in two styles. The plain functions start an async GET or POST and hand over a
 * per-endpoint callback that later reports to the GameDataListener along with the AccountInfo. The
 * suspend functions instead wait for the getWithRetry or postWithRetry call and return its
 * TriviaResult to the caller. Several paths appear in both styles, so a change to one copy must be
 * mirrored in the other.
 */
package com.samsung.thesix.util

import android.util.Log
import com.samsung.thesix.AccountInfo
import com.samsung.thesix.TriviaGlobal
import com.samsung.thesix.gamedata.GameDataListener

object TriviaWebApi {

    private const val TAG = "NCD.Trivia.TriviaWebAPI2"

    /**
     * Paths keep the literal :triviaUserId segment; nothing in this object substitutes it.
     */
    fun fetchSchedule(dataListener: GameDataListener, accountInfo: AccountInfo) {
        Log.d(TAG, "* fetchSchedule")
        val url = "${TriviaGlobal.serverUrl}/api/v1/session/schedule"
        TriviaHttpUtil.getAsync(url, null, ScheduleCallback(dataListener, accountInfo))
    }

    fun fetchSession(dataListener: GameDataListener, accountInfo: AccountInfo) {
        Log.d(TAG, "* fetchSession")
        val url = "${TriviaGlobal.serverUrl}/api/v1/user/:triviaUserId/session"
        TriviaHttpUtil.getAsync(url, null, SessionCallback(dataListener, accountInfo))
    }

    /**
     * sessionId goes into the path, TriviaHttpUtil's extra argument and the callback, which
     * attaches it to the results it reports.
     */
    fun fetchSessionResults(dataListener: GameDataListener, accountInfo: AccountInfo, sessionId: String) {
        Log.d(TAG, "* fetchSessionResults")
        val url = "${TriviaGlobal.serverUrl}/api/v1/user/:triviaUserId/$sessionId/results"
        TriviaHttpUtil.getAsync(url, sessionId, SessionResultsCallback(dataListener, accountInfo, sessionId))
    }

    fun fetchSessionRecap(dataListener: GameDataListener, accountInfo: AccountInfo, sessionId: String) {
        Log.d(TAG, "* fetchSessionRecap")
        val url = "${TriviaGlobal.serverUrl}/api/v1/user/:triviaUserId/$sessionId/recap"
        TriviaHttpUtil.getAsync(url, sessionId, SessionRecapCallback(dataListener, accountInfo))
    }

    /**
     * The payload string is posted unchanged as the request body, and no session id is passed.
     */
    fun sendUserAnswers(dataListener: GameDataListener, accountInfo: AccountInfo, payload: String) {
        Log.d(TAG, "* sendUserAnswers")
        val url = "${TriviaGlobal.serverUrl}/api/v1/user/:triviaUserId/trivia/bulk"
        TriviaHttpUtil.postAsync(url, payload, null, SendAnswersCallback(dataListener, accountInfo))
    }

    /**
     * This path puts the session id directly after user with no :triviaUserId segment, matching
     * fetchSessionPointsSync.
     */
    fun fetchSessionPoints(dataListener: GameDataListener, accountInfo: AccountInfo, sessionId: String) {
        Log.d(TAG, "* fetchSessionPoints")
        val url = "${TriviaGlobal.serverUrl}/api/v1/user/$sessionId/points"
        TriviaHttpUtil.getAsync(url, sessionId, SessionPointsCallback(dataListener, accountInfo))
    }

    fun fetchUserInfo(dataListener: GameDataListener, accountInfo: AccountInfo) {
        Log.d(TAG, "* fetchUserInfo")
        val url = "${TriviaGlobal.serverUrl}/api/v1/user/:triviaUserId/info"
        TriviaHttpUtil.getAsync(url, null, UserInfoCallback(dataListener, accountInfo))
    }

    /**
     * Same endpoint as fetchSchedule, but the caller suspends for the GET and gets the
     * TriviaResult instead of a listener call.
     */
    suspend fun fetchScheduleSync(): TriviaHttpUtil.TriviaResult {
        Log.d(TAG, "* fetchScheduleSync")
        val url = "${TriviaGlobal.serverUrl}/api/v1/session/schedule"
        return TriviaHttpUtil.getWithRetry(url, null)
    }

    suspend fun fetchSessionSync(): TriviaHttpUtil.TriviaResult {
        Log.d(TAG, "* fetchSessionSync")
        val url = "${TriviaGlobal.serverUrl}/api/v1/user/:triviaUserId/session"
        return TriviaHttpUtil.getWithRetry(url, null)
    }

    /**
     * Posts an empty body; the session id fills the path and TriviaHttpUtil's extra argument.
     */
    suspend fun clearSessionSync(sessionId: String): TriviaHttpUtil.TriviaResult {
        Log.d(TAG, "* clearSessionSync")
        val url = "${TriviaGlobal.serverUrl}/api/v1/qa/clear/:triviaUserId/for/$sessionId"
        return TriviaHttpUtil.postWithRetry(url, "", sessionId)
    }

    suspend fun fetchSessionPointsSync(accountInfo: AccountInfo, sessionId: String): TriviaHttpUtil.TriviaResult {
        Log.d(TAG, "* fetchSessionPointsSync")
        val url = "${TriviaGlobal.serverUrl}/api/v1/user/$sessionId/points"
        return TriviaHttpUtil.getWithRetry(url, sessionId)
    }

    suspend fun fetchSessionRecapSync(sessionId: String): TriviaHttpUtil.TriviaResult {
        Log.d(TAG, "* fetchSessionRecapSync")
        val url = "${TriviaGlobal.serverUrl}/api/v1/user/:triviaUserId/$sessionId/recap"
        return TriviaHttpUtil.getWithRetry(url, sessionId)
    }
}
