package com.samsung.android.app.spage.news.koin

import android.app.Application
import androidx.startup.AppInitializer
import androidx.test.core.app.ApplicationProvider
import com.samsung.android.app.spage.common.account.AccountRepository
import com.samsung.android.app.spage.news.data.db.NewsRoom.NewsRoomDatabase
import com.samsung.android.app.spage.news.common.smp.SmpManager
import com.samsung.android.app.spage.news.data.db.PollDao
import com.samsung.android.app.spage.podcast.ui.downloader.PodcastDownloadRemover
import org.junit.After
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class KoinStartTest {
    @After
    fun stop() = stopKoin()

    @Test
    fun theAppsInitializerStartsKoinOnceWithTheAppModules() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        val startup = AppInitializer.getInstance(context)

        val koin = startup.initializeComponent(KoinInitializer::class.java).koin

        assertSame(koin, GlobalContext.get())
        assertSame(koin, startup.initializeComponent(KoinInitializer::class.java).koin)
        // The database is one object per container; the podcast remover is made anew each time.
        assertSame(koin.get<NewsRoomDatabase>().pollDao(), koin.get<PollDao>())
        assertNotSame(koin.get<PodcastDownloadRemover>(), koin.get<PodcastDownloadRemover>())
        assertSame(koin.get<SmpManager>(), koin.get<SmpManager>())
        assertSame(koin.get<AccountRepository>(), koin.get<AccountRepository>())
    }
}
