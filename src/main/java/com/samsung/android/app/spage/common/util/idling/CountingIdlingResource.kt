package com.samsung.android.app.spage.common.util.idling

import java.util.concurrent.atomic.AtomicInteger

/**
 * AtomicInteger keeps the count consistent when increments and decrements come from different
 * threads.
 */
class CountingIdlingResource(private val resourceName: String) {
    private val counter = AtomicInteger(0)

    fun increment() {
        counter.getAndIncrement()
    }

    fun decrement() {
        val counterVal = counter.decrementAndGet()
        // A decrement with no matching increment throws, and the count is left at its negative
        // value.
        if (counterVal != 0 && counterVal < 0) {
            throw IllegalArgumentException("Counter has been corrupted!")
        }
    }
}
