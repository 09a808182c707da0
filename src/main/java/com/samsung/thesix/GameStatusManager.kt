/*
 * Keeps one shared game status for the trivia game and publishes it as a StateFlow. The status is
 * built in one of two ways: updateFromGameInfo uses data already held, and getGameState fetches
 * the schedule, session, points and recap over the network, with refreshGameState or
 * startGameStateRefresh emitting its result. The fetch helpers write what they parse into the
 * shared gameStore, which getGameState then reads, so each fetch must finish before its fields are
 * used. initialize must run before any scheduling, because it sets workManager and the per-install
 * random delay that scheduleGameUpdate adds to each requested time. Scheduled GetNextGame workers
 * call refreshGameState to keep the status current.
 */
package com.samsung.thesix

import android.app.Activity
import android.app.Application
import android.content.Context
import android.util.Log
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.samsung.thesix.gamedata.GameInfo
import com.samsung.thesix.gamedata.SessionPoints
import com.samsung.thesix.gamedata.TriviaRecap
import com.samsung.thesix.util.AnalyticsUtil
import com.samsung.thesix.util.TriviaHttpUtil
import com.samsung.thesix.util.TriviaHttpUtil.RequestFailedException
import com.samsung.thesix.util.TriviaUtil
import com.samsung.thesix.util.TriviaWebApi
import kotlin.random.Random
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.time.Instant
import java.util.Date
import java.util.UUID

object GameStatusManager {
    /**
     * Set only by initialize, and because it is lateinit, any earlier use fails.
     */
    lateinit var workManager: WorkManager
    /**
     * Id of the most recently enqueued GetNextGame request, which GetNextGame compares with its
     * own id to skip superseded runs. It is held only in memory and starts null.
     */
    var workId: UUID? = null
    /**
     * Shared store that the fetch helpers fill and that getGameState and updateFromGameInfo read.
     * clearSession replaces it with a fresh instance.
     */
    var gameStore = GameInfo()
    /**
     * Requested time of the pending update, before the delay is added. It starts at the epoch so
     * that the first scheduleGameUpdate call finds nothing pending.
     */
    var requestedUpdateTime: Instant = Instant.EPOCH
    /**
     * Requested time plus updateDelayMillis for the pending update. While this is still in the
     * future, scheduleGameUpdate treats an update as pending.
     */
    var scheduledUpdateTime: Instant = Instant.EPOCH
    /**
     * Holds Initializing until the first emit, and every result path in this object writes here.
     */
    private val stateFlow = MutableStateFlow<GameStateResult>(GameStateResult.Initializing)
    /**
     * Read-only view of stateFlow, created on the first access to publicFlow and reused after
     * that.
     */
    private val publicFlowLazy = lazy {
        stateFlow.asStateFlow()
    }

    val publicFlow: StateFlow<GameStateResult> get() = publicFlowLazy.value

    /**
     * Exclusive upper bound for the random delay that initialize picks.
     */
    val refreshInterval = 1.hours
    /**
     * Random per-install offset in milliseconds. The value -1 means it has not yet been loaded or
     * chosen, and initialize replaces it with a value in [0, 3,600,000).
     */
    var updateDelayMillis: Long = -1

    data class GameSchedule(
        val sessionID: String,
        val sessionStart: Date,
        val sessionEnd: Date,
    )

    data class TriviaQuestion(
        val question: String,
        val answerChoices: List<String>,
    )

    /**
     * updateTime holds the next update instant reported by the builder: either the next session
     * start or the jittered time returned by scheduleGameUpdate.
     */
    data class GameStatus(
        val hasPlayed: Boolean,
        val firstQuestion: TriviaQuestion,
        val currentSchedule: GameSchedule,
        val nextSchedule: GameSchedule,
        val userScore: Int?,
        val userLevel: String?,
        val userLevelPoints: Int?,
        val gemTintColor: Int = ColorResources.gem_blue,

        val updateTime: Instant,
        val exception: Throwable? = null,
    )

    /**
     * Success and Error replace each other in stateFlow. Initializing is seen only before the
     * first emission, since no path here emits it again.
     */
    sealed class GameStateResult {
        data object Initializing : GameStateResult()

        data class Success(val data: GameStatus) : GameStateResult()

         data class Error(val exception: Throwable) : GameStateResult()
    }

    /**
     * Cancels all work in this WorkManager, not only GetNextGame requests.
     */
    fun cancelAllUpdates() {
        TriviaGlobal.updateContextStack(null)
        workManager.cancelAllWork()
    }

    /**
     * Builds a status without the network, using the passed questions plus session and score data.
     * If any required piece is missing or stale, it starts a networked refresh instead.
     */
    fun updateFromGameInfo(gameInfo: GameInfo) {
        val TAG = "NCD.Trivia.GameStatusManager"
        Log.d(TAG, "GSM Shut Down!")
        // Each field prefers gameStore and falls back to TriviaGlobal.gameData, so the result may
        // combine values from both sources.
        val currentSchedule = gameStore.currentSession ?: TriviaGlobal.gameData.currentSession
        val nextSchedule = gameStore.nextSession ?: TriviaGlobal.gameData.nextSession
        val triviaScoreInfo = gameStore.scoreInfo ?: TriviaGlobal.gameData.scoreInfo
        val triviaPoints = gameStore.sessionPoints ?: TriviaGlobal.gameData.sessionPoints
        // All five inputs are required; if any one is empty or null, the else branch starts a
        // networked refresh.
        if (gameInfo.questions.isNotEmpty() && currentSchedule != null && nextSchedule != null && triviaScoreInfo != null && triviaPoints != null) {
            val currentSessionStartDate = currentSchedule.startDate
            val currentSessionEndDate = currentSchedule.endDate
            val nextSessionStartDate = nextSchedule.startDate
            val nextSessionEndDate = nextSchedule.endDate
            // If the next session has already started, the held schedule is stale and the network
            // path is used. For example, with a next start of 10:00 and a current time of 10:05,
            // isBefore is true and a refresh begins.
            if (currentSessionStartDate == null || currentSessionEndDate == null || nextSessionStartDate == null || nextSessionEndDate == null || nextSessionStartDate.toInstant().isBefore(Instant.now())) {
                Log.w(TAG, "Local fetch not available. Falling back to networked fetch.\n" +
                        "currentStartDate: $currentSessionStartDate\n" +
                        "currentEndDate: $currentSessionEndDate\n" +
                        "nextStartDate: $nextSessionStartDate\n" +
                        "nextEndDate: $nextSessionEndDate\n")
                // The refresh runs in a new scope, so this call returns at once and the result
                // arrives later through stateFlow.
                startGameStateRefresh(CoroutineScope(Dispatchers.Default))
                return
            }

            Log.d(TAG, "Proceeding with local fetch.")

            // Uses the first question and option indices 0, 1, 2 and 3, so exactly four answer
            // choices are built.
            val sixQuestion = TriviaQuestion(
                gameInfo.questions.first().questionText,
                0.until(4).map { index -> gameInfo.questions.first().getOptionText(index) })
            val currentGameSchedule = GameSchedule(
                currentSchedule.sessionId,
                currentSessionStartDate,
                currentSessionEndDate
            )
            val nextGameSchedule = GameSchedule(
                nextSchedule.sessionId,
                nextSessionStartDate,
                nextSessionEndDate
            )

            // With analytics enabled, no work is scheduled and the next session start is reported.
            // Otherwise an update is requested one second after that start, and the jittered time
            // returned by scheduleGameUpdate is reported.
            val nextUpdateTime = if (TriviaGlobal
                    .analyticsEnabled
            ) nextGameSchedule.sessionStart.toInstant() else scheduleGameUpdate(
                nextGameSchedule.sessionStart.toInstant().plusSeconds(1)
            )

            // The score is the number of recap tidbits answered correctly; for example, 4 correct
            // out of 6 gives 4.
            val userScore = triviaScoreInfo.tidbits.count { it.answeredCorrectly }
            val userLevel = triviaPoints.newTierLevelText
            val userLevelPoints = triviaPoints.newTierLevel
            val gemTint = TriviaController.gemColorForLevel(userLevelPoints)

            // On this path, hasPlayed is always passed as true.
            val gameStatus = GameStatus(
                true,
                sixQuestion,
                currentGameSchedule,
                nextGameSchedule,
                userScore,
                userLevel,
                userLevelPoints,
                gemTint,
                nextUpdateTime
            )
            Log.d(TAG, "HERE! Generating new game status: $gameStatus")
            // The emit runs in a new scope so that this non-suspending function can call the
            // suspending emit.
            CoroutineScope(Dispatchers.Default).launch {
                stateFlow.emit(GameStateResult.Success(gameStatus))
            }
        } else {
            Log.w(TAG, "Local fetch not available. Falling back to networked fetch.\n" +
                    "gameInfo.questionInfos.isEmpty(): ${gameInfo.questions.isEmpty()}\n" +
                    "gameInfo.currentSchedule: $currentSchedule (${currentSchedule == null})\n" +
                    "gameInfo.nextSchedule: $nextSchedule (${nextSchedule == null})\n" +
                    "gameInfo.triviaRecap: $triviaScoreInfo (${triviaScoreInfo == null})\n" +
                    "gameInfo.triviaPoints: $triviaPoints (${triviaPoints == null})\n")
            startGameStateRefresh(CoroutineScope(Dispatchers.Default))
        }
    }

    /**
     * Parses the response's "data" object into both TriviaGlobal.gameData and gameStore. Network
     * errors are rethrown unchanged, and non-success server codes become a RequestFailedException.
     */
    suspend fun fetchScheduleSync() {
        val TAG = "NCD.Trivia.GameStatusManager"
        val response = TriviaWebApi.fetchScheduleSync()
        // Only the two failure kinds throw; the empty success branch lets execution continue to
        // the parse below.
        when (response) {
            is TriviaHttpUtil.TriviaResult.ErrorResult -> {
                Log.e(TAG, "Network Error during fetchScheduleSync", response.error)
                throw response.error
            }
            is TriviaHttpUtil.TriviaResult.FailureResult -> {
                Log.e("NCD.Trivia.GameStatusManager", "API Error: Server returned ${response.code} during fetchScheduleSync")
                throw RequestFailedException("fetchScheduleSync", response.code)
            }
            is TriviaHttpUtil.TriviaResult.SuccessResult -> {
            }
        }

        // The cast holds because both other branches have already thrown.
        val triviaDataJson = TriviaUtil.getObjectFromJson(JSONObject((response as TriviaHttpUtil.TriviaResult.SuccessResult).body), "data")

        // Model/Data Update
        TriviaGlobal.gameData.parseSessions(triviaDataJson)
        // Both stores receive the same sessions, so gameStore and TriviaGlobal.gameData agree
        // after a successful call.
        gameStore.parseSessions(triviaDataJson)
    }
    /**
     * alreadyPlayed reflects a null "data" value in the session body, and in that case
     * firstQuestion is left empty.
     */
    data class FetchSessionData(
        val alreadyPlayed: Boolean,
        var firstQuestion: TriviaQuestion
    )
    /**
     * Treats a null "data" field as meaning the user has already played. Otherwise it parses the
     * session into gameStore and returns its first question with four options.
     */
    suspend fun fetchSessionSync(): FetchSessionData {
        var alreadyPlayed = false
        /**
         * This empty default is returned unchanged when alreadyPlayed is true.
         */
        var firstQuestion = TriviaQuestion("", listOf())

        val response = TriviaWebApi.fetchSessionSync()
        when (response) {
            is TriviaHttpUtil.TriviaResult.ErrorResult -> {
                Log.e("NCD.Trivia.GameStatusManager", "Network Error during fetchSessionSync", response.error)
                throw response.error
            }
            is TriviaHttpUtil.TriviaResult.FailureResult -> {
                throw RequestFailedException("fetchSessionSync", response.code)
            }
            is TriviaHttpUtil.TriviaResult.SuccessResult -> {
            }
        }

        /**
         * org.json's isNull is true both when the key is missing and when it holds an explicit
         * JSON null.
         */
        if (JSONObject((response as TriviaHttpUtil.TriviaResult.SuccessResult).body).isNull("data"))
        {
            alreadyPlayed = true
        } else {
            val triviaDataJson = TriviaUtil.getObjectFromJson(JSONObject(response.body), "data")

            // Questions are read from gameStore after this parse; if that list is empty, index 0
            // throws and the exception reaches the caller.
            gameStore.parseSession(triviaDataJson)
            val sixQuestion = TriviaQuestion(
                gameStore.questions[0].questionText,
                0.until(4).map { index -> gameStore.questions[0].getOptionText(index) })
            firstQuestion = sixQuestion
        }
        return FetchSessionData(alreadyPlayed, firstQuestion)
    }

    /**
     * Fetches points for the given session using the account in TriviaGlobal, and stores them in
     * gameStore.sessionPoints for getGameState to read.
     */
    suspend fun fetchSessionPointsSync(schedule: GameSchedule) {
        val response = TriviaWebApi.fetchSessionPointsSync(TriviaGlobal.accountInfo, schedule.sessionID)
        when (response) {
            is TriviaHttpUtil.TriviaResult.ErrorResult -> {
                Log.e("NCD.Trivia.GameStatusManager", "Network Error during fetchSessionPointsSync", response.error)
                throw response.error
            }
            is TriviaHttpUtil.TriviaResult.FailureResult -> {
                Log.e("NCD.Trivia.GameStatusManager", "API Error: Server returned ${response.code} during fetchSessionPointsSync")
                throw RequestFailedException("fetchSessionPointsSync", response.code)
            }
            is TriviaHttpUtil.TriviaResult.SuccessResult -> {
            }
        }

        gameStore.sessionPoints = SessionPoints((response as TriviaHttpUtil.TriviaResult.SuccessResult).body)
    }
    /**
     * Fetches the recap of the given session and stores it in gameStore.scoreInfo, which
     * getGameState then reads.
     */
    suspend fun fetchSessionRecapSync(schedule: GameSchedule) {
        val response = TriviaWebApi.fetchSessionRecapSync(schedule.sessionID)
        when (response) {
            is TriviaHttpUtil.TriviaResult.ErrorResult -> {
                Log.e("NCD.Trivia.GameStatusManager", "Network Error during fetchSessionRecapSync", response.error)
                throw response.error
            }
            is TriviaHttpUtil.TriviaResult.FailureResult -> {
                Log.e("NCD.Trivia.GameStatusManager", "API Error: Server returned ${response.code} during fetchSessionRecapSync")
                throw RequestFailedException("fetchSessionRecapSync", response.code)
            }
            is TriviaHttpUtil.TriviaResult.SuccessResult -> {
            }
        }
        gameStore.scoreInfo = TriviaRecap((response as TriviaHttpUtil.TriviaResult.SuccessResult).body)
    }

    /**
     * Fetches the session and schedule concurrently, and fetches points and the recap only if the
     * user has already played. Every failure caught here is returned as an Error instead of being
     * thrown.
     */
    private suspend fun getGameState(): GameStateResult {
        // Each fetch runs in its own new scope, so a failure does not cancel the caller's
        // coroutine and only surfaces when awaited.
        val sessionDataAsync: kotlinx.coroutines.Deferred<FetchSessionData> =
            CoroutineScope(Dispatchers.Default).async {
                fetchSessionSync()
            }
        val scheduleAsync: kotlinx.coroutines.Deferred<Unit> =
            CoroutineScope(Dispatchers.Default).async {
                fetchScheduleSync()
            }
        val sessionData: FetchSessionData
        try {
            // awaitAll keeps argument order, so the session result is first. It throws the first
            // failure, which is caught and returned as an Error.
            val sessionParams = awaitAll(sessionDataAsync, scheduleAsync)
            sessionData = sessionParams.first() as FetchSessionData
        } catch (e: Exception) {
            return GameStateResult.Error(e)
        }


        var alreadyPlayed = sessionData.alreadyPlayed
        var sixQuestion = sessionData.firstQuestion
        // The schedule fields were just written into gameStore by fetchScheduleSync.
        val currentGameSchedule = gameStore.currentSession
        val nextGameSchedule = gameStore.nextSession
        if (currentGameSchedule == null || nextGameSchedule == null) {
            return GameStateResult.Error(RequestFailedException("Schedule was null", null))
        }

        val currentSessionStartDate = currentGameSchedule.startDate
        val currentSessionEndDate = currentGameSchedule.endDate
        if (currentSessionStartDate == null || currentSessionEndDate == null) {
            return GameStateResult.Error(RequestFailedException("current start/end date was null", null))
        }
        val currentSchedule =
            GameSchedule(
                currentGameSchedule.sessionId,
                currentSessionStartDate,
                currentSessionEndDate
            )

        val nextSessionStartDate = nextGameSchedule.startDate
        val nextSessionEndDate = nextGameSchedule.endDate
        if (nextSessionStartDate == null || nextSessionEndDate == null) {
            return GameStateResult.Error(RequestFailedException("next start/end date was null", null))
        }
        val nextSchedule =
            GameSchedule(
                nextGameSchedule.sessionId,
                nextSessionStartDate,
                nextSessionEndDate
            )

        // Defaults used when the user has not played, or when the recap or points are missing:
        // score 0, empty level text and level 0.
        var userScore: Int = 0
        var userLevel: String = ""
        var userLevelPoints: Int = 0
        // After a play, fetchSessionSync returned an empty question, so the first question is
        // taken from the recap instead.
        if (alreadyPlayed) {
            // Both fetches run concurrently and together fill gameStore.sessionPoints and
            // gameStore.scoreInfo before those fields are read below.
            val recapParams: kotlinx.coroutines.Deferred<Unit> =
                CoroutineScope(Dispatchers.Default).async {
                    fetchSessionPointsSync(currentSchedule)
                }
            val pointsParams: kotlinx.coroutines.Deferred<Unit> =
                CoroutineScope(Dispatchers.Default).async {
                    fetchSessionRecapSync(currentSchedule)
                }
            try {
                awaitAll(recapParams, pointsParams)
            } catch (e: Exception) {
                return GameStateResult.Error(e)
            }

            val triviaScoreInfo = gameStore.scoreInfo
            val triviaPoints = gameStore.sessionPoints

            // Won't execute block if either param is null
            if (triviaScoreInfo != null && triviaPoints != null) {
                try {
                    userScore = triviaScoreInfo.tidbits.count { it.answeredCorrectly }
                    userLevel = triviaPoints.newTierLevelText
                    // Throws NullPointerException when newTierLevel is null; it is caught below and
                    // returned as an Error.
                    userLevelPoints = triviaPoints.newTierLevel!!
                    // Rebuilds the question from the first recap tidbit with all of its option
                    // texts, so the number of choices follows the recap. An empty tidbits list
                    // throws here, and the catch returns an Error.
                    sixQuestion =
                        TriviaQuestion(triviaScoreInfo.tidbits[0].question,
                            triviaScoreInfo.tidbits[0].options.map { opt -> opt.text })
                } catch (e: Exception) {
                    return GameStateResult.Error(e)
                }
            } else {
                Log.d("GameStatusState", "getGameState -- null trivia recap/points")
            }
        }
        // When the user has not played, level 0 is passed here.
        val gemTintColor = TriviaController.gemColorForLevel(userLevelPoints)

        // Only update the game status when the async operations are successful as we don't want
        // partial results.
        val nextUpdateTime =
            if (TriviaGlobal
                    .analyticsEnabled
            ) nextSchedule.sessionStart.toInstant() else
                scheduleGameUpdate(
                    nextSchedule.sessionStart.toInstant().plusSeconds(1)
                )

        // Reaching this point means every awaited fetch succeeded and both schedules have all four
        // dates.
        return GameStateResult.Success(
            GameStatus(
                alreadyPlayed,
                sixQuestion,
                currentSchedule,
                nextSchedule,
                userScore,
                userLevel,
                userLevelPoints,
                gemTintColor,
                nextUpdateTime
            )
        )
    }

    /**
     * Configures TriviaGlobal, gets the WorkManager and loads or creates the per-install update
     * delay, so it must run before any scheduling or refresh. analyticsEnabled defaults to false.
     */
    fun initialize(context: Context,  clientID: String, analyticsEnabled: Boolean = false) {
        val TAG = "NCD.Trivia.GameStatusManager"
        Log.i(TAG, "Initialize TriviaLibrary/2.1.6")

        (context as? Application ?: (context as? Activity)?.application)?.let { application ->
            AnalyticsUtil.init(application)
        }

        TriviaGlobal.apply {
            encryptionKey = clientID
            // The name is qualified because, inside apply, a bare analyticsEnabled would resolve
            // to the parameter, which cannot be assigned.
            TriviaGlobal.analyticsEnabled = analyticsEnabled
            init(context)
        }

        // For updating session
        workManager = WorkManager.getInstance(context)
        // Reuse the random delay from preferences if it exists.
        context.getSharedPreferences(context.packageName + "_TheSixPrefs", Context.MODE_PRIVATE).let { sharedPreferences ->
            updateDelayMillis =
                sharedPreferences.getLong("GameUpdateRandomDelay", -1)
            // A stored value is reused, so each install keeps the same offset across restarts. The
            // getLong default of -1 triggers a new pick.
            if (updateDelayMillis < 0) {
                Log.i(TAG, "Establishing new game update delay")
                // Produces a value in [0, 3,600,000) ms, since refreshInterval is one hour and the
                // upper bound is excluded.
                updateDelayMillis = Random.nextLong(0L, refreshInterval.inWholeMilliseconds)
                sharedPreferences.edit()
                    .putLong("GameUpdateRandomDelay", updateDelayMillis)
                    .apply()
            }
            val offset = updateDelayMillis.milliseconds
            val offsetMinutes = offset.inWholeMinutes
            // For example, 754,000 ms gives 12 whole minutes, and 754 s minus 720 s leaves 34 s,
            // so the log shows "12m 34s".
            Log.d(TAG, "New game countdown offset: ${offsetMinutes}m ${(offset - offsetMinutes.minutes).inWholeSeconds}s")
        }
    }

    /**
     * Clears the session on the server, then empties gameStore and TriviaGlobal.gameData and
     * starts a networked refresh. If the request fails, the exception reaches the caller and the
     * local data is kept.
     */
    suspend fun clearSession(sessionId: String) {
        withContext(Dispatchers.Default) {
            val response = TriviaWebApi.clearSessionSync(sessionId)
            when (response) {
                is TriviaHttpUtil.TriviaResult.ErrorResult -> {
                    throw response.error
                }
                is TriviaHttpUtil.TriviaResult.FailureResult -> {
                    throw RequestFailedException("clearSession", response.code)
                }
                is TriviaHttpUtil.TriviaResult.SuccessResult -> {
                }
            }
            gameStore = GameInfo()
            TriviaGlobal.gameData.reset()

            // The refresh is launched in a new scope, so clearSession returns without waiting for
            // the new status.
            startGameStateRefresh(CoroutineScope(Dispatchers.Default))
        }
    }

    /**
     * Worker enqueued by scheduleGameUpdate. It refreshes the status only when it is the request
     * most recently recorded in workId.
     */
    internal class GetNextGame(context: Context, params: WorkerParameters) :
        CoroutineWorker(
            context,
            params
        ) {
        override suspend fun doWork(): Result {
            val TAG = "NCD.Trivia.GameStatusManager"
            // A worker whose id differs from the stored workId was superseded, or was never
            // recorded in this process, and it ends with success without refreshing.
            if (id != workId) {
                Log.d(TAG, "Ignoring old game update request $id")
                return Result.success()
            }
            // Without an account id the refresh is skipped, but success is still returned.
            if (TriviaGlobal.accountInfo.accountId
                    .isEmpty()
            ) {
                Log.d(TAG, "Game update $id didn't run due to unavailable information!")
                return Result.success() // Rescheduling not necessary!
            }
            Log.d(TAG, "Performing game update $id!")
            // Failures inside getGameState come back as an Error and are emitted, so they do not
            // fail this worker.
            refreshGameState()
            return Result.success()
        }
    }

    /**
     * Schedules a background game state refresh for the requested time plus the stored random delay,
     * unless an earlier update is already pending. Returns the time the pending update will run.
     */
    fun scheduleGameUpdate(requestedUpdateTime: Instant): Instant {
        val TAG = "NCD.Trivia.GameStatusManager"
        // This local id shadows the field; the field is updated only after the request is
        // enqueued.
        val workId = UUID.randomUUID()
        val jitteredUpdateTime = requestedUpdateTime.plusMillis(updateDelayMillis)
        Log.d(TAG, "Scheduling game update ($workId) for $jitteredUpdateTime (instead of $requestedUpdateTime, delay of $updateDelayMillis)")
        // An update counts as pending only while its jittered time is still ahead.
        if (this.scheduledUpdateTime.isAfter(Instant.now())) {
            // An earlier pending request is kept and its time is returned; for example, a pending
            // 12:00 request survives a new 13:00 request. A pending request that is equal or later
            // is cancelled and replaced.
            if (this.requestedUpdateTime.isBefore(requestedUpdateTime)) {
                Log.d(TAG, "Didn't schedule game update for $jitteredUpdateTime as earlier update (${this.workId}) is already scheduled for ${this.requestedUpdateTime}")
                return this.scheduledUpdateTime
            } else {
                this.workId?.let { workManager.cancelWorkById(it) }
                Log.d(TAG, "Cancelled update ${this.workId} scheduled for ${this.requestedUpdateTime} to schedule new update for $jitteredUpdateTime")
            }
        }
        // The delay runs from now to the jittered time, and the request runs only with a network
        // connection.
        val workRequest: OneTimeWorkRequest = OneTimeWorkRequestBuilder<GetNextGame>()
            .setInitialDelay(java.time.Duration.between(Instant.now(), jitteredUpdateTime))
            .setId(workId)
            .setConstraints(
                Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()
            )
            .build()
        workManager.enqueue(workRequest)
        // Stored after the enqueue so that GetNextGame can recognise this request as current.
        this.workId = workId
        this.requestedUpdateTime = requestedUpdateTime
        this.scheduledUpdateTime = jitteredUpdateTime
        return this.scheduledUpdateTime
    }

    /**
     * Emits the network result in the caller's coroutine, and reports an Error to analytics before
     * emitting it.
     */
    suspend fun refreshGameState() = stateFlow.emit(getGameState().apply {
        if (this is GameStateResult.Error) AnalyticsUtil.trackException(this.exception)
    })

    /**
     * Does the same work as refreshGameState, but launched in the given scope. The returned Job
     * lets the caller wait for it or cancel it.
     */
    fun startGameStateRefresh(scope: CoroutineScope): Job {
        // Update the flow.
        return scope.launch {
            stateFlow.emit(getGameState().apply {
                if (this is GameStateResult.Error) AnalyticsUtil.trackException(this.exception)
            })
        }
    }

    /**
     * Publishes an error from outside the fetch path, replacing whatever status subscribers
     * currently see.
     */
    suspend fun emitError(error: Throwable) = stateFlow.emit(GameStateResult.Error(error))
}
