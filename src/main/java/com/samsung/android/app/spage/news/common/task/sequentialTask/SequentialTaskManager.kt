/*
 * Runs registered SequentialTask objects one at a time for a fragment, in the order they were
 * added, and keeps progress in a per-id state object from an activity-scoped view model. show()
 * either starts the queue fresh from the task keys or re-checks the task already in progress.
 * checkNext() takes the next key, finds its task, attaches it and hands it to the state for
 * checking. The collectors started in onCreate advance the queue on each state event and run
 * emitted tasks on the Main dispatcher. Tasks must be added before show(), and bindLifecycle must
 * be called for the collectors to start.
 */
package com.samsung.android.app.spage.news.common.task.sequentialTask

import androidx.activity.result.ActivityResult
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.samsung.android.app.spage.common.ktx.lifecycle.launchWhenState
import com.samsung.android.app.spage.common.util.debug.DebugLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SequentialTaskManager(
    private val parent: () -> Fragment,
    private val id: String = "SequentialTaskManager",
    private val priority: Int = 99,
    private val onMandatoryCompleted: () -> Unit = {},
    private val onCompleted: () -> Unit = {},
) : DefaultLifecycleObserver {

    // Pairs a task with the key it reported when added; findTask matches on this key.
    data class SequentialTaskInstance(val id: String, val task: SequentialTask)

    private val logger by lazy {
        DebugLog("SequentialTaskManager$id")
    }

    private val tasks = mutableListOf<SequentialTaskInstance>()
    // Scoped to the host activity, so the sequence state is shared with anything else using that
    // activity's view model; parent() must return an attached fragment on first access.
    val viewModel: SequentialTaskViewModel by parent().activityViewModels()
    // Looked up by id, so managers with different ids keep separate progress.
    private val sequenceState by lazy {
        viewModel.getOrCreate(id)
    }

    fun addTask(task: SequentialTask) {
        // Keys are not checked for duplicates; findTask returns the first task with a matching
        // key.
        tasks.add(SequentialTaskInstance(task.key(), task))
    }

    fun clearSequence() {
        sequenceState.reset()
    }

    fun show() {
        logger.v("show")
        // A started or canceled sequence is not restarted; only a current task that has not yet
        // started is checked again.
        if (sequenceState.isStarted() || sequenceState.isCanceled()) {
            val current = sequenceState.currentTask
            logger.i("already processing ${current?.label()}")

            if (sequenceState.isCanceled()) {
                clearSequence()
            }

            sequenceState.currentTask?.let {
                if (!it.isStarted) {
                    logger.i("reCheck ${it.label()}")
                    // re-trigger the current task
                    sequenceState.checkTask(it)
                }
            }

        } else {
            // Order matters: reset, load the keys in add order, mark the sequence started, then
            // advance.
            clearSequence()
            syncTaskIds()
            logger.d("start to show sequential dialogs")
            sequenceState.markStarted()
            checkNext()
        }
    }

    fun syncTaskIds() {
        sequenceState.replaceQueue(tasks.map { it.id })
    }

    fun onActivityResult(result: ActivityResult) {
        sequenceState.currentTask?.onActivityResult(result)
    }

    override fun onCreate(owner: LifecycleOwner) {
        logger.i("onCreate")
        // One collector advances to the next task on each event; the other runs each non-null task
        // the state emits.
        owner.launchWhenState {
            launch {
                sequenceState.eventFlow.collect {
                    withContext(Dispatchers.Main) {
                        checkNext()
                    }
                }
            }
            launch {
                sequenceState.stateFlow.collect {
                    withContext(Dispatchers.Main) {
                        it?.runTask()
                    }
                }
            }
        }
        sequenceState.maxRuns = priority

        // After the fragment is recreated, the task in progress is attached to the new fragment.
        sequenceState.currentTask?.apply {
            attach(parent(), sequenceState)
        }
    }

    // Failure and normal completion both end here: the state is reset and onCompleted fires.
    fun finishWithFailure() {
        clearSequence()
        onCompleted()
    }

    // Needs a live activity: a null, restricted or destroyed activity, or any exception from run,
    // ends the sequence through finishWithFailure.
    suspend fun SequentialTask.runTask() {
        parent().activity.let {
            if (it == null) {
                logger.w("null activity")
                finishWithFailure()
                return
            }
            try {
                if (it.isRestricted || it.isDestroyed) {
                    finishWithFailure()
                    logger.w("activity restricted ${label()}")
                    return
                }
                logger.i("runTask ${label()}")
                run(it)
                sequenceState.requestRun()
            } catch (t: Throwable) {
                finishWithFailure()
                logger.w("failed to runTask ${t.message}")
            }
        }
    }

    fun checkNext() {
        try {
            logger.v("checkNext: sequenceRunningState:${sequenceState.state}")
            // A canceled sequence or a fragment that is not resumed resets the state without
            // calling onCompleted.
            if (sequenceState.isCanceled() || !parent().isResumed) {
                clearSequence()
                return
            }

            // A key with no matching task ends the sequence and fires onCompleted.
            val task = findTask(sequenceState.nextQueueItem())
            if (task == null) {
                finishWithFailure()
                return
            }

            // onMandatoryCompleted fires for every task reached that is not alwaysRun, so it can
            // fire more than once.
            if (!task.alwaysRun) {
                onMandatoryCompleted()
            }

            task.attach(parent(), sequenceState)
            sequenceState.checkTask(task)
        } catch (t: Throwable) {
            finishWithFailure()
            logger.w(t.message.toString())
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        logger.d("onDestroy")
        owner.lifecycle.removeObserver(this)
        // Detaches the current task from both the fragment and the state.
        sequenceState.currentTask?.attach(null, null)
    }

    override fun onStop(owner: LifecycleOwner) {
        logger.d("onStop")
        sequenceState.currentTask?.onStop()
    }

    fun findTask(id: String): SequentialTask? {
        return tasks.find { it.id == id }?.task
    }

    // Returns true at the first task that reports it needs to run, and leaves that task attached.
    // Every task checked before it is detached again.
    suspend fun hasRequiredDialogFlow(): Boolean {
        if (sequenceState.isStarted() || sequenceState.isCanceled()) {
            logger.d("skip to check required dialogs")
            return false
        }
        tasks.map { it.task }.forEach {
            logger.d("hasRequiredDialog - check ${it.key()}")
            withContext(Dispatchers.Main) {
                it.attach(parent(), sequenceState)
            }
            if (it.isNeedToRunTask(true)) {
                return true
            }
            withContext(Dispatchers.Main) {
                it.attach(null, null)
            }
        }
        return false
    }

    // Until this is called, the onCreate, onStop and onDestroy callbacks never reach this manager.
    fun bindLifecycle(owner: LifecycleOwner) {
        logger.i("init")
        owner.lifecycle.addObserver(this)
    }
}
