/*
 * Wraps a Retrofit Call so that subclasses only supply executeCall, while this class handles
 * synchronous and asynchronous runs. Both execute and enqueue mark the call executed and register
 * it with the RunningCallTracker taken from the request. The outcome is recorded in a
 * ResponseFuture, and the call is then unregistered. Async work runs on one shared IO scope whose
 * SupervisorJob keeps one failing call from cancelling the others, and callbacks are delivered on
 * the main thread. takeResponse hands waiting for the recorded outcome to ResponseFuture with a
 * timeout.
 */
package com.samsung.android.app.spage.newtrofit.base

import com.samsung.android.app.spage.newtrofit.RunningCallTracker
import com.samsung.android.app.spage.newtrofit.internal.debug.Logger
import com.samsung.android.app.spage.newtrofit.ktx.getCallManager
import com.samsung.android.app.spage.newtrofit.ktx.requestSummary
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Request
import okio.Timeout
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

abstract class CoroutineCall<T>(
    val delegate: Call<T>,
    private val tag: String
) : Call<T> {

    /**
     * Resolved on first use, which is the first enqueue or execute. It throws
     * IllegalArgumentException when the request carries no call manager, so the call fails before
     * anything runs.
     */
    val dispatcher: RunningCallTracker by lazy {
        request().getCallManager() ?: throw IllegalArgumentException("Required value was null.")
    }

    private val responseState: ResponseFuture<T> = ResponseFuture()

    private var enqueueJob: Job? = null
    protected val logger = Logger.create("OkHttp.$tag@${hashCode()}")
    private var canceled = false
    private var executed = false

    companion object {
        /**
         * Shared by every instance and created on the first getScope call.
         */
        private val sharedScope = lazy { CoroutineScope(SupervisorJob() + Dispatchers.IO) }
        fun getScope() = sharedScope.value
    }

    final override fun enqueue(callback: Callback<T>) {
        executed = true
        dispatcher.addRunningCall(this)
        enqueueInternal(CallbackWrapper(callback))
    }

    final override fun execute(): Response<T> {
        executed = true
        dispatcher.addRunningCall(this)
        try {
            val response = executeCall().also {
                recordResponse(it)
            }
            dispatcher.removeRunningCall(this)
            return response
        } catch (e: Exception) {
            // The failure is recorded and the call unregistered before the exception is rethrown,
            // so the tracker never keeps a call that threw.
            recordFailure(e)
            dispatcher.removeRunningCall(this)
            throw e
        }
    }

    override fun cancel() {
        logger.info { "cancel. job:$enqueueJob" }
        canceled = true
        // Cancels the underlying call and, if enqueue launched one, the coroutine job.
        delegate.cancel()
        enqueueJob?.cancel()
    }

    override fun request(): Request {
        return delegate.request()
    }

    override fun timeout(): Timeout = delegate.timeout()

    open fun takeResponse(timeout: Long): Response<T> {
        return responseState.awaitResponse(timeout)
    }

    open fun enqueueInternal(callback: Callback<T>) {
        enqueueJob = getScope().launch {
            var rsp: Response<T>? = null
            var error: Throwable? = null
            try {
                rsp = executeCall()
            } catch (e: Exception) {
                error = e
                logger.error { "enqueueInternal. e:$e" }
            }
            // NonCancellable lets the callback still run after cancel() cancels the job. Without
            // it, withContext would throw at once, and the CallbackWrapper would never unregister
            // the call.
            withContext(NonCancellable + Dispatchers.Main) {
                // executeCall either returns a non-null response or throws an Exception, so
                // exactly one of rsp and error is set here and one callback fires.
                rsp?.let {
                    callback.onResponse(this@CoroutineCall, it)
                }
                error?.let {
                    callback.onFailure(this@CoroutineCall, it)
                }
            }
        }
    }

    abstract fun executeCall(): Response<T>

    override fun isCanceled(): Boolean = canceled
    open fun getFailure() = responseState.getFailure()

    // Unwraps nested CoroutineCall delegates down to the innermost call.
    open fun getRootCall(): Call<*> {
        // For A wrapping B wrapping a plain call C, A recurses through B and returns C.
        val call = delegate as? CoroutineCall<*>
        return call?.getRootCall() ?: delegate
    }

    override fun toString(): String {
        return "$tag@${hashCode()}[${request().requestSummary()}]"
    }

    open fun getResponse(): Response<T>? = responseState.getResponse()

    override fun isExecuted(): Boolean {
        return executed
    }


    fun canCancel(): Boolean {
        // False for an enqueued call that has neither been canceled nor recorded a response or
        // failure yet.
        return isCanceled() || (isExecuted() && (getResponse() != null || getFailure() != null))
    }

    open fun recordFailure(e: Throwable) {
        responseState.setFailure(e)
    }

    open fun recordResponse(response: Response<T>) {
        responseState.setResponse(response)
    }

    /**
     * Records the outcome and unregisters the call before forwarding it, so the tracker is updated
     * even if the caller's callback throws.
     */
    inner class CallbackWrapper(private val callback: Callback<T>) : Callback<T> {
        override fun onFailure(call: Call<T>, t: Throwable) {
            recordFailure(t)
            dispatcher.removeRunningCall(this@CoroutineCall)
            callback.onFailure(call, t)
        }

        override fun onResponse(call: Call<T>, response: Response<T>) {
            recordResponse(response)
            dispatcher.removeRunningCall(this@CoroutineCall)
            callback.onResponse(call, response)
        }
    }
}
