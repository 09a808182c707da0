package com.samsung.android.app.spage.news.ui.boot

import android.app.Application
import android.app.Service
import android.content.ContentProvider
import android.content.ContentValues
import android.net.Uri
import android.os.Bundle
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StickyServiceTest {
    /** The launcher's settings provider: the minus-one page, this app's, is [visible] or hidden. */
    open class LauncherSettings(private val visible: Boolean) : ContentProvider() {
        override fun call(method: String, arg: String?, extras: Bundle?): Bundle? =
            when (method) {
                "get_supplement_service_page_visibility" -> Bundle().apply {
                    putInt("invocation_result", 0)
                    putBoolean("visibility", visible)
                }
                "get_supplement_service_page_contents" -> Bundle().apply { putString("contents", context!!.packageName) }
                else -> null
            }

        override fun onCreate() = true
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = null
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    class HiddenPageLauncher : LauncherSettings(visible = false)

    @Test
    fun aHiddenMinusOnePageStopsTheStickyService() {
        Robolectric.setupContentProvider(HiddenPageLauncher::class.java, "com.sec.android.app.launcher.settings")
        val app = ApplicationProvider.getApplicationContext<Application>()
        val controller = Robolectric.buildService(DummyStickyService::class.java).create()
        assertTrue(StickyServiceManager.running)

        assertEquals(Service.START_NOT_STICKY, controller.get().onStartCommand(null, 0, 1))
        assertTrue(shadowOf(controller.get()).isStoppedBySelf)

        StickyServiceManager.updateService(app)
        assertEquals(DummyStickyService::class.java.name, shadowOf(app).nextStoppedService.component?.className)
        controller.destroy()
        assertFalse(StickyServiceManager.running)
    }
}
