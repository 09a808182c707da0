/*
 * Keeps a registry of in-flight GET calls and their start times. addRunningCall ignores other
 * methods, first purges entries that are cancellable or at least 15 seconds old, and then adds the
 * call only when no entry shares its root call. removeRunningCall drops entries holding that exact
 * call. The list is copy-on-write, so it can be iterated while other threads add or remove.
 */
package com.samsung.android.app.spage.newtrofit

import com.samsung.android.app.spage.newtrofit.base.CoroutineCall
import com.samsung.android.app.spage.newtrofit.internal.debug.Logger
import com.samsung.android.app.spage.newtrofit.ktx.requestSummary
import retrofit2.Call
import java.util.Calendar
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.abs

class CallManagerImpl : RunningCallTracker {
    private val logger by lazy {
        Logger.create("CallManagerImpl@{${hashCode()}}")
    }

    private val callList by lazy {
        CopyOnWriteArrayList<RunningCallTracker.RunningCallInfo>()
    }

    /**
     * The backing list itself is returned, not a snapshot, so later adds and removals show through
     * it.
     */
    override fun getRunningCalls(): List<RunningCallTracker.RunningCallInfo> = callList

    fun getRunningCallCount(): Int = callList.size

    override fun addRunningCall(call: CoroutineCall<*>) {
        if (!call.isGet) {
            return
        }

        removeStale()

        val added = callList.addIfAbsent(call)
        if (added) {
            logger.debug { "start: req:${call.request().requestSummary()}, remain:${getRunningCallCount()}, call:$call" }
        }
    }

    override fun removeRunningCall(call: CoroutineCall<*>) {
        val removed = callList.removeIf { item -> item.call == call }
        if (removed) {
            logger.debug { "finish. req:${call.request().requestSummary()}, remain:${getRunningCallCount()}" }
        }
    }

    private val Call<*>.isGet: Boolean
        get() = request().method.equals("get", ignoreCase = true)

    private fun MutableList<RunningCallTracker.RunningCallInfo>.addIfAbsent(call: CoroutineCall<*>): Boolean {
        val rootCall = call.getRootCall()

        // Matching is on getRootCall rather than the call itself, so calls whose root calls are
        // equal share one entry.
        val exists = this.firstOrNull { it.call.getRootCall() == rootCall }
        return if (exists == null) {
            this += RunningCallTracker.RunningCallInfo(
                now(),
                call,
            )
            true
        } else {
            false
        }
    }

    private fun removeStale() {
        val removed =
            callList.removeIf {
                it.call.canCancel() || (now() tooLongFrom it.startTime)
            }
        if (removed) {
            logger.info { "cleanUpDoneOrStaled. remain:${getRunningCallCount()}" }
        }
    }

    private fun now(): Long = Calendar.getInstance().timeInMillis

    /**
     * abs means a start time in the future counts too; e.g. start 1000 and now 16000 give 15000,
     * which is stale.
     */
    private infix fun Long.tooLongFrom(startTime: Long): Boolean =
        abs(startTime - this) >= STALE_CALL_TIMEOUT_MILLIS

    companion object {
        private const val STALE_CALL_TIMEOUT_MILLIS = 15000L
    }
}
