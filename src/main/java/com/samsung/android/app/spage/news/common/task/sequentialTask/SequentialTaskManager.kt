package com.samsung.android.app.spage.news.common.task.sequentialTask

import androidx.activity.result.ActivityResult
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.samsung.android.app.spage.common.ktx.lifecycle.launchWhenEvent
import com.samsung.android.app.spage.common.util.debug.DebugLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Runs the added tasks one at a time. Progress lives in an activity-scoped view model keyed by id,
 * so a recreated fragment resumes the same sequence.
 */
class SequentialTaskManager(
    private val fragment: () -> Fragment,
    private val id: String = "SequentialTaskManager",
    private val priority: Int = 99,
    private val onMandatoryCompleted: () -> Unit = {},
    private val onCompleteCallback: () -> Unit = {},
) : DefaultLifecycleObserver {

    data class SequentialTaskInstance(val id: String, val task: SequentialTask)

    private val logger by lazy {
        DebugLog("SequentialTaskManager$id")
    }

    private val tasks = mutableListOf<SequentialTaskInstance>()
    // Shared by all fragments of the activity. The fragment lambda is evaluated only on first
    // access, not at construction.
    val viewModel: SequentialTaskViewModel by fragment().activityViewModels()
    private val sequenceState by lazy {
        viewModel.sequenceStateFor(id)
    }

    fun addTask(task: SequentialTask) {
        // Duplicate ids are not rejected. findTask returns the first task added with a given id.
        tasks.add(SequentialTaskInstance(task.id, task))
    }

    fun clearSequence() {
        sequenceState.clear()
    }

    fun show() {
        logger.verbose("show")
        // A running sequence is never restarted. A paused one is cleared, and the current task is
        // re-set only if it needs a recheck.
        if (sequenceState.isRunning() || sequenceState.isPaused()) {
            val current = sequenceState.current
            logger.info("already processing ${current?.name}")

            if (sequenceState.isPaused()) {
                clearSequence()
            }

            sequenceState.current?.let {
                if (it.needsRecheck()) {
                    logger.info("reCheck ${it.name}")
                    // re-trigger the current task
                    sequenceState.setCurrent(it)
                }
            }

        } else {
            // Order matters: the task ids must be synced before start so that checkNext can
            // resolve the current id.
            clearSequence()
            syncTaskIds()
            logger.debug("start to show sequential dialogs")
            sequenceState.start()
            checkNext()
        }
    }

    fun syncTaskIds() {
        sequenceState.setTaskIds(tasks.map { it.id })
    }

    fun onActivityResult(result: ActivityResult) {
        sequenceState.current?.onActivityResult(result)
    }

    override fun onCreate(owner: LifecycleOwner) {
        logger.info("onCreate")
        // Each state change re-runs checkNext, and each emitted task is executed, both on the main
        // thread.
        owner.launchWhenEvent {
            launch {
                sequenceState.stateFlow.collect {
                    withContext(Dispatchers.Main) {
                        checkNext()
                    }
                }
            }
            launch {
                sequenceState.taskFlow.collect {
                    withContext(Dispatchers.Main) {
                        it?.runTask()
                    }
                }
            }
        }
        sequenceState.setPriority(priority)

        // After recreation, the surviving current task is rebound to the new fragment.
        sequenceState.current?.apply {
            attach(fragment(), sequenceState)
        }
    }

    fun finishWithFailure() {
        clearSequence()
        onCompleteCallback()
    }

    suspend fun SequentialTask.runTask() {
        fragment().activity.let {
            if (it == null) {
                logger.warning("null activity")
                finishWithFailure()
                return
            }
            try {
                if (it.isRestricted || it.isDestroyed) {
                    finishWithFailure()
                    logger.warning("activity restricted $name")
                    return
                }
                logger.info("runTask $name")
                execute(it)
                sequenceState.markCompleted(this)
                sequenceState.markDone()
            } catch (t: Throwable) {
                finishWithFailure()
                logger.warning("failed to runTask ${t.message}")
            }
        }
    }

    fun checkNext() {
        try {
            logger.verbose("checkNext: sequenceRunningState:${sequenceState.describe()}")
            // When the fragment is not resumed, the sequence is cleared rather than deferred.
            if (sequenceState.isPaused() || !fragment().isResumed) {
                clearSequence()
                return
            }

            val task = findTask(sequenceState.currentTaskId())
            // An id with no matching task ends the sequence through finishWithFailure, which also
            // fires onCompleteCallback.
            if (task == null) {
                finishWithFailure()
                return
            }

            if (!task.isMandatory) {
                // This fires every time a non-mandatory task is reached, not just once.
                onMandatoryCompleted()
            }

            task.attach(fragment(), sequenceState)
            sequenceState.setCurrent(task)
        } catch (t: Throwable) {
            finishWithFailure()
            logger.warning(t.message.toString())
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        logger.debug("onDestroy")
        owner.lifecycle.removeObserver(this)
        // Detaches the current task so it drops the destroyed fragment.
        sequenceState.current?.attach(null, null)
    }

    override fun onStop(owner: LifecycleOwner) {
        logger.debug("onStop")
        sequenceState.current?.onStop()
    }

    fun findTask(id: String): SequentialTask? {
        return tasks.find { it.id == id }?.task
    }

    suspend fun hasRequiredDialog(): Boolean {
        if (sequenceState.isRunning() || sequenceState.isPaused()) {
            logger.debug("skip to check required dialogs")
            return false
        }
        tasks.map { it.task }.forEach {
            logger.debug("hasRequiredDialog - check ${it.id}")
            withContext(Dispatchers.Main) {
                it.attach(fragment(), sequenceState)
            }
            // A task reporting required stays attached. All others are detached again.
            if (it.checkRequired(true)) {
                return true
            }
            withContext(Dispatchers.Main) {
                it.attach(null, null)
            }
        }
        return false
    }

    fun observeLifecycle(owner: LifecycleOwner) {
        logger.info("init")
        owner.lifecycle.addObserver(this)
    }
}
