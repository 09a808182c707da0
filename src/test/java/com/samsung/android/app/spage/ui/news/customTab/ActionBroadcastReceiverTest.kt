package com.samsung.android.app.spage.ui.news.customTab

import android.app.Application
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ActionBroadcastReceiverTest {

    private fun action(code: Int) = Intent().setData(Uri.parse("https://news.example/a/1"))
        .putExtra("com.samsung.android.app.spage.ui.news.customTab.ACTION", code)

    @Test
    fun onlyTheCopyActionPutsTheLinkOnTheClipboard() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

        ActionBroadcastReceiver().onReceive(context, action(2))
        assertFalse(clipboard.hasPrimaryClip())

        ActionBroadcastReceiver().onReceive(context, action(1))
        assertEquals("https://news.example/a/1", clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals("Link copied", ShadowToast.getTextOfLatestToast())
    }
}
