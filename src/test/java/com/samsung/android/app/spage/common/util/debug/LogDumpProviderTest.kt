package com.samsung.android.app.spage.common.util.debug

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.samsung.android.app.spage.news.koin.module.newsModule
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.FileDescriptor
import java.io.PrintWriter
import java.io.StringWriter

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LogDumpProviderTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    init {
        startKoin {
            androidContext(app)
            modules(newsModule)
        }
    }

    @After
    fun stop() {
        GlobalContext.get().get<LogDumpRoom>().close()
        stopKoin()
    }

    @Test
    fun aDumpOfTheProviderListsTheLoggedErrors() {
        ErrorLogger.logError("NewsFeed", "E500", "no answer", "retry")
        val deadline = System.currentTimeMillis() + 10_000
        while (ErrorLogger.getErrorLogsForMinutes("NewsFeed", 5).isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(20)

        // The provider as the manifest declares it, dumped as dumpsys does.
        val provider = app.contentResolver.acquireContentProviderClient("com.samsung.android.app.spage.logdump")!!.localContentProvider!!
        val out = StringWriter()
        provider.dump(FileDescriptor(), PrintWriter(out), arrayOf())

        val dump = out.toString()
        assertTrue(dump, dump.contains("LogDumpProvider --- NewsInfo"))
        val errors = dump.substringAfter("LogDumpProvider --- NewsErrorLog")
        assertTrue(dump, errors.contains("NewsFeed, E500, no answer retry"))
    }
}
