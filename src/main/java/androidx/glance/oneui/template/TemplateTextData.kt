package androidx.glance.oneui.template

import androidx.glance.appwidget.animation.a_2
import androidx.glance.text.FontFamily
import androidx.glance.text.f_2
import androidx.glance.text.g_2
import androidx.glance.text.i_2
import androidx.glance.text.k_2
import androidx.glance.unit.ColorProvider

/**
 * Holds either a literal string or a string resource id. A null text with a resId of 0 is rejected
 * at construction. The fontStyle and animation arguments are accepted but not stored.
 */
class TemplateTextData(
    val text: String?,
    val resId: Int,
    val color: ColorProvider?,
    var maxLines: f_2,
    fontStyle: g_2?,
    val fontSize: i_2,
    val fontFamily: FontFamily,
    var fontWeight: Int,
    val selectable: Boolean,
    val bold: Boolean,
    val textShadowStyle: k_2,
    val tag: String?,
    animation: a_2?
) {
    /**
     * The literal-text form. resId is set to 0, so text is the only source.
     */
    constructor(
        text: String,
        color: ColorProvider? = null,
        maxLines: f_2 = f_2.b.e(),
        fontStyle: g_2? = null,
        fontSize: i_2 = i_2.b.a(),
        fontFamily: FontFamily = FontFamily.b.a(),
        fontWeight: Int = 1,
        selectable: Boolean = true,
        bold: Boolean = false,
        textShadowStyle: k_2 = k_2(),
        tag: String? = null,
        animation: a_2? = null
    ) : this(
        text,
        0,
        color,
        maxLines,
        fontStyle,
        fontSize,
        fontFamily,
        fontWeight,
        selectable,
        bold,
        textShadowStyle,
        tag,
        animation
    )

    /**
     * The resource form. text is null, so a resId of 0 makes init throw.
     */
    constructor(
        resId: Int,
        color: ColorProvider? = null,
        maxLines: f_2 = f_2.b.e(),
        fontStyle: g_2? = null,
        fontSize: i_2 = i_2.b.a(),
        fontFamily: FontFamily = FontFamily.b.a(),
        fontWeight: Int = 1,
        selectable: Boolean = true,
        bold: Boolean = false,
        textShadowStyle: k_2 = k_2(),
        tag: String? = null,
        animation: a_2? = null
    ) : this(
        null,
        resId,
        color,
        maxLines,
        fontStyle,
        fontSize,
        fontFamily,
        fontWeight,
        selectable,
        bold,
        textShadowStyle,
        tag,
        animation
    )

    // Not stored; always null.
    val fontStyle: g_2? get() = null

    // Not stored; always null.
    val animation: a_2? get() = null

    /**
     * require throws IllegalArgumentException when neither source is set.
     */
    init {
        // text OR resId should be provided, not null both.
        require(text != null || resId != 0)
    }
}
