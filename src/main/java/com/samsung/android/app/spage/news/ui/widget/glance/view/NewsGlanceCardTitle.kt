/*
 * Draws a card title in a light or dark color, taking its size, weight and default line limit from
 * the theme config, and adds a gap below it. The gap is a Glance spacer when isGlance() is true
 * and a Compose spacer otherwise, so the same title works in either UI tree.
 */
package com.samsung.android.app.spage.news.ui.widget.glance.view

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.glance.GlanceModifier
import androidx.glance.layout.Spacer
import androidx.glance.layout.height
import androidx.glance.oneui.template.TemplateTextData
import androidx.glance.oneui.template.component.TemplateText
import androidx.glance.unit.ColorProvider
import com.samsung.android.app.spage.R
import com.samsung.android.app.spage.news.ui.widget.glance.theme.NewsGlanceCardTheme

@Composable
internal fun NewsGlanceCardTitle(
    title: String,
    isDark: Boolean,
    darkColorResId: Int = R.color.news_glance_title_color_dark,
    lightColorResId: Int = R.color.news_glance_title_color_light,
    maxLines: Int = NewsGlanceCardTheme.getConfig().titleMaxLines,
) {
    // isDark only chooses between the two resource ids, and the caller can override either color.
    val color = if (isDark) ColorProvider(darkColorResId)
    else ColorProvider(lightColorResId)
    TemplateText(
        data = TemplateTextData(
            text = title,
            color = color,
            maxLines = maxLines,
        ),
        textSize = NewsGlanceCardTheme.getConfig().titleTextSize,
        fontWeight = NewsGlanceCardTheme.getConfig().titleFontWeight,
    )
    if (isGlance()) {
        Spacer(modifier = GlanceModifier.height(NewsGlanceCardTheme.getConfig().titleMarginBottom))
    } else {
        Spacer(
            modifier = Modifier.height(
                dimensionResource(NewsGlanceCardTheme.getConfig().titleMarginBottom)
            )
        )
    }
}
