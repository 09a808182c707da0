package androidx.glance.oneui.template.component

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.glance.ImageProvider
import androidx.glance.LocalSize
import androidx.glance.oneui.template.TemplateImage
import com.samsung.android.app.spage.DrawableResources
import com.samsung.android.app.spage.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** On the Compose path a template image button keeps its side and draws an Icon inside its padding. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "mdpi")
class TemplateImageButtonTest {
    private fun View.imageView(): ImageView? =
        this as? ImageView ?: (this as? ViewGroup)?.let { group ->
            (0 until group.childCount).firstNotNullOfOrNull { group.getChildAt(it).imageView() }
        }

    @Test
    fun composeIconSitsInsideThePadding() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            CompositionLocalProvider(LocalSize provides DpSize(200.dp, 200.dp)) {
                // A 48dp button with an 8dp padding.
                TemplateImageButton(
                    TemplateImage(ImageProvider(DrawableResources.next_forward), "Next"),
                    R.dimen.cta_button_height,
                    R.dimen.round_size_default,
                )
            }
        }
        shadowOf(Looper.getMainLooper()).idle()

        val icon = activity.window.decorView.imageView()!!
        assertEquals(32, icon.width)
        assertEquals(32, icon.height)
    }
}
