package com.samsung.thesix

import android.app.Application
import android.content.Intent
import android.view.View
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.annotation.Config

@RunWith(org.robolectric.RobolectricTestRunner::class)
@Config(application = Application::class)
class TriviaAppActivityTest {
    @Test
    fun theGameOpensOnItsHomePageAndBackLeavesIt() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        WorkManager.initialize(context, Configuration.Builder().setExecutor { it.run() }.build())
        val intent = Intent(context, TriviaAppActivity::class.java).putExtra("client_id", "game-1")

        Robolectric.buildActivity(TriviaAppActivity::class.java, intent).setup().use { scenario ->
            val activity = scenario.get()
            assertEquals("game-1", TriviaGlobal.encryptionKey)
            assertEquals(View.VISIBLE, activity.findViewById<View>(IdResources.home_page).visibility)

            activity.onBackPressedDispatcher.onBackPressed()
            assertTrue(activity.isFinishing)
        }
    }
}
