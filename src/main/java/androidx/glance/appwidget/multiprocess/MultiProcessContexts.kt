/*
 * Runs a named session's suspend block on its own new single-thread dispatcher, and closes that
 * dispatcher once the block returns or throws. runSessionBlock gets the dispatcher from
 * createSessionContext and launches the block in a fresh CoroutineScope. It returns without
 * waiting for the block to finish.
 */
package androidx.glance.appwidget.multiprocess

import android.app.Application
import android.content.Context
import android.os.Build
import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.newSingleThreadContext

/**
 * Utility methods to run session blocks on dedicated single-thread contexts.
 */
object MultiProcessContexts {

    /**
     * Read once when the object is first initialized, so it holds the name of that thread, not the
     * caller's.
     */
    val threadName = Thread.currentThread().name
    internal val logTag = "MultiProcessContext"

    /**
     * Returns whether we are on the main process.
     */
    fun isMainProcess(context: Context) =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.P &&
                context.packageName == Application.getProcessName()

    /**
     * Each call starts a new thread, so the caller must close it. For example, the name "7" gives
     * the thread "sessionT-7".
     */
    internal fun createSessionContext(name: String): ExecutorCoroutineDispatcher =
        newSingleThreadContext("sessionT-$name")

    internal suspend fun runSessionBlock(name: String, block: suspend (String) -> Unit) {
        val singleThreadDispatcher = createSessionContext(name)
        Log.i(logTag, "Start $name coroutine at multi-process context / $singleThreadDispatcher")
        // The scope is not tied to the caller, so cancelling the caller does not cancel this
        // block.
        CoroutineScope(singleThreadDispatcher).launch {
            try {
                block(name)
            } catch (_: Exception) {
                Log.i(logTag, "End $name multi-process coroutine block / $singleThreadDispatcher")
            } finally {
                Log.i(logTag, "$name thread is closed")
                // Runs on every exit path, so each session thread is released.
                singleThreadDispatcher.close()
            }
        }
    }
}
