package com.samsung.android.app.spage.news.ui.common.base

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

/**
 * A custom LifecycleOwner for a Fragment's view, driven by the lifecycle steps of [BaseFragment].
 */
class FragmentViewLifecycleOwner : LifecycleOwner {
	private var lifecycleRegistry: LifecycleRegistry? = null

    /**
     * Dispatch the lifecycleState to the lifecycleRegistry
     * @param lifecycleState the Fragment-based lifecycle step
     */
    fun dispatchLifecycleEvent(lifecycleState: Int) {
        // Steps 0, 1, 3, 9 and 10 map to null and change nothing. For example, step 6 sends
        // ON_PAUSE and moves RESUMED to STARTED.
        val lifecycleEvent = when (lifecycleState) {
            2 -> Lifecycle.Event.ON_CREATE
            4 -> Lifecycle.Event.ON_START
            5 -> Lifecycle.Event.ON_RESUME
            6 -> Lifecycle.Event.ON_PAUSE
            7 -> Lifecycle.Event.ON_STOP
            8 -> Lifecycle.Event.ON_DESTROY
            else -> null
        }.also {
            // Throws if the registry was never created. BaseFragment creates it right after making
            // the owner.
            lifecycleRegistry!!.handleLifecycleEvent(it ?: return@also)
        }
    }

    /**
     * Creates the LifecycleRegistry if it does not exist yet.
     */
    fun ensureLifecycleRegistry() {
        if (lifecycleRegistry == null) {
            lifecycleRegistry = LifecycleRegistry(this)
        }
    }
    /**
     * Creates the registry on first read, so observers can register before any step is sent.
     */
    override val lifecycle: Lifecycle
        get() {
            ensureLifecycleRegistry()
            return lifecycleRegistry!!
        }
}
