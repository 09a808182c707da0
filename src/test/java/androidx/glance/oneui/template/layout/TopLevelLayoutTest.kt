package androidx.glance.oneui.template.layout

import android.app.Application
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.glance.GlanceTheme
import androidx.glance.appwidget.ExperimentalGlanceRemoteViewsApi
import androidx.glance.appwidget.GlanceRemoteViews
import androidx.glance.color.ColorProviders
import androidx.glance.material3.ColorProviders
import androidx.glance.oneui.template.LocalShape
import androidx.glance.oneui.template.TemplateCompositor
import androidx.glance.oneui.template.color.oneUiColorScheme
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The preview top-level layout themes its content with the colours it is given. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TopLevelLayoutTest {
    private val context: Application = ApplicationProvider.getApplicationContext()

    @OptIn(ExperimentalGlanceRemoteViewsApi::class)
    @Test
    fun previewLayoutOnAPhoneUsesTheGivenColors() = runBlocking {
        val colors = ColorProviders(oneUiColorScheme(background = Color.Transparent))
        var seen: ColorProviders? = null

        // The device type is left at its default, a phone.
        GlanceRemoteViews().compose(context, DpSize(200.dp, 200.dp)) {
            CompositionLocalProvider(LocalShape provides TemplateCompositor.Disabled) {
                PreviewTopLevelLayout(appWidgetDescription = "preview", colors = colors) {
                    seen = GlanceTheme.colors
                }
            }
        }

        assertSame(colors, seen)
    }
}
