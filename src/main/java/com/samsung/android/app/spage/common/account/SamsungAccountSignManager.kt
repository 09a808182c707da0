/*
 * Tracks the Samsung account sign-in state for the whole process and tells registered session
 * handlers when it changes. Updates come from the repository's sign-in flow once
 * startObservingAccountFlow runs, or directly through handleAppData. Both paths run under one
 * mutex: they compare incoming data with the stored SignState, pick at most one notification, then
 * save the new state. Handlers live in a ConcurrentSkipListSet ordered by PrioritizedListener's
 * natural ordering. Sign-in notices walk it forward on the main thread, while sign-out and
 * user-change notices walk it in reverse and log each failure rather than stopping.
 */
package com.samsung.android.app.spage.common.account

import android.util.Log
import com.samsung.android.app.spage.common.account.interfaces.AccountSessionHandler
import com.samsung.android.app.spage.common.account.interfaces.ListenerPriority
import com.samsung.android.app.spage.common.account.interfaces.PrioritizedListener
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.indent
import java.util.concurrent.ConcurrentSkipListSet
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SamsungAccountSignManager private constructor(private val dispatcher: CoroutineDispatcher) :
    CoroutineScope, KoinComponent {
    companion object {
        @Volatile
        private var instance: SamsungAccountSignManager? = null

        /**
         * Gets or creates the singleton instance of [SamsungAccountSignManager].
         *
         * @param dispatcher The [CoroutineDispatcher] to use for coroutine execution, defaults to [Dispatchers.Default]
         * @return The singleton [SamsungAccountSignManager] instance
         */
        fun getOrCreate(dispatcher: CoroutineDispatcher = Dispatchers.Default): SamsungAccountSignManager {
            // Double-checked locking on the volatile field. The dispatcher argument only takes
            // effect on the first call; later calls return the existing instance and ignore it.
            return instance ?: synchronized(this) {
                instance ?: SamsungAccountSignManager(dispatcher).also {
                    instance = it
                }
            }
        }
    }

    /**
     * The SupervisorJob keeps one failed child coroutine from cancelling the scope and every other
     * launch on it.
     */
    private val scope = CoroutineScope(dispatcher + SupervisorJob())
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    private val logger by lazy { DebugLog().apply { setTag("SamsungAccountSignManager") } }
    private val store: AccountRepository by inject()
    /**
     * Serializes the flow path and handleAppData, so each compare-then-save sequence sees a stored
     * state that no other update has half-written.
     */
    private val mutex = Mutex()
    /**
     * As a sorted set, it drops a new item that compares equal to one already present.
     */
    private val listeners: ConcurrentSkipListSet<PrioritizedListener> by lazy { ConcurrentSkipListSet() }




    private suspend fun notifySignedIn() {
        Log.i(
            logger.tag,
            logger.prefix +
                    "changed: sign out -> sign in -> [${listeners.size}]".indent(0)
        )

        // Handlers are called in ascending set order on the main dispatcher, with no per-handler
        // error catching, so one throw stops the rest.
        withContext(Dispatchers.Main) {
            listeners.forEach { item ->
                item.listener.clearSession()
            }
        }
    }

    private suspend fun notifySignedOut() {
        Log.i(
            logger.tag,
            logger.prefix +
                    "changed: sign in -> sign out -> [${listeners.size}]".indent(0)
        )

        // runCatching isolates each handler, so a failing one is logged and later handlers are
        // still called.
        listeners.descendingSet().forEach { item ->
            kotlin.runCatching {
                item.listener.refreshToken()
            }.onFailure { e ->
                Log.e(logger.tag, logger.prefix + "notifySignOutNow : $e".indent(0))
            }
        }
    }

    private suspend fun notifyUserChanged() {
        Log.i(logger.tag, logger.prefix + "other user signed in -> [${listeners.size}]".indent(0))

        listeners.descendingSet().forEach { item ->
            kotlin.runCatching {
                item.listener.requestToken()
            }.onFailure { e ->
                Log.e(logger.tag, logger.prefix + "notifyUserChanged : $e".indent(0))
            }
        }
    }

    private fun onAccountInformationChanged(signInData: SamsungAccountData?) {
        // Each emission launches its own coroutine, and the mutex runs them one at a time.
        launch {
            mutex.withLock {
                Log.i(
                    logger.tag,
                    logger.prefix +
                            "onAccountInformationChanged before: ${store.getAccount().isSignIn} current: ${signInData?.isSignedIn} ${DebugLog.maskValue(store.getAccount())} >> ${
                                DebugLog.maskValue(signInData)
                            }".indent(0)
                )
                // Only the first matching case runs, so a sign-in or sign-out transition never
                // also counts as a user change.
                when {
                    shouldNotifySignIn() -> notifySignedIn()
                    shouldNotifySignOut() -> notifySignedOut()
                    needsDataUpdate(signInData) -> notifyUserChanged()
                    else -> Log.i(
                        logger.tag,
                        logger.prefix + "changed: no need to handle data".indent(0)
                    )
                }
                // Saving comes after the checks because they read the previous stored state;
                // saving first would hide every transition.
                saveSignInState(signInData)
            }
        }
    }

    private fun saveSignInState(account: SamsungAccountData?) {
        if (account == null) {
            store.setAccount(SignState())
            return
        }
        Log.i(
            logger.tag,
            logger.prefix +
                    "saveSignInState before:${store.getAccount().isSignIn}, current:${account.isSignedIn}".indent(0)
        )
        if (account.isSignedIn) {
            // A missing guid or server URL stores the "fail_guid" marker and keeps the last real
            // guid in latestGuid. For example, stored guid "A" then a failure gives guid
            // "fail_guid" and latestGuid "A"; a second failure keeps latestGuid "A" instead of
            // copying the marker.
            if (account.auth?.guid.isNullOrEmpty() || account.auth?.apiServerUrl.isNullOrEmpty()) {
                Log.e(logger.tag, logger.prefix + "user sign in but fail to get guid".indent(0))

                store.setAccount(
                    SignState(
                        isSignIn = true,
                        accountName = account.accountName ?: "",
                        guid = "fail_guid",
                        latestGuid = if (store.getAccount().guid != "fail_guid") store.getAccount().guid else store.getAccount().latestGuid,
                    )
                )
            } else {
                store.setAccount(
                    SignState(
                        isSignIn = true,
                        accountName = account.accountName ?: "",
                        guid = account.auth?.guid ?: "",
                        latestGuid = account.auth?.guid ?: "",
                        apiServerUrl = account.auth?.apiServerUrl ?: "",
                    )
                )
            }
        } else {
            store.setAccount(SignState())
        }
    }

    /**
     * This reads only the stored flag and the repository's live login state, never the incoming
     * data.
     */
    private fun shouldNotifySignIn() = store.getAccount().isSignIn.not() &&
            store.isLoggedIn()

    internal fun shouldNotifySignOut() = store.getAccount().isSignIn &&
            store.isLoggedIn().not()

    /**
     * This reports true only when a known earlier guid and a non-empty incoming guid differ. For
     * example, stored "A" and incoming "B" gives true, incoming "A" gives false, and an empty
     * stored guid (first sign-in) gives false. While the marker is stored, latestGuid is compared
     * instead.
     */
    internal fun needsDataUpdate(signInData: SamsungAccountData?): Boolean {
        // When the stored guid is the failure marker, compare against the last known guid instead
        val isAccountUser = store.getAccount().guid == "fail_guid"
        return when {
            signInData == null -> false
            signInData.auth == null -> false

            isAccountUser -> when {
                signInData.auth?.guid.isNullOrEmpty() -> false
                store.getAccount().latestGuid.isEmpty() -> false
                store.getAccount().latestGuid == signInData.auth?.guid -> false
                else -> true
            }

            else -> when {
                signInData.auth?.guid.isNullOrEmpty() -> false
                store.getAccount().guid.isEmpty() -> false
                store.getAccount().guid == signInData.auth?.guid -> false
                else -> true
            }
        }
    }

    /**
     * This mirrors the flow path but has no sign-in case, so a fresh sign-in reported here only
     * updates the stored state.
     */
    internal suspend fun handleAppData(accountData: SamsungAccountData) {
        mutex.withLock {
            Log.i(
                logger.tag,
                logger.prefix +
                        "handleAppData before:${store.getAccount().isSignIn} current:${accountData.isSignedIn}".indent(0)
            )
            when {
                shouldNotifySignOut() -> {
                    notifySignedOut()
                }

                needsDataUpdate(accountData) -> {
                    notifyUserChanged()
                }

                else -> Log.i(
                    logger.tag,
                    logger.prefix + "handleData: no need to handle data".indent(0)
                )
            }

            saveSignInState(accountData)
        }
    }

    /**
     * Adds a listener for account session changes with specified priority.
     *
     * @param listener The [AccountSessionHandler] to be notified of session changes
     * @param priority The [ListenerPriority] determining notification order, defaults to [ListenerPriority.Normal]
     */
    fun addListener(
        listener: AccountSessionHandler,
        priority: ListenerPriority = ListenerPriority.Normal,
    ) {
        val item = PrioritizedListener(listener, priority)
        // An item that compares equal to an existing entry is not added.
        listeners.add(item)
        // This gives the handler's position in iteration order for logging. If no entry holds this
        // listener, it is -1 and logs as #0.
        val index = listeners.indexOfFirst { it.listener == listener }
        Log.i(
            logger.tag,
            logger.prefix + "addListener [#${index + 1} / ${listeners.size}] $item".indent(0)
        )
    }

    /**
     * Starts observing account flow changes and processes them.
     */
    fun startObservingAccountFlow() {
        // Each call starts another collector, so calling it twice handles every emission twice.
        launch(dispatcher) {
            store.signInFlow
                .collect { onAccountInformationChanged(it) }
        }
    }
}
