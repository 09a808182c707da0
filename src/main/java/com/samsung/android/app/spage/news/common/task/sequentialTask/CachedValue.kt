/*
 * Tracks one sequence of tasks for an id: the task being checked, how many runs were counted, a
 * queue of string entries and a lifecycle state. checkTask decides off the main thread whether a
 * task is skipped, published on stateFlow or released. releaseCurrentTask both releases and emits
 * on eventFlow so listeners learn the slot is free. requestRun counts a run and clears stateFlow,
 * and that count limits later checks; markStarted, reset, cancel and the queue methods lock the
 * instance.
 */
package com.samsung.android.app.spage.news.common.task.sequentialTask

import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.flow.newEventFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class CachedValue(
    private val id: String,
    val coroutineScope: CoroutineScope,
) {
    /**
     * Counted by requestRun, zeroed by reset and compared with maxRuns in canRun.
     */
    private var runCount = 0

    var currentTask: SequentialTask? = null

    // -------------------------------------------------------------------------
    // Logging
    // -------------------------------------------------------------------------

    private val logger by lazy {
        DebugLog(id + "SequenceState")
    }

    // -------------------------------------------------------------------------
    // Properties
    // -------------------------------------------------------------------------

    var state: ActivityLifecycle = ActivityLifecycle.NONE
    val queue = ArrayDeque<String>()
    /**
     * With the default 99, after 99 requestRun calls canRun is false for any task whose alwaysRun
     * is false, until reset.
     */
    var maxRuns = 99
    val eventFlow = newEventFlow<Unit>()
    val stateFlow = MutableStateFlow<SequentialTask?>(null)

    // A task marked as always-run ignores the run limit.
    private fun canRun() = currentTask?.alwaysRun == true || runCount < maxRuns

    /**
     * Runs in a coroutine, so it releases whichever task is currentTask when the coroutine
     * executes, then emits on eventFlow.
     */
    private fun releaseCurrentTask() {
        coroutineScope.launch {
            currentTask?.release()
            eventFlow.emit(Unit)
        }
    }

    /**
     * Sets item as currentTask at once, then on Dispatchers.IO skips and releases a task over the
     * run limit, emits one that needs running to stateFlow and keeps it current, or releases it
     * otherwise; an exception, including one from isNeedToRunTask, also ends in release so
     * eventFlow still fires.
     */
    fun checkTask(item: SequentialTask) {
        logger.i("check ${item.key()}")
        currentTask = item
        coroutineScope.launch(Dispatchers.IO) {
            try {
                if (!canRun()) {
                    item.onSkipped()
                    releaseCurrentTask()
                } else if (item.isNeedToRunTask()) {
                    stateFlow.emit(item)
                } else {
                    releaseCurrentTask()
                }
            } catch (e: Throwable) {
                logger.e("checkSequentialDialog failed ${e.message}")
                releaseCurrentTask()
            }
        }
    }

    fun markStarted() {
        synchronized(this@CachedValue) {
            state = ActivityLifecycle.STARTED
        }
    }

    fun requestRun() {
        runCount += 1
        coroutineScope.launch {
            // Emitting null clears the published task from stateFlow.
            stateFlow.emit(null)
        }
    }

    fun reset() {
        logger.i("reset")
        synchronized(this@CachedValue) {
            state = ActivityLifecycle.NONE
            runCount = 0
            queue.clear()
            // Releases synchronously and emits nothing on eventFlow, unlike releaseCurrentTask.
            currentTask?.release()
            currentTask = null
        }
    }

    fun cancel() {
        logger.i("cancel")
        synchronized(this@CachedValue) {
            currentTask?.let {
                // A task that has already started is left alone; only one not yet started is
                // released.
                if (!it.isStarted) {
                    it.release()
                }
            }
            queue.clear()
            state = ActivityLifecycle.CANCELED
        }
    }

    fun onTaskCompleted() {
        releaseCurrentTask()
    }

    fun nextQueueItem(): String {
        synchronized(this@CachedValue) {
            // Throws NoSuchElementException on an empty queue, so entries must be supplied through
            // replaceQueue first.
            return queue.removeFirst()
        }
    }

    fun replaceQueue(items: List<String>) {
        synchronized(this@CachedValue) {
            queue.clear()
            queue.addAll(items)
        }
    }

    fun isStarted() = state == ActivityLifecycle.STARTED

    fun isCanceled() = state == ActivityLifecycle.CANCELED
}
