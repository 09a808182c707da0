/*
 * Withdraws the user from the service by running a set of leave actions concurrently and folding
 * their outcomes into one LeaveServiceResult. withdraw reads the account email, then under a mutex
 * resets the shared pendingActions list, clears the gatekeeper store and queues actions through
 * registerAction, which keeps an action only if isWithdrawable accepts its WithdrawMode. The
 * queued actions run as async children of the withContext scope, so the call returns only after
 * every one of them finishes.
 */
package com.samsung.android.app.spage.news.data.withdraw

import com.samsung.android.app.spage.common.account.AccountRepository
import com.samsung.android.app.spage.news.analytics.braze.BrazeClient
import com.samsung.android.app.spage.news.common.analytics.ureca.UrecaAnalyticsLogger
import com.samsung.android.app.spage.news.common.leave.LeaveServiceManager
import com.samsung.android.app.spage.news.common.leave.LeaveServiceResult
import com.samsung.android.app.spage.news.domain.gatekeeper.repository.GatekeeperRepository
import com.samsung.android.app.spage.news.domain.maintab.config.MainTabConfigRepository
import com.samsung.android.app.spage.news.domain.ureca.repository.UrecaRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.util.stream.Collectors

class WithdrawRepository(private val dispatcher: CoroutineDispatcher = Dispatchers.IO) :
    com.samsung.android.app.spage.news.domain.withdraw.WithdrawRepository, KoinComponent {

    /**
     * Shared across calls and refilled on every withdraw, so it is only read or changed while
     * withdrawMutex is held.
     */
    private val pendingActions: MutableList<suspend () -> LeaveServiceResult> = mutableListOf()

    /**
     * Serializes withdraw calls so one call cannot clear or append to pendingActions while another
     * call is running them.
     */
    private val withdrawMutex = Mutex()

    private val gatekeeperRepository by inject<GatekeeperRepository>()
    private val accountManager by inject<AccountRepository>()
    private val brazeTracker by inject<BrazeClient>()
    private val urecaRepository by inject<UrecaRepository>()
    private val maintabConfigRepository by inject<MainTabConfigRepository>()

    override suspend fun withdraw(deviceId: String): LeaveServiceResult {
        // Read before taking the lock; an empty email adds the Ureca status fetch below.
        val userEmail = accountManager.getUserEmail()

        return withdrawMutex.withLock {
        // Drops actions left from an earlier call so each withdraw runs only the set it registers
        // itself.
        pendingActions.apply {
            if(isNotEmpty()) clear()
        }

        withContext(dispatcher) {
            gatekeeperRepository.clear()

            LeaveServiceManager.leaveService(this, false)

            // COMMON always passes isWithdrawable, so these actions are always queued.
            registerAction(WithdrawMode.COMMON) {
                gatekeeperRepository.requestToken(userEmail, deviceId)
            }
            registerAction(WithdrawMode.COMMON) {
                if (brazeTracker.fetchUserId()) LeaveServiceResult.Success(brazeTracker.tag())
                else LeaveServiceResult.Failure(brazeTracker.tag())
            }
            registerAction(WithdrawMode.COMMON) {
                UrecaAnalyticsLogger.sendQuit()
            }
            // The Ureca status is fetched only when there is no account email, so a call runs
            // either three or four actions.
            if (userEmail.isEmpty()) {
                registerAction(WithdrawMode.COMMON) {
                    urecaRepository.fetchUrecaStatus()
                }
            }

            // Runs all registered actions in parallel; the first failure wins, otherwise success.
            pendingActions.stream()
                .map { action ->
                    async { action() }
                }
                .collect(Collectors.toList())
                .awaitAll()
                .stream().filter { it is LeaveServiceResult.Failure }
                .findAny()
                .orElse(LeaveServiceResult.Success())
        }
        }
    }

    /**
     * Stores the action without starting it; it runs later in the parallel step of withdraw.
     */
    private suspend fun registerAction(mode: WithdrawMode, action: suspend () -> LeaveServiceResult) {
        if (isWithdrawable(mode)) {
            pendingActions.add(action)
        }
    }

    /**
     * For a non-COMMON mode the answer comes from saveTabConfig on the mode's tab type; a mode
     * with no tab type returns false and its action is skipped.
     */
    private suspend fun isWithdrawable(mode: WithdrawMode): Boolean {
        return when(mode) {
            WithdrawMode.COMMON -> true
            else -> {
                val tabType = mode.getTabTypeOrNull() ?: return false

                maintabConfigRepository.saveTabConfig(tabType)
            }
        }
    }
}
