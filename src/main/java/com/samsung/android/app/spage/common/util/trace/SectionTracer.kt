/*
 * Times named sections: beginSection records a start time per name and endSection logs the elapsed
 * milliseconds. On Android Q and later each call also opens or closes an async system trace keyed
 * by the name's hash, and trace errors are logged, not thrown.
 */
package com.samsung.android.app.spage.common.util.trace

import android.os.Build
import android.os.Trace
import com.samsung.android.app.spage.common.util.debug.DebugLog

object SectionTracer {
    /**
     * Renames the JVM getter so it does not clash with getLogger() below.
     */
    @get:JvmName("lazyLogger")
    private val logger: DebugLog by lazy(mode = LazyThreadSafetyMode.NONE) { createLogger() }
    /**
     * Keyed by name, so a second beginSection with the same name overwrites the first start time.
     */
    private val sectionStartTimes = mutableMapOf<String, Long>()

    private fun createLogger() = DebugLog().apply {
        tag = "TraceUtil"
    }

    fun getLogger(): DebugLog = logger

    /**
     * 지정된 섹션의 시작 시간을 기록합니다.
     */
    fun beginSection(methodName: String) {
        getLogger().i("beginSection : $methodName")
        sectionStartTimes[methodName] = System.currentTimeMillis()
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                Trace.beginAsyncSection(methodName, methodName.hashCode())
            }
        } catch (throwable: Throwable) {
            getLogger().e("${throwable.message}")
        }
    }

    /**
     * 지정된 섹션의 종료 시간을 기록하고 소요 시간을 계산합니다.
     */
    fun endSection(methodName: String) {
        // With no recorded start nothing is logged or traced; a begin at 1000 ms and an end at
        // 1250 ms logs 250.
        sectionStartTimes[methodName]?.let { startTime ->
            val elapsedTime = System.currentTimeMillis() - startTime
            getLogger().i("endSection : $methodName (${elapsedTime})")
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    Trace.endAsyncSection(methodName, methodName.hashCode())
                }
            } catch (throwable: Throwable) {
                getLogger().e("${throwable.message}")
            }
        }
        sectionStartTimes.remove(methodName)
    }
}
