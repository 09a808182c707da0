package com.samsung.android.app.spage.main.update

import android.app.Application
import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.samsung.android.app.spage.R
import com.samsung.android.app.spage.common.util.AppContextHolder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The older self update screen, whose store (vas.appstore.example) can't be reached here. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SelfUpdateTest {
    @Test
    fun aFailedUpdateCheckShowsTheUpdateButtonAgain() {
        AppContextHolder.appContext = ApplicationProvider.getApplicationContext()
        val activity = Robolectric.buildActivity(SelfUpdate::class.java).setup().get()
        val button = activity.findViewById<View>(R.id.update_button)
        val progress = activity.findViewById<View>(R.id.update_progress)

        button.performClick()
        repeat(100) {
            if (button.visibility == View.VISIBLE) return@repeat
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idle()
        }

        assertEquals(View.VISIBLE, button.visibility)
        assertEquals(View.GONE, progress.visibility)
    }
}
