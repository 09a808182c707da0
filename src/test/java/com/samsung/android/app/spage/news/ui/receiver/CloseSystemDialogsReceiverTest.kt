package com.samsung.android.app.spage.news.ui.receiver

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CloseSystemDialogsReceiverTest {

    private fun closeDialogs(activity: AppCompatActivity, reason: String) {
        activity.sendBroadcast(Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", reason))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun homeKeyPressesReachTheFlowOnlyWhileTheActivityIsStarted() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        val activity = controller.get().apply { setTheme(androidx.appcompat.R.style.Theme_AppCompat) }
        val receiver = CloseSystemDialogsReceiver()
        receiver.attachTo(activity)
        val homeKeys = mutableListOf<String?>()
        val scope = CoroutineScope(Dispatchers.Main)
        scope.launch { receiver.homeKeyFlow.toList(homeKeys) }

        controller.setup()
        closeDialogs(activity, "homekey")
        closeDialogs(activity, "recentapps")
        closeDialogs(activity, "homekey")
        assertEquals(listOf("homekey", "homekey"), homeKeys)

        controller.pause().stop()
        closeDialogs(activity, "homekey")
        assertEquals(2, homeKeys.size)
        scope.cancel()
    }
}
