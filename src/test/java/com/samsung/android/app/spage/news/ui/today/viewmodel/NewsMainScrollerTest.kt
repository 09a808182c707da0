package com.samsung.android.app.spage.news.ui.today.viewmodel

import android.app.Application
import com.samsung.android.app.spage.news.domain.common.entity.ContentMarker
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.test.advanceTimeBy
import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The Today feed's deep-link scroll target: set by a deep link, cleared after its delay. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NewsMainScrollerTest {
    private val section = object : ContentMarker {}

    @Test
    fun aTargetIsClearedOnlyAfterItsDelayAndThenHoldsTheDebounce() = runTest {
        val scroller = NewsMainScroller(this)

        // Nothing pending: no clear is recorded, so no debounce starts.
        scroller.clearScrollTargetAfter(0)
        runCurrent()
        assertTrue(scroller.isDebounceElapsed())

        // A missing target is ignored; a given one becomes the target.
        scroller.scrollToCategory(null)
        scroller.scrollToSection(section)
        runCurrent()
        assertEquals(DeeplinkTarget.ScrollTargetSection(section), scroller.scrollTarget.value)

        scroller.clearScrollTargetAfter(1_000)
        advanceTimeBy(999)
        runCurrent()
        assertEquals(DeeplinkTarget.ScrollTargetSection(section), scroller.scrollTarget.value)

        advanceTimeBy(2)
        runCurrent()
        assertEquals(DeeplinkTarget.ScrollTargetIdle, scroller.scrollTarget.value)
        assertFalse(scroller.isDebounceElapsed())
    }
}
