package com.samsung.android.app.spage.news.ui.today.viewmodel

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.samsung.android.app.spage.news.domain.today.CurationType
import com.samsung.android.app.spage.news.koin.KoinInitializer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The news tab's list goes back to the top when the tab is reselected or its session has expired
 * (the events the tab fragment sends); a pull to refresh or a hidden publisher leaves it where it is.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TodayScrollToTopTest {
    @Before
    fun setUp() = Dispatchers.setMain(UnconfinedTestDispatcher())

    @After
    fun tearDown() {
        stopKoin()
        Dispatchers.resetMain()
    }

    @Test
    fun reselectingTheTabOrAnExpiredSessionScrollsToTheTop() = runBlocking {
        val context = ApplicationProvider.getApplicationContext<Application>()
        val koin = KoinInitializer().create(context).koin
        val viewModel = koin.get<TodayViewModel> { parametersOf(CurationType.NEWS) }
        val seen = mutableListOf<ViewModelEvent>()
        val collector = launch(Dispatchers.Main) { viewModel.scrollToTopEvent.toList(seen) }

        listOf(
            ViewModelEvent.PullToRefresh,
            ViewModelEvent.TabReselected,
            ViewModelEvent.PublisherHidden,
            ViewModelEvent.SessionExpired,
        ).forEach(viewModel::sendEvent)

        assertEquals(listOf(ViewModelEvent.TabReselected, ViewModelEvent.SessionExpired), seen)
        collector.cancel()
    }
}
