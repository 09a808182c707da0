/*
 * Keeps one CachedValue per id for the ViewModel's lifetime, created with viewModelScope so their
 * coroutines end with it; onCleared resets each before dropping them.
 */
package com.samsung.android.app.spage.news.common.task.sequentialTask

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.samsung.android.app.spage.common.util.debug.DebugLog

class SequentialTaskViewModel : ViewModel() {
    private val logger by lazy {
        DebugLog("SequentialTaskViewModel")
    }

    private val sequences = mutableMapOf<String, CachedValue>()

    override fun onCleared() {
        logger.i("onCleared")
        sequences.values.forEach { it.reset() }
        sequences.clear()

        super.onCleared()
    }

    fun getOrCreate(id: String): CachedValue {
        // Repeated calls with the same id return the same instance.
        return sequences.getOrPut(id) {
            CachedValue(id, viewModelScope).also {
                sequences[id] = it
                logger.i("add Sequence $id / size: ${sequences.size}")
            }
        }
    }
}
