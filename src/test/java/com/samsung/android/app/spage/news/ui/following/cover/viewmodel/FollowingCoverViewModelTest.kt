package com.samsung.android.app.spage.news.ui.following.cover.viewmodel

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import com.samsung.android.app.spage.news.domain.follow.entity.FollowStatus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The following cover's picks: at most three local regions are picked, a fourth is refused and
 * reported, while topics and sources have no limit.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FollowingCoverViewModelTest {
    @Before
    fun setUp() = Dispatchers.setMain(UnconfinedTestDispatcher())

    @After
    fun tearDown() = Dispatchers.resetMain()

    private fun item(id: String, type: FollowStatus) = FollowingCoverItem(id, 2, type, id, "", false)

    @Test
    fun aFourthLocalRegionIsRefusedWhileTopicsAndSourcesAreNotLimited() {
        val viewModel = FollowingCoverViewModel(SavedStateHandle())
        val locals = (1..4).map { item("local-$it", FollowStatus.NotFollowed) }

        assertTrue(locals.take(3).all { viewModel.toggleFollow(it) })
        assertFalse(viewModel.toggleFollow(locals[3]))
        assertFalse(locals[3].selected)
        assertEquals(listOf("local-1", "local-2", "local-3"), viewModel.localRegionFollowedList)
        assertEquals(
            FollowingCoverViewModel.EVENT_FOLLOW_LOCAL_MAX_LIMITED,
            runBlocking { viewModel.events.first() },
        )

        // Unpicking one frees a place for the fourth.
        assertTrue(viewModel.toggleFollow(locals[0]))
        assertTrue(viewModel.toggleFollow(locals[3]))
        assertEquals(listOf("local-2", "local-3", "local-4"), viewModel.localRegionFollowedList)

        val topics = (1..5).map { item("topic-$it", FollowStatus.Followed) }
        assertTrue(topics.all { viewModel.toggleFollow(it) })
        assertEquals(5, viewModel.categoryFollowedList.size)
    }
}
