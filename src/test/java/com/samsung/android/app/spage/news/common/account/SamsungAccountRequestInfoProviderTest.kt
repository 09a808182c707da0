package com.samsung.android.app.spage.news.common.account

import android.app.Application
import android.content.Context
import androidx.core.content.edit
import androidx.test.core.app.ApplicationProvider
import com.samsung.android.app.spage.news.data.developer.repository.DeveloperRepositoryImpl
import com.samsung.android.app.spage.news.data.systemKoinModule
import com.samsung.android.app.spage.news.domain.common.entity.ServerEnvironment
import com.samsung.android.app.spage.news.domain.developer.repository.DeveloperRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SamsungAccountRequestInfoProviderTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()

    init {
        startKoin {
            modules(systemKoinModule(context), module { single<DeveloperRepository> { DeveloperRepositoryImpl(context) } })
        }
    }

    @After
    fun stop() = stopKoin()

    @Test
    fun theStagingAccountServerCountsOnlyInDeveloperMode() {
        val provider = SamsungAccountRequestInfoProvider()
        val devSettings = context.getSharedPreferences("dev_settings", Context.MODE_PRIVATE)
        devSettings.edit { putString("pref.account.server_destination", "STG") }

        assertEquals(ServerEnvironment.PRD, provider.getServerType())
        assertEquals(provider.accessToken, provider.refreshToken)

        devSettings.edit { putBoolean("pref.developer_mode71001", true) }
        assertEquals(ServerEnvironment.STG, provider.getServerType())
        assertEquals(AccountKeyProvider.INSTANCE.keyName, provider.refreshToken)
    }
}
