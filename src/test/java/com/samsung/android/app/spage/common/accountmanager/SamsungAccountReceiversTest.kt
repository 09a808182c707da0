package com.samsung.android.app.spage.common.accountmanager

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Application
import android.content.Intent
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import com.samsung.android.app.spage.common.account.AccountRepository
import com.samsung.android.app.spage.common.account.AccountSourceFactory
import com.samsung.android.app.spage.common.account.SignedOutAccountInfo
import com.samsung.android.app.spage.common.util.AppContextHolder
import com.samsung.android.app.spage.common.util.debug.ErrorLogDao
import com.samsung.android.app.spage.common.util.debug.LogDumpRoom
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SamsungAccountReceiversTest {
    private val context: Application = ApplicationProvider.getApplicationContext()
    private val room = LogDumpRoom.create(context)

    @After
    fun tearDown() {
        stopKoin()
        room.close()
    }

    @Test
    fun aProfileMergeMakesTheRepositoryLookAtTheDeviceAccountAgain() {
        AppContextHolder.appContext = context
        val repository = AccountSourceFactory.createAccountSource(context, SignedOutAccountInfo)
        startKoin { modules(module { single<AccountRepository> { repository }; single<ErrorLogDao> { room.getLogDao() } }) }
        assertFalse(repository.isConsentAccepted())

        shadowOf(AccountManager.get(context)).addAccount(Account("user@example.com", "com.osp.app.signin"))
        SamsungAccountEventReceiver().onReceive(context, Intent("com.samsung.android.mobileservice.profile.ACTION_PROFILE_LOGIN_MERGE_COMPLETED"))

        val deadline = System.currentTimeMillis() + 5000
        while (!repository.isConsentAccepted() && System.currentTimeMillis() < deadline) Thread.sleep(20)
        assertTrue(repository.isConsentAccepted())
    }

    @Test
    fun signOutClearsThePreferencesAndTheAppsFiles() {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("key", "value").commit()
        val file = File(context.filesDir, "cache.txt").apply { writeText("old account") }

        SamsungAccountSignOutReceiver().onReceive(context, Intent("com.samsung.account.SAMSUNGACCOUNT_SIGNOUT_COMPLETED"))

        assertFalse(PreferenceManager.getDefaultSharedPreferences(context).contains("key"))
        assertFalse(file.exists())
    }
}
