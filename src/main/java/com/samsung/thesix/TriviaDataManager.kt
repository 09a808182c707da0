/*
 * Receives the outcome of each trivia web request and moves the game forward, writing parsed data
 * into the shared TriviaGlobal.gameData and then telling the controller or its current page.
 * Requests chain through it: user info leads to a session fetch, a missing or failed session leads
 * to a schedule fetch, and sent results lead to a results fetch and then a recap fetch. Each
 * follow-up request passes this manager as the listener, so the next answer comes back here.
 * Failures of the results and recap steps show the network error dialog, while the schedule,
 * user-info and points failures are only logged.
 */
package com.samsung.thesix

import android.util.Log
import com.samsung.thesix.gamedata.GameDataListener
import com.samsung.thesix.gamedata.SessionPoints
import com.samsung.thesix.gamedata.TriviaRecap
import com.samsung.thesix.gamedata.TriviaResults
import com.samsung.thesix.util.AnalyticsUtil
import com.samsung.thesix.util.TriviaWebApi
import org.json.JSONException

class TriviaDataManager (val app: TriviaController) : GameDataListener {

    private val logTag = "NCD.Trivia.TriviaDataManager"

    /**
     * If parseSessions throws, the exception leaves this handler before the page is told or the
     * returning user is tracked.
     */
    @Throws(JSONException::class)
    override fun onTriviaScheduleFetched(event: DataRequest) {

        Log.d(logTag, "* onMessageEvent: TriviaScheduleFetched")

        TriviaGlobal.gameData.parseSessions(event.dataJson)

        app.currentPage?.onScheduleFetched()

        AnalyticsUtil.trackReturningUser()
    }

    override fun onTriviaScheduleFetchFailed(event: AccountHolderO) {

        Log.d(logTag, "* onMessageEvent: TriviaScheduleFetchFailed")
    }

    override fun onTriviaSessionNotAvailable(event: AccountHolderS) {

        Log.d(logTag, "* onMessageEvent: TriviaSessionNotAvailable")

        // With no session available, the schedule is fetched instead; its result arrives in
        // onTriviaScheduleFetched.
        TriviaWebApi.fetchSchedule(this, event.accountInfo)
    }

    override fun onTriviaSessionFetchFailed(event: AccountHolderQ) {
        Log.d(logTag, "* onMessageEvent: TriviaSessionFetchFailed")

        // A failed session fetch falls back to the schedule fetch, exactly as when no session is
        // available.
        TriviaWebApi.fetchSchedule(this, event.accountInfo)
    }

    /**
     * As with the schedule, a JSON failure in parseSession skips the page callback and the
     * tracking.
     */
    @Throws(JSONException::class)
    override fun onTriviaSessionFetched(event: JsonPayload) {

        Log.d(logTag, "* onMessageEvent: TriviaSessionFetched")

        TriviaGlobal.gameData.parseSession(event.dataJson)

        app.currentPage?.onSessionFetched()

        AnalyticsUtil.trackReturningUser()
    }

    override fun onRemoteRequestError(event: TriviaTypeEvent) {

        AnalyticsUtil.trackError(event.type)
        app.handleRemoteRequestError(type = event.type)
    }

    override fun onTriviaUserInfoFetched(event: AccountDataHolder) {

        Log.d(logTag, "* onMessageEvent: TriviaUserInfoFetched")

        val userJson = event.dataJson

        // Streaks are stored before the page callback so the page can read them there; only then
        // is the session requested, and its answer arrives in onTriviaSessionFetched or one of the
        // session failure handlers.
        TriviaGlobal.gameData.parseStreaks(userJson)

        app.currentPage?.onUserInfoFetched()

        TriviaWebApi.fetchSession(this, event.accountInfo)
    }

    /**
     * Ends the chain: no session or schedule request is started after user info turns out to be
     * missing.
     */
    override fun onTriviaUserInfoDoesNotExist(event: AccountHolderT) {

        Log.d(logTag, "* onMessageEvent: TriviaUserInfoDoesNotExist")
    }

    override fun onTriviaUserInfoFetchFailed(event: AccountHolderU) {

        Log.d(logTag, "* onMessageEvent: TriviaUserInfoFetchFailed")
    }

    override fun onTriviaResultsFetched(event: SubmitResults) {

        Log.d(logTag, "* onMessageEvent: TriviaResultsFetched")

        val  resultsJson = event.resultsJsonString

        // Stats are stored before the recap request, so they are already in gameData when
        // onTriviaRecapFetched runs.
        TriviaGlobal.gameData.statsInfo = TriviaResults(resultsJson)

        val accountInfo = event.accountInfo
        val sessionId = event.sessionId
        TriviaWebApi.fetchSessionRecap(this, accountInfo, sessionId)
    }

    override fun onTriviaResultsFetchFailed(event: AccountHolderM) {

        Log.d(logTag, "* onMessageEvent: TriviaResultsFetchFailed")

        app.showNetworkErrorDialog()
    }

    override fun onTriviaResultsSent(event: TriviaResultsSentEvent) {

        Log.d(logTag, "* onMessageEvent: TriviaResultsSent")

        val sessionId = TriviaGlobal.gameData.sessionId

        // Results are only fetched while a session is still known
        if (sessionId.isNotEmpty()) {
            val pointsJson = event.pointsJson

            // The points from the send answer are stored only in this branch; with an empty
            // sessionId they are dropped and the chain stops.
            TriviaGlobal.gameData.sessionPoints = SessionPoints(pointsJson)
            TriviaWebApi.fetchSessionResults(this, event.accountInfo, sessionId)
        }
    }

    override fun onTriviaResultsSentFailed(event: TriviaResultsSentFailedEvent) {

        Log.d(logTag, "* onMessageEvent: TriviaResultsSentFailed")

        app.showNetworkErrorDialog()
    }

    override fun onTriviaPointsFetched(event: TriviaPointsFetchedEvent) {

        Log.d(logTag, "* onMessageEvent: TriviaPointsFetched")

        // Unlike onTriviaResultsSent, this stores points without checking sessionId and starts no
        // further request.
        TriviaGlobal.gameData.sessionPoints = SessionPoints(event.pointsJson)

        app.onPointsFetched()
    }

    override fun onTriviaPointsFetchFailed(event: TriviaPointsFetchFailedEvent) {

        Log.d(logTag, "* onMessageEvent: TriviaPointsFetchFailed")
    }

    override fun onTriviaRecapFetched(event: RecapData) {

        Log.d(logTag, "* onMessageEvent: TriviaRecapFetched")

        TriviaGlobal.gameData.scoreInfo = TriviaRecap(event.recapJsonString)
        // scoreInfo is set first so the new recap is already in gameData when GameStatusManager
        // reads it, before the controller is told.
        GameStatusManager.updateFromGameInfo(TriviaGlobal.gameData)

        app.onRecapFetched()
    }

    override fun onTriviaRecapFetchFailed(event: TriviaRecapFetchFailedEvent) {

        Log.d(logTag, "* onMessageEvent: TriviaRecapFetchFailed")

        app.showNetworkErrorDialog()
    }

    // Network event listeners
    fun onNetworkConnectionAvailable(event: NetworkConnectionAvailable) {
        Log.d(logTag, "* onMessageEvent: NetworkConnectionAvailable")

        app.handleModalConfirm()
    }

    fun onNetworkConnectionLost(event: NetworkConnectionLost) {
        Log.d(logTag, "* onMessageEvent: NetworkConnectionLost")

        app.noOpHook()
    }

    // Public listeners for app lifecycle
    fun onAppPause() {

        Log.d(logTag, "* onAppPause")
    }

    fun onAppResume() {
        Log.d(logTag, "* onAppResume")
    }

    fun shutDown() {
        Log.d(logTag, "* shutDown")
    }
}
