package com.samsung.android.app.spage.news.data.developer.repository

import android.app.Application
import android.content.Context
import androidx.core.content.edit
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.preferencesDataStoreFile
import androidx.test.core.app.ApplicationProvider
import com.samsung.android.app.spage.news.data.developer.datasource.DeveloperLocalDataStore
import com.samsung.android.app.spage.news.domain.common.entity.ServerEnvironment
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The developer settings ("dev_settings") as the app reads them: the server choice and the switches that developer mode gates. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DeveloperRepositoryImplTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val prefs = context.getSharedPreferences("dev_settings", Context.MODE_PRIVATE)

    @Test
    fun theTestSwitchesCountOnlyInDeveloperModeAndTheServerIsReadByItsName() {
        prefs.edit {
            putString("pref.server_destination", "STG")
            putBoolean("pref.tab.list.test.mode", true)
            putInt("pref.ad.failure.test.percent", 15)
        }
        val repository = DeveloperRepositoryImpl(context)

        assertFalse(repository.isLoggingEnabled())
        assertNull(repository.getAdConfig())
        assertFalse(repository.getDevPrefs().tabListTestMode)
        assertEquals(ServerEnvironment.STG, repository.getServerConfig().serverType)

        prefs.edit {
            putBoolean("pref.developer_mode71001", true)
            putString("pref.server_destination", "stg")
        }
        assertTrue(repository.getDevPrefs().tabListTestMode)
        assertEquals(15, repository.getAdConfig()!!.getAdFailPercent())
        // The name is matched exactly: anything but PRD, STG and DEV names no server.
        assertNull(repository.getServerConfig().serverType)
    }

    @Test
    fun theSkipSwitchesStoredInDeveloperModeReachTheOnboardingConfig() = runBlocking {
        val store = DeveloperLocalDataStore(PreferenceDataStoreFactory.create { context.preferencesDataStoreFile("dev_test") })
        startKoin { modules(module { single { store } }) }
        try {
            prefs.edit { putBoolean("pref.developer_mode71001", true) }
            store.setSkipSignIn(true)
            store.setSkipAppUpDialogDebug(true)

            val config = DeveloperRepositoryImpl(context).observeServerConfig().first()
            assertTrue(config.skipSignIn)
            assertTrue(config.skipAppUpdateDialog)
        } finally {
            stopKoin()
        }
    }
}
