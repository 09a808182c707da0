/*
 * Declares a registry of in-flight CoroutineCall instances, each recorded with its start time,
 * that callers add and remove.
 */
package com.samsung.android.app.spage.newtrofit

import com.samsung.android.app.spage.newtrofit.base.CoroutineCall

interface RunningCallTracker {
    data class RunningCallInfo(
        val startTime: Long,
        val call: CoroutineCall<*>,
    )

    fun addRunningCall(call: CoroutineCall<*>)

    fun getRunningCalls(): List<RunningCallInfo>

    fun removeRunningCall(call: CoroutineCall<*>)
}
