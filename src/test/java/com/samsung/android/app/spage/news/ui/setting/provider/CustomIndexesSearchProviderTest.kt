package com.samsung.android.app.spage.news.ui.setting.provider

import android.app.Application
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.samsung.android.app.spage.news.ui.setting.view.SettingsActivity
import com.samsung.android.app.spage.news.koin.module.newsModule2
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CustomIndexesSearchProviderTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    @After
    fun stop() = stopKoin()

    private fun index(path: String) =
        app.contentResolver.query(Uri.parse("content://com.samsung.android.app.spage.settings.search/settings/$path"), null, null, null, null)!!.rows()

    private fun Cursor.rows(): List<Map<String, Any?>> = use {
        generateSequence { if (moveToNext()) columnNames.associateWith { getString(getColumnIndexOrThrow(it)) } else null }.toList()
    }

    @Test
    fun theSettingsSearchFindsTheAppsSettingsEntriesUnderTheAppsSettingsScreen() {
        // The settings search asks the manifest's authority for the raw index rows.
        val rows = index("indexables_raw")

        val top = rows.first()
        assertEquals("top_level_samsung_free_settings_main", top["key"])
        assertEquals("News settings", top["title"])
        // Every entry opens the app's settings screen with the search action that its manifest entry declares.
        val open = Intent(top["intentAction"] as String).setClassName(top["intentTargetPackage"] as String, top["intentTargetClass"] as String)
        assertEquals(SettingsActivity::class.java.name, app.packageManager.resolveActivity(open, 0)!!.activityInfo.name)
        assertEquals(setOf(top["intentAction"]), rows.map { it["intentAction"] }.toSet())

        val titles = rows.drop(1).associate { it["key"] to it["title"] }
        assertEquals(3 + 9 + 2 + 11, titles.size)
        assertEquals("Account", titles["pref.samsung_account"])
        assertEquals("Language and region", titles["pref.settings.read.edition"])
        assertEquals("Weather forecast", titles["pref.settings.read.weather_forecast_switch"])
        assertEquals("Contact us", titles["pref.settings.contact.us"])
    }

    @Test
    fun untilTheFirstRunIsDoneTheSearchLeavesEverySettingsEntryOut() {
        startKoin {
            androidContext(app)
            modules(newsModule2)
        }

        val entries = index("indexables_raw").drop(1).map { it["key"] }
        assertEquals(entries.toSet(), index("non_indexables_key").map { it["key"] }.toSet())
    }
}
