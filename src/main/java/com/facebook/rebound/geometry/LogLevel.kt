package com.facebook.rebound.geometry

/**
 * The levels of a log entry, from 0 (verbose) to 5 (assert), as LogEntry.level counts them.
 */
enum class LogLevel(val label: String) {
    VERBOSE("V"), DEBUG("D"), INFO("I"), WARN("W"), ERROR("E"), ASSERT("A");

    companion object {
        /** The one-letter label of a level; a level outside the range shows as its number. */
        fun labelOf(level: Int): String = entries.getOrNull(level)?.label ?: level.toString()
    }
}
