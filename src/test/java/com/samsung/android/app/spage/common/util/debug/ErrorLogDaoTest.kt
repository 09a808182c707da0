package com.samsung.android.app.spage.common.util.debug

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ErrorLogDaoTest {
    private val room = LogDumpRoom.create(ApplicationProvider.getApplicationContext())
    private val dao = room.getLogDao()

    @After
    fun close() = room.close()

    @Test
    fun arrangeKeepsTheNewestHundredAndQueriesDefaultToTen() {
        repeat(105) { dao.insert(ErrorLog(tag = if (it % 2 == 0) "even" else "odd", errorCode = "E$it", message = "m", extra = "")) }

        assertEquals(5, dao.arrange())

        val latest = dao.getLatest(1000)
        assertEquals(100, latest.size)
        assertEquals("E104", latest.first().errorCode)
        assertEquals("E5", latest.last().errorCode)
        val recentEven = dao.queryWithinDuration("even", "-5 minute")
        assertEquals(10, recentEven.size)
        assertEquals(listOf("E104", "E102"), recentEven.take(2).map { it.errorCode })
    }
}
