package com.samsung.android.app.spage.news.common.executor

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.SemSystemProperties
import com.samsung.android.app.spage.common.util.debug.DebugLog
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

/**
 * [CommonExecutor] is a singleton that provides a scheduled worker pool, a background handler
 * thread and a main thread handler for running [Runnable]s.
 */
object CommonExecutor {
    private val loggerLazy = lazy(LazyThreadSafetyMode.NONE) { createLogger() }
    private val logger by loggerLazy
    private val handlerLazy = lazy { createHandler() }
    private var scheduler: ScheduledExecutorService? = null
    var mainHandler: Handler? = null

    init {
        // Keep one processor free, with a minimum of one thread. For example, 8 cores give 7
        // workers and 1 core gives 1.
        var numOfThreads: Int = Runtime.getRuntime().availableProcessors() - 1
        if (numOfThreads <= 0) {
            numOfThreads = 1
        }
        logger.i("numOfThreads $numOfThreads")
        // The factory sets a lower priority and a distinct name for each worker.
        scheduler = Executors.newScheduledThreadPool(numOfThreads) { r -> newThread(r) }
        mainHandler = Handler(Looper.getMainLooper())
    }

    /**
     * Submit [command] to be executed by [scheduler]
     *
     * @param command runnable to execute
     */
    @JvmStatic
    fun execute(command: Runnable) {
        // Without the wrapper, a throw would be kept inside the executor's task and never seen.
        scheduler?.execute(command.wrap())
    }

    /**
     * Post runnable action to handler background thread queue
     *
     * @param runnable runnable to post
     * @return [Boolean] true/false based whether post to the thread has succeeded or not
     */
    @JvmStatic
    fun postToHandler(runnable: Runnable?): Boolean {
        // A null runnable returns false without starting the handler thread. The thread is created
        // lazily on the first real post.
        return runnable?.run { getHandler().post(this) } ?: false
    }

    /**
     * Post runnable action to main thread queue
     *
     * @param runnable runnable to post
     * @return [Boolean] true/false based whether post to the thread has succeeded or not
     */
    @JvmStatic
    fun postToMainThread(runnable: Runnable?): Boolean {
        // Returns false for a null runnable or when the post is refused.
        return runnable?.run { mainHandler?.post(this) } ?: false
    }

    /**
     * Post runnable action to main thread queue with delay in milliseconds
     *
     * @param runnable runnable to post
     * @param delayMillis milliseconds to delay posting the runnable to handler
     * @return [Boolean] true/false based whether post to the thread has succeeded or not
     */
    @JvmStatic
    fun postDelayedToMainThread(runnable: Runnable?, delayMillis: Long): Boolean {
        return runnable?.run { mainHandler?.postDelayed(this, delayMillis) } ?: false
    }

    /**
     * Run [r] directly if on the main thread, otherwise post it to the main thread
     *
     * @param r runnable to run
     */
    @JvmStatic
    fun runOnMainThread(r: Runnable) {
        // On the main thread this runs synchronously, so it can run ahead of work already queued
        // there.
        if (isMainThread()) {
            r.run()
        } else {
            postToMainThread(r)
        }
    }

    /**
     * Schedule command to be executed after [delay] milliseconds.
     *
     * @param command runnable to execute
     * @param delay delay in milliseconds
     */
    fun schedule(command: Runnable, delay: Long) {
        scheduler?.schedule(command.wrap(), delay, TimeUnit.MILLISECONDS)
    }

    /**
     * Get handler thread
     *
     * @return handler of the background handler thread
     */
    fun getHandler(): Handler {
        return handlerLazy.value
    }

    /** SafeRunnable - runnable wrapper class to catch errors and get some of it logged */
    class SafeRunnable(private val command: Runnable) : Runnable {
        override fun run() {
            try {
                command.run()
            } catch (e: Throwable) {
                // Non-shipping builds rethrow on the main thread so the failure is visible.
                if ("true" != SemSystemProperties.get("ro.product_ship", "false")) {
                    // Throwing from inside a posted runnable crashes the main thread with the
                    // original exception.
                    postToMainThread { throw e }
                } else {
                    // Shipping builds only log, so the failure is swallowed and the worker stays
                    // alive.
                    logger.i("$e Exception caused ${Thread.currentThread().name}")
                }
            }
        }
    }

    private fun createLogger(): DebugLog {
        return DebugLog().apply { tag = "CommonExecutor" }
    }

    private fun createHandler(): Handler {
        // The background thread starts once, on the first getHandler call, and is never quit here.
        val handlerThread = HandlerThread("ExecutorHandler", 4)
        handlerThread.start()
        return Handler(handlerThread.looper)
    }

    /**
     * Returns whether current thread is UI thread.
     *
     * @return true if called on the main thread
     */
    fun isMainThread(): Boolean {
        // A thread without a looper returns null here, so it counts as not the main thread.
        return Looper.getMainLooper() == Looper.myLooper()
    }

    /** Logs the scheduler at startup. */
    fun logStartup() {
        logger.i("startup() $scheduler")
    }

    /**
     * Thread factory for this executor's scheduler
     *
     * @param r runnable for the new thread
     * @return thread
     */
    private fun newThread(r: Runnable): Thread {
        logger.i("WorkerThreadFactory - newThread")
        val thread = Thread(r)
        thread.priority = 4
        // Thread ids are unique while the thread is alive, so worker names don't collide.
        thread.name = "ExecutorThreadFactory - ${thread.id}"
        return thread
    }

    /**
     * Wraps the runnable with SafeRunnable class to catch errors
     *
     * @return [SafeRunnable]
     */
    private fun Runnable.wrap(): SafeRunnable {
        return SafeRunnable(this)
    }
}
