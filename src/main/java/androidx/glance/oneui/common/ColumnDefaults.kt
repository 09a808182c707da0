package androidx.glance.oneui.common

/**
 * The template style of a widget: the "widgetStyle" attribute of its provider XML, which the host
 * passes on in the widget options.
 */
@JvmInline
value class ColumnDefaults(val value: Int) {

    fun matches(style: ColumnDefaults): Boolean = value == style.value

    fun toInt(): Int = value

    override fun toString(): String = when (value) {
        styleDefault.value -> "default"
        styleTablet.value -> "tablet"
        else -> "style($value)"
    }

    companion object {
        val styleDefault = ColumnDefaults(0)
        val styleTablet = ColumnDefaults(1)
    }
}
