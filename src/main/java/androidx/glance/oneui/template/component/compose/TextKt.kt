/*
 * Renders TemplateTextData in a platform TextView hosted through AndroidView. Both ComposeText
 * overloads end in bindTextView, the second one first building a DP TextSize from a size and a
 * resource id. bindTextView delegates to applyTextData, which sets text, colour, alpha, size,
 * direction, appearance, alignment, line limit and shadow. The factory and the update block both
 * bind, so each recomposition reapplies every property to the same view.
 */
package androidx.glance.oneui.template.component.compose

import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.viewinterop.AndroidView
import androidx.glance.appwidget.R
import androidx.glance.oneui.template.TemplateTextData
import androidx.glance.oneui.template.layout.TextSize
import androidx.glance.oneui.template.layout.TextSizeUnit
import androidx.glance.oneui.template.utils.convert
import androidx.compose.ui.text.style.TextDirection

import androidx.glance.text.FontWeight
import androidx.glance.text.TextAlign
import androidx.glance.unit.ColorProvider

@Composable
fun ComposeText(
    textData: TemplateTextData,
    textSize: TextSize,
    textColor: ColorProvider,
    modifier: Modifier = Modifier,
) {
    // The ColorProvider is converted once per composition to a Compose Color, which applyTextData
    // turns into ARGB.
    val textColor = textColor.convert()
    AndroidView(
        factory = { context ->
            TextView(context).apply {
                bindTextView(this, textData, textSize, textColor)
            }
        },
        modifier = modifier,
        update = { textView ->
            bindTextView(textView, textData, textSize, textColor)
        },
    )
}

@Composable
fun ComposeText(
    textData: TemplateTextData,
    sizeDp: Float,
    sizeDpResId: Int,
    textColor: ColorProvider,
    modifier: Modifier = Modifier,
) {
    // A nonzero sizeDpResId becomes the TextSize mode and is read as a float resource in
    // applyTextData, taking precedence over sizeDp.
    ComposeText(
        textData,
        TextSize(sizeDp, TextSizeUnit.DP, sizeDpResId),
        textColor,
        modifier,
    )
}

fun bindTextView(
    textView: TextView,
    data: TemplateTextData,
    textSize: TextSize,
    textColor: Color,
) {
    textView.applyTextData(data, textSize, textColor)
}

/**
 * Start and End follow the text's direction, Left and Right map to the view's start and end, and
 * any other value falls back to text start.
 */
fun toTextAlignment(textAlignment: TextAlign): Int =
    when (textAlignment) {
        TextAlign.Start ->
            View.TEXT_ALIGNMENT_TEXT_START
        TextAlign.End -> View.TEXT_ALIGNMENT_TEXT_END
        TextAlign.Center -> View.TEXT_ALIGNMENT_CENTER
        TextAlign.Right -> View.TEXT_ALIGNMENT_VIEW_END
        TextAlign.Left -> View.TEXT_ALIGNMENT_VIEW_START
        else -> View.TEXT_ALIGNMENT_TEXT_START
    }

fun TextView.applyTextData(
    data: TemplateTextData,
    textSize: TextSize,
    textColor: Color,
) {
    when {
        // A nonzero resId wins over text; when neither is set, the view keeps whatever text it
        // already had.
        data.resId != 0 -> setText(data.resId)
        data.text != null -> text = data.text
    }
    setTextColor(textColor.toArgb())
    // Non-selectable text is drawn at 60% opacity.
    alpha = if (data.selectable) 1.0f else 0.60f
    when {
        // In every branch the base size is the float resource named by mode when mode is nonzero,
        // else value; DP sizes ignore the user's font scale.
        textSize.unit == TextSizeUnit.DP ->
            setTextSize(
                TypedValue.COMPLEX_UNIT_DIP,
                if (textSize.mode != 0) context.resources.getFloat(textSize.mode) else textSize.value,
            )

        // SP sizes follow font scale while spacing is 0 or the scale is at most spacing; for
        // example value 14 with spacing 1.3 gives 14sp at fontScale 1.0, but at fontScale 1.5 it
        // gives 14 × 1.3 = 18.2dp.
        textSize.spacing == 0F || context.resources.configuration.fontScale <= textSize.spacing ->
            setTextSize(
                TypedValue.COMPLEX_UNIT_SP,
                if (textSize.mode != 0) context.resources.getFloat(textSize.mode) else textSize.value,
            )

        // Above the font scale limit the size is scaled by the limit and fixed in dp.
        else ->
            setTextSize(
                TypedValue.COMPLEX_UNIT_DIP,
                (if (textSize.mode != 0) context.resources.getFloat(textSize.mode) else textSize.value) *
                    textSize.spacing,
            )
    }
    // Content direction uses the first strong character; any other value uses the locale's
    // direction.
    textDirection =
        if (data.fontSize == TextDirection.Content) {
            View.TEXT_DIRECTION_FIRST_STRONG
        } else {
            View.TEXT_DIRECTION_LOCALE
        }
    // The appearance is applied after colour and size, so any colour or size the chosen style
    // defines replaces those set above.
    setTextAppearance(
        when {
            // decimals picks the style: Normal and Bold map to their own styles, and any other
            // weight uses Medium.
            textSize.decimals == FontWeight.Normal -> R.style.Glance_AppWidget_TextAppearance_Normal
            textSize.decimals == FontWeight.Bold -> R.style.Glance_AppWidget_TextAppearance_Bold
            else -> R.style.Glance_AppWidget_TextAppearance_Medium
        },
    )
    textAlignment = toTextAlignment(data.textAlign)
    maxLines = data.maxLines
    // Text beyond maxLines is cut off with an ellipsis at the end.
    ellipsize = TextUtils.TruncateAt.END
    // The shadow is applied only when bold is set.
    if (data.bold) {
        // Blur radius, x and y offset and colour all come from textShadowStyle.
        setShadowLayer(
            data.textShadowStyle.blurRadius,
            data.textShadowStyle.offset.x,
            data.textShadowStyle.offset.y,
            data.textShadowStyle.color.toArgb(),
        )
    }
}
