/*
 * Tracks multi-process widget sessions in a concurrent map keyed by session key and decides which
 * one is live for each key. `startSession` registers a session, closes any session it displaces,
 * marks it running, and then waits on the subclass's `runSession`. `closeSession` removes a
 * session and closes it. `isSessionRunning` reports a key as live only when its session is both
 * running and ready.
 */
package androidx.glance.appwidget.multiprocess

import android.content.Context
import android.util.Log
import androidx.glance.session.Session
import androidx.glance.session.SessionManagerScope
import java.util.concurrent.ConcurrentHashMap

internal abstract class CoroutineSessionScope : SessionManagerScope {

    /**
     * Holds at most one session per key; whichever method removes or replaces an entry is the one
     * that closes it.
     */
    private val sessions = ConcurrentHashMap<String, MultiProcessSessionBase>()

    abstract suspend fun runSession(context: Context, session: MultiProcessSessionBase)

    override suspend fun closeSession(key: String) {
        Log.d(TAG, "closeSession $key")
        val session = synchronized(sessions) {
            sessions.remove(key)
        }
        session?.close()
    }

    override suspend fun startSession(context: Context, session: Session) {

        // Sessions of other types are neither stored nor run.
        if (session !is MultiProcessSessionBase) return
        Log.d(TAG, "startSession ${session.key}, $session / thread : ${Thread.currentThread().name}")
        val existingSession = sessions.put(session.key, session)
        // `put` returns the session previously held under this key, so the stale session is closed
        // before the new one runs.
        existingSession?.close()
        // Marked running before `runSession`, so `isSessionRunning` can already see it while
        // `runSession` is still in progress.
        session.setRunning(true)

        try {
            // `startSession` does not return until `runSession` does; only
            // `IllegalArgumentException` is swallowed, and other exceptions propagate.
            runSession(context, session = session)
        } catch (e: IllegalArgumentException) {
            Log.d(TAG, "Exception $e occurred at coroutine session")
        }
    }

    override fun getSession(key: String): Session? {
        return synchronized(sessions) {
            sessions[key]
        }
    }

    override suspend fun isSessionRunning(context: Context, key: String): Boolean {
        val session = sessions[key]
        return when (session) {
            null -> false
            else -> {
                // A session that is running but not yet ready counts as not running.
                session.isRunning() && session.isReady()
            }
        }
    }

    companion object {
        private const val TAG = "CoroutineSessionScope"
    }
}
