package com.samsung.android.app.spage.news.ui.notice

import android.content.DialogInterface
import android.content.pm.PackageManager
import android.graphics.Rect
import android.view.View
import android.webkit.WebView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.samsung.android.app.spage.R
import com.samsung.android.app.spage.news.ui.onboarding.view.OobeDialogFragment
import com.samsung.android.app.spage.start.LauncherStart
import com.samsung.android.app.spage.start.LauncherStart.Companion.shown
import com.samsung.android.app.spage.start.LauncherStart.Companion.tap
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog

/**
 * The notice popup of README's start, signed in (AppStartTest's start): the first start's dialogs
 * answered, the app closed and started again from the launcher, where the local server's notice shows.
 */
@RunWith(LauncherStart.Runner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class NoticePopupLayoutTest {
    @After
    fun stop() = stopKoin()

    /** Answers what [main] asks at its start: the update prompt's Cancel, the options' Continue, the notification permission granted. */
    private fun answer(main: FragmentActivity) {
        (shown(main, "AppUpdateDialogFragment")?.dialog as AlertDialog?)?.getButton(DialogInterface.BUTTON_NEGATIVE)?.performClick()
        (shown(main, OobeDialogFragment::class.java.name)?.dialog as AlertDialog?)?.getButton(DialogInterface.BUTTON_POSITIVE)?.performClick()
        shadowOf(main).lastRequestedPermission?.takeIf { main.checkSelfPermission(it.requestedPermissions[0]) != PackageManager.PERMISSION_GRANTED }?.let {
            shadowOf(main.application).grantPermissions(*it.requestedPermissions)
            main.onRequestPermissionsResult(it.requestCode, it.requestedPermissions, IntArray(it.requestedPermissions.size))
        }
    }

    @Test
    @Config(instrumentedPackages = ["com.samsung.android.app.spage.notice.popup"])
    fun okLiesBelowAPageTallerThanTheScreenWithinThePopupAndATapOnItClosesThePopup() {
        LauncherStart.prepareDevice(shopDemo = false)
        val first = LauncherStart.launchAndLoad() as FragmentActivity
        LauncherStart.signIn(first)
        LauncherStart.load(200) { answer(first); ShadowLog.getLogs().any { "skip notice dialog popup after on boarding" in it.msg } }
        LauncherStart.close(first)
        val main = LauncherStart.launchAndLoad() as FragmentActivity
        LauncherStart.load(200) { answer(main); shown(main, NoticeDialogFragment::class.java.name) != null }
        val popup = shown(main, NoticeDialogFragment::class.java.name)!!.requireDialog()
        val page = popup.findViewById<WebView>(R.id.notice_webview)
        val ok = popup.findViewById<View>(R.id.notice_popup_btn_ok)

        // Robolectric's WebView has no page: a minimum height stands for a page three screens long (a
        // WebView that wraps its content measures the content), and the page loads again with a load's callbacks.
        page.minimumHeight = 3 * page.resources.displayMetrics.heightPixels
        shadowOf(page).performSuccessfulPageLoadClientCallbacks()
        page.loadUrl(shadowOf(page).lastLoadedUrl)
        LauncherStart.load(10)

        // The page, from the popup's top, ends above OK, which shows whole in the popup.
        assertTrue("OK's top ${ok.top}, the page ${page.measuredHeight} px", page.measuredHeight > 0 && ok.top >= page.measuredHeight)
        val box = Rect()
        assertTrue("OK shows $box of ${ok.width} x ${ok.height}", ok.getGlobalVisibleRect(box) && box.height() == ok.height)
        tap(ok)
        assertFalse(popup.isShowing)
    }
}
