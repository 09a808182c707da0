package com.samsung.android.app.spage.news.ui.compose.modifier

import org.junit.Assert.assertEquals
import org.junit.Test

class ThrottledClickHandlerTest {
    @Test
    fun aClickSoonerThanTheIntervalIsDroppedAndStillRestartsIt() {
        val handler = ThrottledClickHandler(intervalMillis = 500)
        var clicks = 0

        handler.onClick { clicks++ }
        handler.onClick { clicks++ }
        assertEquals(1, clicks)

        Thread.sleep(150)
        // Too soon again: dropped, and the interval now counts from this tap.
        handler.onClick { clicks++ }
        Thread.sleep(150)
        handler.onClick { clicks++ }
        assertEquals(1, clicks)

        Thread.sleep(600)
        handler.onClick { clicks++ }
        assertEquals(2, clicks)
    }
}
