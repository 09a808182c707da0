/*
 * Base for one step of a sequence: subclasses supply isNeedToRunTask and execute, while the base
 * holds weak references to the host fragment and to its CachedValue so the task keeps neither
 * alive. attach sets those references, run marks the task started before executing, and release
 * runs the onRelease hook and drops both. Completion, reset and cancel requests go to the attached
 * CachedValue and do nothing once that reference is cleared or collected.
 */
package com.samsung.android.app.spage.news.common.task.sequentialTask

import android.util.Log
import androidx.activity.result.ActivityResult
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.samsung.android.app.spage.common.util.debug.toDebugString
import java.lang.ref.WeakReference

abstract class SequentialTask {
    private var fragmentRef: WeakReference<Fragment?> = WeakReference(null)
    val fragment get() = fragmentRef.get()
    private var sequenceRef: WeakReference<CachedValue?> = WeakReference(null)
    val sequence get() = sequenceRef.get()
    /**
     * True makes CachedValue.canRun ignore the run limit; overriding it to false subjects the task
     * to maxRuns.
     */
    open val alwaysRun = true

    private var started: Boolean = false
    private var completed: Boolean = false
    val isStarted: Boolean get() = started
    open val isCompleted: Boolean get() = completed
    internal val tag: String = toDebugString()
    open fun label(): String = tag
    /**
     * hashCode separates instances that share a label, so two tasks with the same label normally
     * get different keys.
     */
    fun key(): String = "${label()}@${hashCode()}"

    suspend fun run(fragment: FragmentActivity) {
        // Set before execute, so cancel already treats the task as running and attach calls
        // onAttach.
        started = true
        execute(fragment)
    }

    protected abstract suspend fun execute(fragment: FragmentActivity)

    open fun onActivityResult(result: ActivityResult) = Unit

    protected open fun onAttach(fragment: Fragment?) = Unit

    open fun onSkipped() = Unit

    open fun onStop() = Unit

    protected open fun onRelease() = Unit

    protected open fun onReset() = Unit

    abstract suspend fun isNeedToRunTask(force: Boolean = false): Boolean

    fun onTaskCompleted() {
        Log.d(label(), "onTaskCompleted ${sequence?.toDebugString()}")
        sequence?.onTaskCompleted()
    }

    fun release() {
        // Exceptions from onRelease are swallowed so the references below are always cleared.
        runCatching {
            onRelease()
        }
        sequenceRef.clear()
        fragmentRef.clear()
    }

    fun attach(fragment: Fragment?, sequenceState: CachedValue?) {
        fragmentRef.clear()
        fragment?.let {
            fragmentRef = WeakReference(it)
        }

        sequenceRef.clear()
        sequenceState?.let {
            sequenceRef = WeakReference(it)
        }

        // onAttach is called only for a task that has already started, so it can bind to the newly
        // attached fragment.
        if (started) {
            onAttach(fragment)
        }
    }

    fun requestResetSequence() {
        Log.d(label(), "requestResetSequence ${sequence?.toDebugString()}")
        sequence?.reset()
    }

    fun requestCancelSequence() {
        Log.d(label(), "requestCancelSequence ${sequence?.toDebugString()}")
        sequence?.cancel()
    }
}
