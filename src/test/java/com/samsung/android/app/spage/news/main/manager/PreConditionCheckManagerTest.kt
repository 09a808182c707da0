package com.samsung.android.app.spage.news.main.manager

import android.app.Application
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PreConditionCheckManagerTest {
    private class Condition(
        override val state: Lifecycle.Event,
        var attached: Boolean,
    ) : ViewStateHolder {
        var boundTo: FragmentActivity? = null

        override fun bindFragment(activity: FragmentActivity) {
            boundTo = activity
        }

        override fun isAttached() = attached
    }

    @Test
    fun theFirstUnmetConditionOfTheEventIsBoundAndTheCallbackWaitsForAll() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        var met = 0
        val manager = PreConditionCheckManager { met++ }
        val passing = Condition(Lifecycle.Event.ON_START, attached = true)
        val failing = Condition(Lifecycle.Event.ON_START, attached = false)
        val later = Condition(Lifecycle.Event.ON_START, attached = false)
        val otherEvent = Condition(Lifecycle.Event.ON_RESUME, attached = false)
        listOf(passing, failing, later, otherEvent).forEach(manager::addCondition)

        manager.checkConditions(host, Lifecycle.Event.ON_START)

        assertEquals(null, passing.boundTo)
        assertEquals(host, failing.boundTo)
        assertEquals(null, later.boundTo)
        assertEquals(null, otherEvent.boundTo)
        assertFalse(manager.areAllConditionsMet())
        assertEquals(0, met)

        listOf(failing, later, otherEvent).forEach { it.attached = true }
        manager.checkConditions(host, Lifecycle.Event.ON_START)
        // The ON_RESUME condition has not been seen attached yet.
        assertEquals(0, met)
        manager.checkConditions(host, Lifecycle.Event.ON_RESUME)
        assertTrue(manager.areAllConditionsMet())
        assertEquals(1, met)
    }
}
