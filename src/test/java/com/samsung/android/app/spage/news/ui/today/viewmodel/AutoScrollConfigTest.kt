package com.samsung.android.app.spage.news.ui.today.viewmodel

import com.samsung.android.app.spage.news.domain.common.entity.NewsSection
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The pager cards (daily briefing, trending topics) take their automatic page turn from the
 * section's settings: none given means every six seconds, a time of zero turns it off.
 */
class AutoScrollConfigTest {

    @Test
    fun sectionWithoutSettingsTurnsEverySixSeconds() {
        val config = (null as NewsSection?).toAutoScrollConfig()

        assertTrue(config.autoScroll)
        assertEquals(6_000L, config.autoScrollTimeToMillis())
    }

    @Test
    fun sectionTimeSetsTheTurnAndZeroStopsIt() {
        val slow = NewsSection(autoScrollTime = 10).toAutoScrollConfig()
        val off = NewsSection(autoScrollTime = 0).toAutoScrollConfig()

        assertTrue(slow.autoScroll)
        assertEquals(10_000L, slow.autoScrollTimeToMillis())
        assertFalse(off.autoScroll)
    }
}
