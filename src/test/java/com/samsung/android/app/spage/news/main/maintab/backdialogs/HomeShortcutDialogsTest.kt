package com.samsung.android.app.spage.news.main.maintab.backdialogs

import android.app.Application
import android.content.DialogInterface
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import com.samsung.android.app.spage.news.data.maintab.datasource.MainTabDataSource
import com.samsung.android.app.spage.news.data.maintab.datasource.MainTabDataStore
import com.samsung.android.app.spage.news.data.maintab.repository.MainTabRepositoryImpl
import com.samsung.android.app.spage.news.data.systemKoinModule
import com.samsung.android.app.spage.news.domain.homelauncher.repository.HomeLauncherRepository
import com.samsung.android.app.spage.news.domain.maintab.MainTabRepository
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The back dialog that offers the app icon for the home screen, on the main tab's stored state. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HomeShortcutDialogsTest {

    /** The default launcher, which the app asks to pin its icon. */
    private val launcher = object : HomeLauncherRepository {
        val pinned = mutableListOf<String>()
        override fun isLauncherDefault() = true
        override fun isPackageInstalled(packageName: String) = packageName in pinned
        override fun recordEvent(first: String, second: String, firstValue: Int, secondValue: Int, thirdValue: Int) {
            pinned += first
        }
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun theIconIsOfferedOncePerDueCheckAndAddingItTurnsTheDialogOff() = runBlocking {
        val context = ApplicationProvider.getApplicationContext<Application>()
        val koin = startKoin {
            modules(systemKoinModule(context), module {
                single<MainTabDataSource> { MainTabDataStore(context) }
                single<MainTabRepository> { MainTabRepositoryImpl() }
                single<HomeLauncherRepository> { launcher }
            })
        }.koin
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
        val fragment = Fragment()
        activity.supportFragmentManager.beginTransaction().add(fragment, "tab").commitNow()
        val dialogs = HomeShortcutDialogs().apply { attach(fragment, null) }

        assertTrue(dialogs.isNeedToRunTask(true))
        // The check just made is recorded: the next one is due only after the stale period.
        assertFalse(dialogs.isNeedToRunTask(true))

        dialogs.run(activity)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(context.packageName), launcher.pinned)
        // The dialog is turned off in the activity's scope, after the store's write.
        withTimeout(5_000) {
            while (koin.get<MainTabRepository>().observeTabList().first()) {
                shadowOf(Looper.getMainLooper()).idle()
                delay(10)
            }
        }
        assertFalse(dialog.isShowing)
    }
}
