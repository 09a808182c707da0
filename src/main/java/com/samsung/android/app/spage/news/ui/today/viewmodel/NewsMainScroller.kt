/*
 * Holds the main screen's deep-link scroll target as a StateFlow. scrollToCategory or
 * scrollToSection set it, and clearScrollTargetAfter resets it to idle. Every write goes through
 * setScrollTarget, which launches on the supplied scope. A reset records a timestamp that
 * isDebounceElapsed checks against a 500 ms window, so callers can tell whether a clear just
 * happened. The class also passes through the daily briefing article flow from the cache
 * repository.
 */
package com.samsung.android.app.spage.news.ui.today.viewmodel

import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.news.domain.common.entity.ContentMarker
import com.samsung.android.app.spage.news.domain.common.entity.SectionType
import com.samsung.android.app.spage.news.domain.today.repository.TodayCacheRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import kotlin.math.abs

class NewsMainScroller(private val viewModelScope: CoroutineScope) : KoinComponent {

    private val logger by lazy {
        DebugLog().apply {
            tag = "NewsMainScroller"
        }
    }

    val todayRepository: TodayCacheRepository by inject()

    private val scrollTargetState = MutableStateFlow<DeeplinkTarget>(DeeplinkTarget.ScrollTargetIdle)
    val scrollTarget = scrollTargetState.asStateFlow()

    private var lastClearTimeMillis: Long = 0

    fun clearScrollTargetAfter(time: Long) {
        viewModelScope.launch {
            // The idle check runs before the delay. A target set while waiting is still cleared
            // afterwards, and nothing is scheduled when the state is already idle.
            if (scrollTargetState.value != DeeplinkTarget.ScrollTargetIdle) {
                delay(time)
                logger.d {
                    "clear after $time. ${scrollTargetState.value} was staled"
                }
                lastClearTimeMillis = System.currentTimeMillis()
                setScrollTarget(DeeplinkTarget.ScrollTargetIdle)
            }
        }
    }

    /**
     * The value changes inside a launched coroutine, so it may not be updated yet when the caller
     * returns.
     */
    private fun setScrollTarget(target: DeeplinkTarget) {
        viewModelScope.launch {
            scrollTargetState.value = target
        }
    }

    fun scrollToCategory(targetCategory: ContentMarker?) {
        logger.d { "scrollToTargetCategory $targetCategory" }
        // A null marker is ignored and leaves the current target as it was.
        targetCategory?.let { setScrollTarget(DeeplinkTarget.ScrollTargetCategory(it)) }
    }

    fun scrollToSection(targetSection: ContentMarker?) {
        logger.d { "scrollToTargetSection $targetSection" }
        targetSection?.let { setScrollTarget(DeeplinkTarget.ScrollTargetSection(it)) }
    }

    val dailyBriefingFlow
        get() = todayRepository.observeArticles(SectionType.DailyBriefing)

    /**
     * lastClearTimeMillis starts at 0, so this is true before any clear. Example: after a clear at
     * 1000 ms, a call at 1300 gives 300, which is not above 500, so false; a call at 1501 gives
     * 501, so true.
     */
    fun isDebounceElapsed() = abs(System.currentTimeMillis() - lastClearTimeMillis) > CLEAR_DEBOUNCE_DELAY

    companion object {
        private const val CLEAR_DEBOUNCE_DELAY = 500L
    }
}
