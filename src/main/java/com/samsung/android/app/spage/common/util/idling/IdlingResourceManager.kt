package com.samsung.android.app.spage.common.util.idling

import com.samsung.android.app.spage.common.util.debug.DebugLog

/**
 * The counter only changes while enabled is true, so an increment and its matching decrement must
 * both run under the same setting.
 */
object IdlingResourceManager {
    private val logger = DebugLog().apply { tag = "EspressoIdlingResource" }
    var enabled = false
    private val globalResource = CountingIdlingResource("GLOBAL")

    fun increment() {
        if (!enabled) return
        // A stack trace is captured on every counted call, but only when enabled.
        logger.d("increment : ${getCallerLocation()}")
        globalResource.increment()
    }

    fun decrement() {
        if (!enabled) return
        logger.d("decrement : ${getCallerLocation()}")
        globalResource.decrement()
    }

    // Frame 2 is the code that called increment() or decrement()
    private fun getCallerLocation() = Exception().stackTrace.getOrNull(2)?.toString() ?: ""
}
