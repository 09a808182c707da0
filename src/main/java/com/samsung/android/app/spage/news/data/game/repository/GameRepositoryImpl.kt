/*
 * Connects the app to the game SDK's status manager. It initializes the SDK on demand, turns the
 * manager's shared state flow into TheSixGameData values, and asks for fresh state when needed.
 * refreshGames first calls ensureInitialized, which limits how often tryInit may run after
 * failures; a successful init also starts the authentication refresh loop in this repository's own
 * scope. The initialized flag and the failure counters are plain fields shared by these methods.
 * clearGames cancels updates and clears the flag, so a later refresh initializes again.
 */
package com.samsung.android.app.spage.news.data.game.repository

import android.content.Context
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.news.domain.game.model.GameConfig
import com.samsung.android.app.spage.news.domain.game.model.TheSixGameData
import com.samsung.android.app.spage.news.domain.game.repository.GameRepository
import com.samsung.thesix.GameStatusManager
import com.samsung.thesix.GameStatusManager.GameStateResult
import com.samsung.thesix.TriviaAuthenticator
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.filterNot
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent

/**
 * Owns a coroutine scope on the Default dispatcher with a SupervisorJob, so a failing child such
 * as the auth refresh loop does not cancel the scope or its other children.
 */
class GameRepositoryImpl(applicationContext: Context) :
    GameRepository,
    CoroutineScope by CoroutineScope(Dispatchers.Default + SupervisorJob()),
    KoinComponent {
    companion object {
        /**
         * Once this many init failures have been counted, ensureInitialized stops calling tryInit.
         */
        private const val MAX_INIT_FAILURE_COUNT: Int = 4
    }

    private val context: Context = applicationContext
    private val logger by lazy { DebugLog().apply { tag = "GameRepositoryImpl" } }

    private var initialized: Boolean = false
    private var initFailureCount: Int = 0
    /**
     * Set only on the first failure of a run and zeroed on success. Its starting value of 0 lies
     * far in the past, so the first attempt is never blocked by the one-day wait.
     */
    private var lastInitFailureTime = 0L

    /**
     * Success copies the SDK fields, with gameReady being true when the user has not played yet.
     * Error carries only the exception, and any other state gives a default TheSixGameData.
     */
    private fun mapToGameData(gameStatusState: GameStateResult): TheSixGameData {
        logger.i("[SDK] gameStatusState: $gameStatusState ")
        return when (gameStatusState) {
            is GameStateResult.Success -> with(gameStatusState.data) {
                TheSixGameData(
                    gameReady = hasPlayed.not(),
                    firstQuestion = firstQuestion,
                    score = userScore,
                    level = userLevel,
                    levelPoints = userLevelPoints,
                    gemTintColorResource = gemTintColor,
                    currentSchedule = currentSchedule,
                    nextSchedule = nextSchedule,
                    error = exception,
                )
            }

            is GameStateResult.Error -> {
                TheSixGameData(error = gameStatusState.exception)
            }

            else -> TheSixGameData() // null-filled game data
        }
    }

    /**
     * Initializing states are dropped, so collectors such as first() in refreshGames wait for a
     * real result.
     */
    private val gameDataFlow =
        GameStatusManager.publicFlow
            .filterNot { it is GameStateResult.Initializing }
            .map(::mapToGameData)
            .onEach {
                logger.d("[App] gameData to > $it ")
            }

    private fun tryInit(): Boolean {
        logger.i("init >>>")

        // onFailure is inline, so the return false inside it leaves tryInit itself, and the final
        // return true is reached only on success.
        runCatching {
            GameStatusManager.initialize(context = context, clientID = GameConfig.getCachedGameId())
        }
            .onFailure { ex ->
                logger.w("Error while initializing ${ex.message}")
                // 성공했다가 실패하면 timestamp reset 되어서는 안됨
                if (initFailureCount == 0) {
                    lastInitFailureTime = System.currentTimeMillis()
                }
                initFailureCount++ // init실패 카운트 증가

                return false
            }
            .onSuccess {
                lastInitFailureTime = 0L
                initFailureCount = 0
                // auth loop refresh은 실패하더라도 다시 시도하지 않아서 카운트 반영을 하지 않는다.
                launch(Dispatchers.Default) {
                    // The loop is not awaited, so tryInit reports success before authentication
                    // finishes.
                    val start = System.currentTimeMillis()
                    TriviaAuthenticator.runRefreshLoop()
                    logger.i("elapsed time for auth : ${System.currentTimeMillis() - start}ms")
                }
            }

        logger.i("init <<< ")

        return true
    }

    fun ensureInitialized(): Boolean {
        if (!initialized) {
            // Example: the first failure is at time T, so every call before T + 86,400,000 ms
            // returns false without trying. After four counted failures, no call tries again.
            val time = System.currentTimeMillis()
            // 실패 횟수가 최대치에 도달했거나 마지막 실패 후 하루가 지나지 않았으면 재시도하지 않는다.
            if (initFailureCount >= MAX_INIT_FAILURE_COUNT || abs(time - lastInitFailureTime) < 86_400_000L
            ) {
                logger.i("don't try to init again as per the max request counts")
                return initialized
            }

            initialized = tryInit()
            logger.i("init elapsed time:${System.currentTimeMillis() - time}ms")
        }

        return initialized
    }

    /**
     * coroutineScope waits for the launched child, so this suspends until startGameStateRefresh
     * returns, and that call gets the child's scope.
     */
    override suspend fun fetchGames() {
        logger.i("requestTheSixGameData")

        coroutineScope {
            launch(Dispatchers.Default) {
                GameStatusManager.startGameStateRefresh(this)
            }
        }
    }

    override fun observeGames() = gameDataFlow

    override fun clearGames() {
        if (initialized) {
            logger.i("try to deInitialize game sdk")
            // The failure counters are left as they are, so the limits still apply when
            // ensureInitialized runs next.
            GameStatusManager.cancelAllUpdates()
            initialized = false
            logger.i("deInitialize done")
        }
    }

    override suspend fun launchGame(gameId: String) {
        GameStatusManager.clearSession(gameId)
    }

    override suspend fun refreshGames() {
        if (ensureInitialized() == false) return

        // A null gameReady comes from an Error or an unrecognized state, and triggers a new fetch.
        val current = observeGames().first()
        // Note. 결과가 없는 경우는 잘못된것. 강제적으로 게임 정보를 다시요청한다.
        if (current.gameReady == null) {
            logger.i("requestGameDataIfNotReady calling requestTriviaGameData 1")
            fetchGames()
            return
        }

        // 기존에 넘어온 데이터가 만료된 경우
        current.nextSchedule?.sessionEnd?.let { expiredTime ->
            if (expiredTime.time < System.currentTimeMillis()) {
                // The next schedule's session end has passed, so the held data is stale.
                logger.i("requestGameDataIfNotReady calling requestTriviaGameData 2")
                fetchGames()
                return
            } else {
                logger.i("requestGameDataIfNotReady, Nothing to do")
            }
        }
    }
}
