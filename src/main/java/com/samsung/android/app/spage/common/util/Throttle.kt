package com.samsung.android.app.spage.common.util

import java.util.concurrent.TimeUnit

/**
 * Throttle (쓰로틀)
 *
 * 마지막 처리 후 설정된 인터벌 시간이 지났을 때만 처리를 하도록 한다.
 */
class Throttle(
    timeUnit: TimeUnit,
    interval: Long,
    private val callback: (() -> Unit)? = null,
) {
    private val intervalMillis = timeUnit.toMillis(interval)
    private var lastTime: Long = 0

    /**
     * 제한 시간이 지났는지 여부
     *
     * @return 제한 시간이 지났으면 true를 반환한다.
     */
    fun isIntervalElapsed(): Boolean {
        val current = System.currentTimeMillis()
        // A lastTime of 0 means nothing has been acquired yet, so the first check always passes.
        // After that the interval must be strictly exceeded: with 1000 ms, 1001 ms later passes
        // and exactly 1000 ms later does not.
        return lastTime == 0L || lastTime + intervalMillis < current
    }

    /**
     * 제한 시간이 지났는지 여부
     *
     * - 제한 시간이 지났으면 제한 시간 처리를 초기화 한다.
     *
     * @return 제한 시간이 지났으면 true를 반환한다.
     */
    fun tryAcquire(): Boolean {
        return isIntervalElapsed().also { elapsed ->
            if (elapsed) {
                // The timestamp is set only on success, so rejected attempts never push the next
                // allowed time further out.
                lastTime = System.currentTimeMillis()
            }
        }
    }
}
