package com.samsung.android.app.spage.news.common.leave

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LeaveServiceManagerTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val calls = mutableListOf<String>()

    private fun handler(name: String, fail: Boolean) = object : LeaveHandler {
        override suspend fun awaitLeave(): LeaveServiceResult {
            calls += name
            return if (fail) LeaveServiceResult.Failure(name = name, message = "$name failed") else LeaveServiceResult.Success(name = name)
        }
    }

    @After
    fun release() = LeaveServiceManager.release()

    @Test
    fun aFailingPartStopsTheLeaveAndKeepsEveryPartRegisteredForTheNextTry() = runBlocking {
        LeaveServiceManager.addListener(handler("push", fail = false))
        LeaveServiceManager.addListener(handler("analytics", fail = true))
        LeaveServiceManager.addListener(handler("account", fail = true))

        val first = LeaveServiceManager.leaveService(this, clearData = false, context = context)

        // Every part was asked; the first failure in registration order is reported.
        assertEquals(setOf("push", "analytics", "account"), calls.toSet())
        assertTrue(first is LeaveServiceResult.Failure)
        assertEquals("analytics", first.name)

        calls.clear()
        LeaveServiceManager.leaveService(this, clearData = false, context = context)
        assertEquals(3, calls.size)
    }

    @Test
    fun aLeaveThatSucceedsReleasesItsParts() = runBlocking {
        LeaveServiceManager.addListener(handler("push", fail = false))

        val result = LeaveServiceManager.leaveService(this, clearData = false, context = context)

        assertTrue(result is LeaveServiceResult.Success)
        calls.clear()
        LeaveServiceManager.leaveService(this, clearData = false, context = context)
        assertTrue(calls.isEmpty())
    }
}
