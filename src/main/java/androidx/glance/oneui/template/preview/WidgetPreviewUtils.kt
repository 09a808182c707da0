/*
 * Helpers for preview tooling that find a widget's provider registration, build its template
 * widget by reflection and read provider metadata. findProviderInfo and instantiateTemplateWidget
 * both match the receiver class by its name. A failed lookup or reflective call gives null or
 * true, and a missing style gives the default.
 */
package androidx.glance.oneui.template.preview

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.content.Context
import android.os.Build
import android.util.Xml
import androidx.glance.oneui.common.ColumnDefaults
import androidx.glance.oneui.common.WidgetKey
import androidx.glance.oneui.template.GlanceTemplateAppWidget
import androidx.glance.oneui.template.GlanceTemplateReceiver
import org.xmlpull.v1.XmlPullParser

fun AppWidgetProviderInfo.readTemplateTypeFromXml(
    context: Context,
): ColumnDefaults {
    // Before Android S the style is not read from XML, and the default is returned.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
        return ColumnDefaults.styleDefault
    }

    return try {
        activityInfo.loadXmlMetaData(context.packageManager, "android.appwidget.provider").use {
            var type: Int
            do {
                // Advances to the root element. If the document ends first, attributeCount is -1,
                // the range is empty and the default style is used.
                type = it.next()
            } while (type != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT)

            val attrs = Xml.asAttributeSet(it)
            attrs
                .run { 0 until attributeCount }
                .firstOrNull { index -> attrs.getAttributeName(index) == WidgetKey.WidgetStyle.key }
                ?.let { index -> attrs.getAttributeIntValue(index, ColumnDefaults.styleDefault.toInt()) }
                ?.let { ColumnDefaults(it) }
                ?: ColumnDefaults.styleDefault
        }
    } catch (e: NullPointerException) {
        // A provider without this meta-data yields a null parser, so the first next() call throws
        // and the default style is returned.
        e.printStackTrace()
        ColumnDefaults.styleDefault
    }
}

fun instantiateTemplateWidget(
    receiver: Class<*>,
): GlanceTemplateAppWidget? =
    runCatching {
        Class.forName(receiver.name).newInstance()
            .let {
                // The receiver is built through its no-argument constructor. Any failure there, or
                // a widget of another type, yields null.
                if (it is GlanceTemplateReceiver && it.glanceAppWidget is GlanceTemplateAppWidget) {
                    it.glanceAppWidget as GlanceTemplateAppWidget
                } else {
                    null
                }
            }
    }.getOrNull()

fun findProviderInfo(context: Context, receiver: Class<*>): AppWidgetProviderInfo? =
    AppWidgetManager.getInstance(context).installedProviders.find {
        // Only providers from the caller's own package are considered, matched by exact receiver
        // class name.
        it.provider.packageName == context.packageName &&
            it.provider.className == receiver.name
    }

/**
 * Asks the hidden platform API whether a preview update is available for [provider].
 * Falls back to true when the API can't be found or called.
 * @return true if the preview update is available.
 */
fun AppWidgetManager.isPreviewUpdateAvailable(provider: ComponentName): Boolean =
    runCatching {
        javaClass.declaredMethods
            .first { method ->
                method.isAccessible = true
                // A missing method makes first() throw, and a null result also ends in the true
                // fallback.
                method.name == "hidden_semIsPreviewUpdateAvailable"
            }
            .invoke(this, provider)
            .let { it as Boolean? }
    }.getOrNull() ?: true
