package androidx.glance.oneui.template.component

import android.app.Application
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.compose.ui.graphics.Color
import androidx.glance.oneui.template.TemplateTextData
import androidx.glance.oneui.template.component.compose.applyTextData
import androidx.glance.oneui.template.layout.TextSize
import androidx.glance.oneui.template.layout.TextSizeUnit
import androidx.glance.text.FontWeight
import androidx.glance.text.TextAlign
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "xhdpi")
class TemplateTextViewTest {
    private val context get() = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun textViewTakesTheTemplateTextRules() {
        val view = TextView(context)
        view.applyTextData(
            TemplateTextData("Headline", textAlign = TextAlign.Center, maxLines = 2, selectable = false),
            TextSize(FontWeight.Bold, 14f, TextSizeUnit.DP, 0, 0f),
            Color.Red,
        )

        assertEquals("Headline", view.text.toString())
        assertEquals(2, view.maxLines)
        assertEquals(TextUtils.TruncateAt.END, view.ellipsize)
        assertEquals(View.TEXT_ALIGNMENT_CENTER, view.textAlignment)
        // Unselectable text is dimmed as a whole; dp sizes ignore the font scale (xhdpi: 2 px a dp).
        assertEquals(0.6f, view.alpha, 0.001f)
        assertEquals(28f, view.textSize, 0.01f)
    }

    @Test
    fun spSizeStopsGrowingAboveTheFontScaleLimit() {
        RuntimeEnvironment.setFontScale(1.5f)
        val view = TextView(context)
        val data = TemplateTextData("Headline")

        view.applyTextData(data, TextSize(14f, TextSizeUnit.SP, 0, 1.3f), Color.Black)
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14f * 1.3f, context.resources.displayMetrics), view.textSize, 0.01f)

        view.applyTextData(data, TextSize(14f, TextSizeUnit.SP, 0), Color.Black)
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14f, context.resources.displayMetrics), view.textSize, 0.01f)
        assertEquals(1f, view.alpha, 0.001f)
    }
}
