package com.samsung.android.app.spage.news.ui.push.view

import android.app.AlertDialog
import android.app.Application
import android.content.DialogInterface
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PushDialogFragmentTest {

    private fun showAndClose(dialog: PushDialogFragment, close: (AlertDialog) -> Unit): Int? {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        var result: Int? = null
        activity.supportFragmentManager.setFragmentResultListener("push_request", activity) { _, bundle ->
            result = bundle.getInt("button_result")
        }
        dialog.showNow(activity.supportFragmentManager, "push_dialog")
        close(dialog.dialog as AlertDialog)
        shadowOf(Looper.getMainLooper()).idle()
        return result
    }

    @Test
    fun theOptInDialogReportsTheButtonPressedOrNoneWhenDismissed() {
        val turnedOn = showAndClose(BreakingNewsDialog.newInstance("push_request")) {
            it.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        assertEquals(DialogInterface.BUTTON_POSITIVE, turnedOn)

        val dismissed = showAndClose(EditorPickDialog.newInstance("push_request")) { it.cancel() }
        assertEquals(-3, dismissed)
    }
}
