package com.samsung.android.app.spage.news.ui.onboarding.view

import android.content.DialogInterface
import android.graphics.Rect
import android.widget.CheckBox
import androidx.appcompat.app.AlertDialog
import androidx.core.view.drawToBitmap
import androidx.fragment.app.FragmentActivity
import com.samsung.android.app.spage.start.LauncherStart
import com.samsung.android.app.spage.start.LauncherStart.Companion.shown
import com.samsung.android.app.spage.start.LauncherStart.Companion.tap
import com.samsung.android.app.spage.start.LauncherStart.Companion.views
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The startup dialogs' "Check out these options" after README's start with sign-in, past the update prompt. */
@RunWith(LauncherStart.Runner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class OobeDialogLayoutTest {
    @After
    fun stop() = stopKoin()

    @Test
    @Config(instrumentedPackages = ["com.samsung.android.app.spage.oobe.all"])
    fun theAllBoxShowsAllOptionalAndATapChecksThenClearsTheThreeOptions() {
        LauncherStart.prepareDevice(shopDemo = false)
        val main = LauncherStart.launchAndLoad() as FragmentActivity
        LauncherStart.signIn(main)
        val update = { shown(main, "AppUpdateDialogFragment") }
        LauncherStart.load(100) { update() != null }
        (update()!!.dialog as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        val options = { shown(main, OobeDialogFragment::class.java.name)?.dialog }
        LauncherStart.load(100) { options() != null }
        LauncherStart.load(20)
        val root = options()!!.window!!.decorView
        // The all box, then the three options' boxes, in drawing order.
        val boxes = views(root).filterIsInstance<CheckBox>().filter { it.isShown }
        val all = boxes.first()
        val three = boxes.drop(1)

        // Its words are drawn beside its box: the text's span of the dialog's bitmap has more than one colour.
        assertEquals("All optional", all.text.toString())
        val at = IntArray(2).also { all.getLocationInWindow(it) }
        val text = Rect(at[0] + all.compoundPaddingLeft, at[1] + all.compoundPaddingTop, at[0] + all.compoundPaddingLeft + all.layout.getLineWidth(0).toInt(), at[1] + all.height - all.compoundPaddingBottom)
        val screen = root.drawToBitmap()
        val colours = (text.left until text.right).flatMap { x -> (text.top until text.bottom).map { y -> screen.getPixel(x, y) } }.toSet()
        assertTrue("$text in ${screen.width}x${screen.height}: $colours", text.width() > 0 && colours.size > 1)

        assertEquals(3, three.size)
        tap(all)
        assertEquals(listOf(true, true, true, true), boxes.map { it.isChecked })
        tap(all)
        assertEquals(listOf(false, false, false, false), boxes.map { it.isChecked })
    }
}
