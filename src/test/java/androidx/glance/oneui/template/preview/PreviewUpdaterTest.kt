package androidx.glance.oneui.template.preview

import android.app.Application
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.content.pm.PackageManager
import androidx.datastore.preferences.core.Preferences
import androidx.glance.oneui.common.SpanDefaults
import androidx.glance.state.GlanceState
import androidx.glance.state.PreferencesGlanceStateDefinition
import androidx.test.core.app.ApplicationProvider
import com.samsung.android.app.spage.news.ui.widget.NewsWidgetReceiverCard
import com.samsung.android.app.spage.news.ui.widget.common.NewsWidgetPreferenceKeys
import com.samsung.android.app.spage.news.ui.widget.glance.NewsGlanceCardAppWidget
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers

/** The card widget's preview data, as the widget manager hands it to the template previews. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PreviewUpdaterTest {
    private val context: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun previewDataIsStoredForEachSizeClassThatTheCardDeclares() = runBlocking {
        val receiver = ComponentName(context, NewsWidgetReceiverCard::class.java)
        val info = AppWidgetProviderInfo().apply { provider = receiver }
        ReflectionHelpers.setField(info, "providerInfo", context.packageManager.getReceiverInfo(receiver, PackageManager.GET_META_DATA))
        shadowOf(AppWidgetManager.getInstance(context)).addInstalledProvider(info)

        updatePreviewData(context, NewsWidgetReceiverCard::class.java) {
            this[NewsWidgetPreferenceKeys.previewDataKey] = "{\"title\":\"Local news\"}"
        }

        val stored = SpanDefaults.All.flags().map { span ->
            val state = GlanceState.getValue(context, PreferencesGlanceStateDefinition, previewKey(NewsGlanceCardAppWidget::class.java, span))
            (state as Preferences)[NewsWidgetPreferenceKeys.previewDataKey]
        }
        assertEquals(List(4) { "{\"title\":\"Local news\"}" }, stored)
    }
}
