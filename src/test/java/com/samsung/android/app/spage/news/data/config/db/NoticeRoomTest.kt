package com.samsung.android.app.spage.news.data.config.db

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NoticeRoomTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val room = NoticeRoom.buildDatabase(context)

    @After
    fun close() {
        room.close()
        context.deleteDatabase("notice_popup_db")
    }

    @Test
    fun noticesAreMergedByIdAndTheirStatesUpdated() = runBlocking(Dispatchers.IO) {
        val dao = room.getNoticeDao()
        dao.insertAll(NoticeInfo("n1", "t", "u", "c", "r", timeStamp = 100L), NoticeInfo("n2", "t", "u", "c", "r", displayed = true, timeStamp = 300L))
        dao.insertAll(NoticeInfo("n1", "title", "u", "c", "r", timeStamp = 100L))

        dao.updateReadState("n1", true)
        dao.updateDisplayedState()
        assertEquals(
            listOf(NoticeInfo("n1", "title", "u", "c", "r", read = true, timeStamp = 100L), NoticeInfo("n2", "t", "u", "c", "r", timeStamp = 300L)),
            dao.observeAll().first().sortedBy { it.noticeId },
        )
        dao.deleteExpired(200L)
        assertEquals(listOf("n2"), dao.observeAll().first().map { it.noticeId })

        val history = room.getPopupHistoryDao()
        history.insert(NoticePopupHistory("n2", nextTimeMs = -1L, timeStamp = 50L))
        history.deleteOlderThan(60L)
        assertEquals(emptyList<NoticePopupHistory>(), history.getAll().first())
    }
}
