package androidx.glance.oneui.template

import android.app.Application
import android.graphics.Point
import android.os.Bundle
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import androidx.glance.oneui.common.BundleReader
import androidx.glance.oneui.common.ColumnDefaults
import androidx.glance.oneui.common.DisplayUtils
import androidx.glance.oneui.common.FormFactor
import androidx.glance.oneui.common.SizeUnits
import androidx.glance.oneui.common.SpanDefaults
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TemplateOptionsTest {
    private val context get() = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun deviceTypeFollowsTheDisplaySize() {
        RuntimeEnvironment.setQualifiers("w800dp-h1280dp")
        assertEquals(FormFactor.Tablet, DisplayUtils.detectDeviceType(context))
        RuntimeEnvironment.setQualifiers("w360dp-h880dp")
        assertEquals(FormFactor.Flip, DisplayUtils.detectDeviceType(context))
        RuntimeEnvironment.setQualifiers("w360dp-h780dp")
        assertEquals(FormFactor.Phone, DisplayUtils.detectDeviceType(context))
    }

    @Test
    fun templateStateIsReadFromTheOptions() {
        val defaults = TemplateState.fromOptions(Bundle())
        assertTrue(defaults.iconLabelOn)
        assertFalse(defaults.allowsWidgetLabel())

        val labelled = TemplateState.fromOptions(bundleOf("hsIconLabelEnabled" to true, "hsWidgetLabelEnabled" to true, "setShadow" to true))
        assertTrue(labelled.allowsWidgetLabel())
        assertTrue(labelled.showShadow)
        assertTrue(TemplateState.fromOptions(bundleOf("hsIconLabelEnabled" to false)).allowsWidgetLabel())
    }

    @Test
    fun hostStyleAndSizeComeFromTheOptionsOrTheSpan() {
        val reported = bundleOf("semHostType" to SizeUnits.Cover.value, "widgetStyle" to 1, "semWidgetSize" to SpanDefaults.spanTall.bits)
        assertEquals(SizeUnits.Cover, BundleReader.unit(reported))
        assertTrue(BundleReader.columns(reported).matches(ColumnDefaults.styleTablet))
        assertEquals(SpanDefaults.spanTall, BundleReader.span(reported, context, 1, 0.dp, 0.dp))

        val empty = Bundle()
        assertEquals(SizeUnits.Home, BundleReader.unit(empty))
        assertTrue(BundleReader.columns(empty).matches(ColumnDefaults.styleDefault))
        assertEquals(SpanDefaults.Default, BundleReader.span(empty, context, 1, 0.dp, 0.dp))

        fun spanOf(columns: Int, rows: Int) =
            BundleReader.span(bundleOf("semAppWidgetColumnSpan" to columns, "semAppWidgetRowSpan" to rows), context, 1, 0.dp, 0.dp)
        assertEquals(SpanDefaults.spanSmall, spanOf(2, 2))
        assertEquals(SpanDefaults.spanMedium, spanOf(4, 2))
        assertEquals(SpanDefaults.spanLarge, spanOf(4, 4))
        assertEquals(SpanDefaults.spanTall, spanOf(2, 4))
        assertTrue(bundleOf("semAppWidgetColumnSpan" to 2, "semAppWidgetRowSpan" to 2).isTwoByTwo())
        // Without spans the size in dp decides: 180 x 180 dp is two cells each way.
        assertEquals(SpanDefaults.spanSmall, BundleReader.span(empty, context, 1, 180.dp, 180.dp))
    }

    @Test
    fun mediumSpanIsThreeColumnsBelow360dp() {
        RuntimeEnvironment.setQualifiers("w320dp-h640dp")
        assertEquals(Point(3, 2), SpanDefaults.spanMedium.toPoint(context))
        RuntimeEnvironment.setQualifiers("sw400dp-w400dp-h800dp")
        assertEquals(Point(4, 2), SpanDefaults.spanMedium.toPoint(context))
        assertEquals(Point(6, 4), Bundle().getGridSize(isPortrait = false))
    }
}
