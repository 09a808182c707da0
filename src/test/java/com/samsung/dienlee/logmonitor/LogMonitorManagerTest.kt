package com.samsung.dienlee.logmonitor

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.facebook.rebound.common.LogMonitorSingletons
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSettings

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LogMonitorManagerTest {
    @Test
    fun entriesAreKeptOnlyWhileStartedAndTheFilterAndLevelNarrowThem() {
        val manager = LogMonitorManager.get(ApplicationProvider.getApplicationContext())
        val repository = LogMonitorSingletons.INSTANCE.getRepository()
        manager.log("Net", "early", "GET /news")

        ShadowSettings.setCanDrawOverlays(true)
        manager.start()
        manager.log("Net", "config", "GET /config")
        manager.log("Db", "news", "query NEWS")
        manager.log("Net", "feed", "GET /feed")

        val kept = repository.messages.value.toList()
        assertEquals(listOf("config", "news", "feed"), kept.map { it.short })
        assertEquals(kept[0].count, kept[2].count)
        assertNotEquals(kept[0].count, kept[1].count)

        repository.filterSetting.setText("NEWS")
        assertEquals(listOf("news"), runBlocking { repository.getFilteredMessages().first() }.map { it.short })
        repository.levelSetting.state.value = 2
        assertEquals(emptyList<String>(), runBlocking { repository.getFilteredMessages().first() }.map { it.short })

        manager.stop()
        assertEquals(0, repository.messages.value.size)
        assertEquals("", repository.filterSetting.getText().value)
    }
}
