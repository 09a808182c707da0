package com.samsung.android.app.spage.news.ui.setting.view.leave

import android.app.Application
import android.content.DialogInterface
import android.os.Looper
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import androidx.work.testing.WorkManagerTestInitHelper
import com.samsung.android.app.spage.R
import com.samsung.android.app.spage.common.util.AppContextHolder
import com.samsung.android.app.spage.news.common.intent.IntentUtil
import com.samsung.android.app.spage.news.common.leave.LeaveServiceResult
import com.samsung.android.app.spage.news.domain.withdraw.WithdrawRepository
import com.samsung.android.app.spage.news.koin.KoinInitializer
import com.samsung.android.app.spage.news.ui.setting.view.SettingsActivity
import com.samsung.android.app.spage.start.LauncherStart.Companion.views
import kotlinx.coroutines.CompletableDeferred
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.util.concurrent.TimeUnit

/** The leave-service page, opened in SettingsActivity with the app's Koin modules; the withdraw server answers when told. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LeaveServiceFragmentTest {
    @After
    fun stop() = stopKoin()

    @Test
    fun turningTheScreenWhileLeavingSendsTheWithdrawOnce() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        AppContextHolder.appContext = context
        WorkManagerTestInitHelper.initializeTestWorkManager(context)
        KoinInitializer().create(context)
        val sent = mutableListOf<String>()
        val answer = CompletableDeferred<LeaveServiceResult>()
        loadKoinModules(module { single<WithdrawRepository> { object : WithdrawRepository { override suspend fun withdraw(deviceId: String) = answer.also { sent += deviceId }.await() } } })
        val settings = Robolectric.buildActivity(SettingsActivity::class.java, IntentUtil.settingsIntent(R.id.settings_leave_service_fragment_dest, null)).setup()
        fun idle() = shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS)
        idle()
        val page = (settings.get().supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).childFragmentManager.primaryNavigationFragment!!

        // Leave, agreed to; the request is under way when the screen turns.
        views(page.requireView()).filterIsInstance<Button>().single().performClick()
        idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        settings.recreate()
        idle()

        assertEquals(1, sent.size)
    }
}
