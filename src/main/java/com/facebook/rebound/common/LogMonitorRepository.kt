/*
 * Holds the stream of log entries and derives a filtered list from a text filter and a minimum
 * level. The messages flow, the filter text and the level state feed one combined flow, and each
 * emission from any of them trims the backlog and refilters. One listener can be registered to be
 * told about logged entries.
 */
package com.facebook.rebound.common

import com.facebook.rebound.state.ClearableTextImpl
import com.facebook.rebound.state.TextState
import com.facebook.rebound.geometry.LogEntry
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine

/**
 * Repository for managing log messages and their filtering
 */
class LogMonitorRepository  {
    val filterSetting by lazy { TextState() }
    val levelSetting by lazy { ClearableTextImpl() }
    val settings by lazy {
        setOf(filterSetting, levelSetting)
    }
    val messages = MutableStateFlow(ArrayDeque<LogEntry>())
    /**
     * The lambda ignores the filter and level values it is given because matchesFilter rereads
     * them, and it filters the message snapshot that triggered this run.
     */
    private val filteredMessages: Flow<List<LogEntry>> =
        combine(filterSetting.getText(), levelSetting.state, messages) { _, _, allMessages ->
            // Keep at most 5000 messages, dropping the oldest first
            while (messages.value.size > 5000) {
                messages.value = ArrayDeque(messages.value).apply { removeFirst() }
            }
            allMessages.filter { logEntry ->
                matchesFilter(logEntry)
            }
        }

    fun getFilteredMessages(): Flow<List<LogEntry>> = filteredMessages
    internal var listener : LogMessageListener? = null
    fun setListener(listener: LogMessageListener) {
        this.listener = listener
    }

    /**
     * An empty filter matches every entry; otherwise the text must appear, ignoring case, in the
     * message, tag or short form, so "net" matches tag "Network". The entry's level must then be
     * at least the level setting.
     */
    fun matchesFilter(message: LogEntry): Boolean {
        val filterText = filterSetting.getText().value
        val matchesText = filterText.isEmpty() ||
                message.message.contains(filterText, ignoreCase = true) ||
                message.tag.contains(filterText, ignoreCase = true) ||
                message.short.contains(filterText, ignoreCase = true)
        if (!matchesText) return false
        return message.level >= levelSetting.state.value
    }

    
    interface LogMessageListener {
        fun onMessageLogged(message: LogEntry)
    }
}
