package androidx.glance.oneui.template.component.glance

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import androidx.glance.GlanceModifier
import androidx.glance.LocalContext
import androidx.glance.oneui.template.TemplateTextData
import androidx.glance.oneui.template.layout.TextSize
import androidx.glance.oneui.template.layout.TextSizeUnit
import androidx.glance.oneui.template.utils.withAnimation
import androidx.glance.oneui.template.utils.withTestTag
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider

@Composable
fun GlanceText(
    data: TemplateTextData,
    textSize: TextSize,
    textColor: ColorProvider,
    modifier: GlanceModifier = GlanceModifier
) {
    val context = LocalContext.current
    // A non-zero mode is read as a float resource id and replaces value.
    val size = if (textSize.mode != 0) context.resources.getFloat(textSize.mode) else textSize.value
    // Glance sizes text in sp, so a dp size divides the user's font scale out. Above the font
    // scale limit (spacing, 0 for none) an sp size is frozen at the limit.
    val fontScale = context.resources.configuration.fontScale
    val fontSize = when {
        textSize.unit == TextSizeUnit.DP -> size / fontScale
        textSize.spacing == 0f || fontScale <= textSize.spacing -> size
        else -> size * textSize.spacing / fontScale
    }
    val textStyle = TextStyle(
        color = textColor,
        fontSize = fontSize.sp,
        fontWeight = textSize.decimals,
        fontStyle = data.fontStyle,
        textAlign = data.textAlign,
        fontFamily = data.fontFamily,
    )

    val describedModifier = modifier.withTestTag(data.tag).withAnimation(data.animation)
    // A nonzero resId takes precedence over text; if resId is 0 and text is null, no text is
    // emitted.
    if (data.resId != 0) {
        Text(context.getString(data.resId), describedModifier, textStyle, data.maxLines)
    } else if (data.text != null) {
        Text(data.text, describedModifier, textStyle, data.maxLines)
    }
}

@Composable
fun GlanceText(
    data: TemplateTextData,
    size: Float,
    decimals: Int,
    textColor: ColorProvider,
    modifier: GlanceModifier = GlanceModifier
) {
    // The size is built with the DP unit, so it ignores the font scale.
    GlanceText(
        data,
        TextSize(size, TextSizeUnit.DP, decimals),
        textColor,
        modifier
    )
}
