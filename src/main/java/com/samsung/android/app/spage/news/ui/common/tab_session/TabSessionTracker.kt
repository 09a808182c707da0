package com.samsung.android.app.spage.news.ui.common.tab_session

import android.content.SharedPreferences
import androidx.core.content.edit
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.samsung.android.app.spage.common.util.AppContextHolder
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.news.common.context.getPreferences

/**
 * Tracks tab entry and exit timestamps per tab in [SharedPreferences].
 *
 * Publishes a new visit time when the tab is entered five minutes or more after it was last left.
 */
class TabSessionTracker(private val tabName: String) {
    private val preferences by lazy {
        AppContextHolder.appContext.getPreferences(tabName)
    }

    private val logger by lazy {
        DebugLog().apply {
            tag = "TabSessionManager"
        }
    }

    private val _lastVisitedTime = MutableLiveData<Long>()

    /**
     * Resetting to 0 makes the first entry publish, since now - 0 is always at least 300_000. This
     * also forces the lazy preferences, so the app context must be available at construction.
     */
    init {
        preferences.edit {
            putLong("key_last_visited_time_ms", 0L)
        }
    }

    /** LiveData emitting the entry time in milliseconds whenever the tab is entered after a long enough absence. */
    val lastVisitedTime: LiveData<Long>
        get() = _lastVisitedTime

    /**
     * Records tab entry. Publishes the current time if the tab was not visited within the last five minutes.
     *
     * @param stackCount Current navigation stack count; the call does nothing if greater than 0.
     */
    fun onEnterTab(stackCount: Int) {
        // Entries made while a nested screen is on the stack are not recorded or published.
        if (stackCount > 0) return

        val now = System.currentTimeMillis()

        preferences.edit {
            putLong("key_last_entry_time_ms", now)
        }

        val lastVisitedTime = preferences.getLong("key_last_visited_time_ms", 0L)
        // For example, a tab left at 1_000_000 and entered at 1_240_000 gives 240_000, under five
        // minutes, so nothing is published.
        val duration = now - lastVisitedTime

        logger.i("enterTab[$tabName] stackCount:$stackCount")
        // Five minutes
        if (duration >= 300_000L) {
            setLastVisitedTime(now)
        }
    }

    /** Records tab exit by persisting the current timestamp. */
    fun onLeaveTab() {
        val now = System.currentTimeMillis()

        preferences.edit {
            putLong("key_last_visited_time_ms", now)
        }
        logger.d("leaveTab[$tabName]")
    }

    /** Updates the last visited time, skipping the write when the value is unchanged. */
    private fun setLastVisitedTime(timeMs: Long) {
        val current = _lastVisitedTime.value
        // LiveData.setValue must run on the main thread, so onEnterTab has the same requirement.
        // An equal time is not re-emitted.
        if (current == null || timeMs != current) {
            _lastVisitedTime.value = timeMs
        }
    }
}
