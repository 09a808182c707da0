/*
 * Holds the content and styling of one piece of template text, given either as a literal string or
 * as a resource id. Both secondary constructors forward to the primary one with the other source
 * blanked. The init check then rejects any instance that has neither source, and textAlign and
 * maxLines stay mutable after construction.
 */
package androidx.glance.oneui.template

import androidx.glance.appwidget.animation.a_2
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.text.style.TextDirection
import androidx.glance.text.FontFamily
import androidx.glance.text.FontStyle
import androidx.glance.text.TextAlign
import androidx.glance.unit.ColorProvider

/**
 * fontStyle and animation are plain constructor parameters, not properties, so whatever is passed
 * for them is dropped once construction ends.
 */
class TemplateTextData(
    val text: String?,
    val resId: Int,
    val color: ColorProvider?,
    var textAlign: TextAlign,
    fontStyle: FontStyle?,
    val fontSize: TextDirection,
    val fontFamily: FontFamily,
    var maxLines: Int,
    val selectable: Boolean,
    val bold: Boolean,
    val textShadowStyle: Shadow,
    val tag: String?,
    animation: a_2?
) {
    /**
     * Passes 0 as resId, and since text is a non-null String here, the init check always passes.
     */
    constructor(
        text: String,
        color: ColorProvider? = null,
        textAlign: TextAlign = TextAlign.Start,
        fontStyle: FontStyle? = null,
        fontSize: TextDirection = TextDirection.Content,
        fontFamily: FontFamily = FontFamily.SansSerif,
        maxLines: Int = 1,
        selectable: Boolean = true,
        bold: Boolean = false,
        textShadowStyle: Shadow = Shadow(),
        tag: String? = null,
        animation: a_2? = null
    ) : this(
        text,
        0,
        color,
        textAlign,
        fontStyle,
        fontSize,
        fontFamily,
        maxLines,
        selectable,
        bold,
        textShadowStyle,
        tag,
        animation
    )

    /**
     * Passes null as text, so the init check depends on resId alone: TemplateTextData(resId = 0)
     * throws IllegalArgumentException, while any non-zero id is accepted.
     */
    constructor(
        resId: Int,
        color: ColorProvider? = null,
        textAlign: TextAlign = TextAlign.Start,
        fontStyle: FontStyle? = null,
        fontSize: TextDirection = TextDirection.Content,
        fontFamily: FontFamily = FontFamily.SansSerif,
        maxLines: Int = 1,
        selectable: Boolean = true,
        bold: Boolean = false,
        textShadowStyle: Shadow = Shadow(),
        tag: String? = null,
        animation: a_2? = null
    ) : this(
        null,
        resId,
        color,
        textAlign,
        fontStyle,
        fontSize,
        fontFamily,
        maxLines,
        selectable,
        bold,
        textShadowStyle,
        tag,
        animation
    )

    // Not stored; always null.
    val fontStyle: FontStyle? get() = null

    // Not stored; always null.
    val animation: a_2? get() = null

    init {
        // text OR resId should be provided, not null both.
        require(text != null || resId != 0)
    }
}
