/*
 * Exposes the repository's filtered log list and the most recently reported entry to the UI. It
 * registers itself as the repository's listener when constructed, so each onMessageLogged call
 * replaces the latest message, which starts as a fixed welcome entry.
 */
package com.facebook.rebound.common

import android.graphics.Color
import androidx.lifecycle.ViewModel
import com.facebook.rebound.geometry.LogEntry
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

class LogMonitorViewModel(val repository: LogMonitorRepository) : ViewModel(), LogMonitorRepository.LogMessageListener {
    private val messageState = MutableStateFlow(WELCOME_MESSAGE)
    val message = messageState
    val filteredMessages: Flow<List<LogEntry>> = repository.getFilteredMessages()

    init {
        repository.setListener(this)
    }

    override fun onMessageLogged(message: LogEntry) {
        messageState.value = message
    }

    companion object {
        val WELCOME_MESSAGE = LogEntry(
            0, 
            "LogMonitor", 
            "Welcome to LogMonitor", 
            "Click [LOG] icon to see full logs",
            Color.parseColor("#E53935"),
            ""
        )
    }
}
