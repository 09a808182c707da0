package androidx.glance.oneui.common

import android.appwidget.AppWidgetProviderInfo
import android.content.Context
import android.util.Xml
import org.xmlpull.v1.XmlPullParser

/**
 * Reads what a widget provider declares about its previews.
 */
object ProviderInfoUtils {

    /**
     * The size classes that the provider's XML declares in its widgetSize attribute; none when it
     * declares no such attribute.
     */
    fun getWidgetSize(providerInfo: AppWidgetProviderInfo, context: Context): SpanDefaults {
        val parser = providerInfo.activityInfo.loadXmlMetaData(context.packageManager, AppWidgetManagerMetaData)
            ?: return SpanDefaults.Default
        return parser.use {
            var type: Int
            do {
                type = it.next()
            } while (type != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT)
            val attrs = Xml.asAttributeSet(it)
            (0 until attrs.attributeCount)
                .firstOrNull { index -> attrs.getAttributeName(index) == WidgetKey.WidgetSize.key }
                ?.let { index -> SpanDefaults(attrs.getAttributeIntValue(index, 0)) }
                ?: SpanDefaults.Default
        }
    }

    fun getPreviewLayout(providerInfo: AppWidgetProviderInfo): Int = providerInfo.previewLayout

    fun getPreviewImage(providerInfo: AppWidgetProviderInfo): Int = providerInfo.previewImage

    private const val AppWidgetManagerMetaData = "android.appwidget.provider"
}
