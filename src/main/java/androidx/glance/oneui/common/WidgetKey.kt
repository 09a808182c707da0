/*
 * Named string keys whose equality and hash depend only on the key string.
 */
package androidx.glance.oneui.common

sealed class WidgetKey(val key: String) {
    object PreviewSize : WidgetKey("previewSize")
    object WidgetSize : WidgetKey("widgetSize")
    object WidgetStyle : WidgetKey("widgetStyle")

    override fun equals(other: Any?): Boolean = key == (other as? WidgetKey)?.key

    override fun hashCode(): Int = key.hashCode()
}
