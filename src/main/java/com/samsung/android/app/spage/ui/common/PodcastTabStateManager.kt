package com.samsung.android.app.spage.ui.common

import androidx.core.content.edit
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.samsung.android.app.spage.log.AppLogger
import com.samsung.android.app.spage.util.AppContextHolder
import com.samsung.android.app.spage.util.Event

/**
 * PodcastTabStateManager
 * 
 * [Responsibility]
 * Manages the state of PodcastTab.
 * Handles and notifies visibility changes of the PodcastTab.
 * Also tracks the last visit time of the PodcastTab.
 * Stores the last visit time using SharedPreferences.
 * 
 */
class PodcastTabStateManager : DefaultLifecycleObserver {
    private val preferences by lazy { PreferencesFactory.create(AppContextHolder.get()) }
    private val visitedTimeData: MutableLiveData<Long> = MutableLiveData()
    private var _stateEvents: MutableLiveData<Event<Unit>> = MutableLiveData()
    val stateEvents: LiveData<Event<Unit>>
        get() = _stateEvents

    /**
     * Only the tab enter and stop methods change this flag, so repeated calls in the same state
     * are ignored. The lifecycle callbacks only log it.
     */
    private var mResumed = false

    companion object {
        @Volatile
        private var instance: PodcastTabStateManager? = null

        fun getInstance(): PodcastTabStateManager =
            instance ?: synchronized(this) {
                instance ?: PodcastTabStateManager().also { instance = it }
            }
    }

    private fun saveVisitTime(currentTimeMs: Long) {
        val lastTime = visitedTimeData.value
        // postValue is asynchronous, so the value read here may not yet include an earlier post in
        // progress.
        if (lastTime == null || currentTimeMs != lastTime)
            visitedTimeData.postValue(currentTimeMs)
    }

    override fun onResume(owner: LifecycleOwner) {
        logger().i("PODCAST: onResume $mResumed")
    }

    override fun onStop(owner: LifecycleOwner) {
        logger().i("PODCAST: onStop $mResumed")
    }

    override fun onDestroy(owner: LifecycleOwner) {
        logger().i("PODCAST: onDestroy reset")
        // Resetting to 0 makes the next tab entry count as more than five minutes since the last
        // visit, because 0 + 300,000 is below any current time.
        preferences.edit { putLong("key_podcast_last_visited_time_ms", 0) }
        super.onDestroy(owner)
    }

    /**
     * Provides LiveData-wrapped time of when the user last visited the podcast tab.
     * @return LiveData<Long> Last visit time of podcast tab wrapped in LiveData
     */
    fun getVisitedTime(): LiveData<Long> {
        return visitedTimeData
    }

    /**
     * Called when the user enters the PodcastTab.
     * 1. If the PodcastTab is already resumed, no action is taken for an entry event.
     * 2. Otherwise the podcast tab is marked as resumed and the entry time is stored in SharedPreferences.
     * 3. Based on the last visited time data from SharedPreferences:
     * (1) If 5 minutes (300,000 milliseconds) have passed since the last visit, the visited time is updated to now.
     * (2) Otherwise only the time since the last visit is logged.
     * 4. Emits a state change event to notify that the podcast tab is resumed.
     */
    fun onResumePodcastTab() {
        if (mResumed) {
            logger().i("PODCAST: onResumePodcastTab same state")
            return
        }
        logger().i("PODCAST: onResumePodcastTab")
        mResumed = true
        preferences.edit { putLong("key_podcast_last_entry_time_ms", System.currentTimeMillis()) }

        val now = System.currentTimeMillis()

        val lastVisit = preferences.getLong("key_podcast_last_visited_time_ms", 0L)
        // This is 300,000 ms as an Int. It is widened to Long when added to lastVisit.
        val maxDuration = 5 * 60 * 1000

        // The comparison is strict. For example, lastVisit 1,000,000 and now 1,200,000 gives
        // 1,300,000, which is not below now, so only the 200,000 ms gap is logged.
        if (lastVisit + maxDuration < now) {
            logger().i("PODCAST: already $maxDuration ms passed")
            saveVisitTime(now)
        } else {
            logger().i("PODCAST: visited in ${now - lastVisit} ms")
        }

        // Assigning value directly must happen on the main thread.
        _stateEvents.value = Event(Unit)
    }

    /**
     * Defines the actions to be taken when the PodcastTab is stopped or navigated away from.
     * 1. Checks if the podcast tab is in a resumed state, if not, it exits immediately.
     * 2. Logs the stopping action and sets a flag to indicate the podcast tab is no longer active.
     * 3. Records the current system time as the last visit time in the shared preferences.
     */
    fun onStopPodcastTab() {
        if (mResumed.not()) {
            logger().i("PODCAST: onStopPodcastTab same state")
            return
        }
        logger().i("PODCAST: onStopPodcastTab")
        mResumed = false
        // This stop time is what the next entry measures the five-minute window against.
        preferences.edit { putLong("key_podcast_last_visited_time_ms", System.currentTimeMillis()) }
    }

    /**
     * Returns a lazily initialized AppLogger instance for logging purposes.
     * @return AppLogger instance
     */
    private val logger = lazy {
        AppLogger().apply {
            setTag("PodcastTabStateManager")
        }
    }

    private fun logger(): AppLogger {
        return logger.value
    }
}
