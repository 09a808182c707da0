package com.samsung.android.app.spage.news.ui.newsdetail.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.samsung.android.app.spage.news.domain.newsdetail.entity.NewsDetailEntity
import com.samsung.android.app.spage.news.domain.newsdetail.entity.NewsDetailEvent
import com.samsung.android.app.spage.start.LauncherStart
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.annotation.Config

/**
 * After README's start (a shop demo device on the local server): the article page's Follow, as the page calls
 * its view model, marks the article's publisher followed and sends FollowSuccess, and its Hide marks it hidden.
 * The page itself stops at the ads SDK's start. A sandbox of its own: App Startup starts Koin once a process.
 */
@RunWith(LauncherStart.Runner::class)
@Config(instrumentedPackages = ["com.samsung.android.app.spage.newsdetailfollow"])
class NewsDetailFollowTest {
    @After
    fun stop() = stopKoin()

    @Test
    fun followAndHideTheArticlesPublisher() {
        LauncherStart.prepareDevice(shopDemo = true)
        LauncherStart.launchAndLoad()
        val viewModel = NewsDetailViewModel(SavedStateHandle()).apply { publisherId = "p-field"; publisherName = "Field & Track" }
        val events = mutableListOf<NewsDetailEntity>()
        viewModel.viewModelScope.launch { viewModel.events.toList(events) }

        viewModel.followPublisher()
        LauncherStart.load { viewModel.isFollowedPublisher == true }
        assertEquals(true, viewModel.isFollowedPublisher)
        assertTrue(events.toString(), NewsDetailEvent.FollowSuccess in events)

        viewModel.hidePublisher()
        LauncherStart.load { viewModel.isEnabledPublisher == false }
        assertEquals(false, viewModel.isEnabledPublisher)
    }
}
