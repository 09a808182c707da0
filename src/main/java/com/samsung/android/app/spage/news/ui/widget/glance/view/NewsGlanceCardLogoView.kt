package com.samsung.android.app.spage.news.ui.widget.glance.view

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.glance.GlanceModifier
import androidx.glance.ImageProvider
import androidx.glance.layout.height
import androidx.glance.layout.wrapContentWidth
import androidx.glance.oneui.template.TemplateTextData
import androidx.glance.oneui.template.component.TemplateText
import androidx.glance.text.FontWeight
import androidx.glance.unit.ColorProvider
import com.samsung.android.app.spage.ColorRes
import com.samsung.android.app.spage.news.ui.widget.glance.theme.NewsGlanceCardTheme

/**
 * Draws the logo from the bitmap if there is one, otherwise from text, then adds a spacer sized
 * from the theme config. When both are null, nothing is drawn.
 */
@Composable
fun NewsGlanceCardLogoView(
    bitmap: Bitmap?,
    text: String?,
    useDarkTheme: Boolean,
    logoImageDarkColorRes: Int = ColorRes.news_glance_logo_image_color_dark,
    logoImageLightColorRes: Int = ColorRes.news_glance_logo_image_color_light,
    logoTextDarkColorRes: Int = ColorRes.news_glance_logo_text_color_dark,
    logoTextLightColorRes: Int = ColorRes.news_glance_logo_text_color_light,
) {
    val config = NewsGlanceCardTheme.getConfig()
    if (bitmap != null) {
        // The Glance path uses only Glance modifiers and color providers; Glance has no alpha
        // modifier, so the logo is dimmed only in the Compose rendering.
        if (isGlance()) {
            val color = ColorProvider(if (useDarkTheme) logoImageDarkColorRes else logoImageLightColorRes)
            androidx.glance.Image(
                provider = ImageProvider(bitmap),
                contentDescription = text,
                modifier = GlanceModifier.wrapContentWidth().height(config.logoHeight),
                colorFilter = androidx.glance.ColorFilter.tint(color),
            )
            androidx.glance.layout.Spacer(GlanceModifier.height(config.logoBottomForImage))
        } else {
            val color = colorResource(if (useDarkTheme) logoImageDarkColorRes else logoImageLightColorRes)
            Image(
                bitmap = bitmap.asImageBitmap(),
                contentDescription = text,
                modifier = Modifier.wrapContentWidth().height(dimensionResource(config.logoHeight))
                    .alpha(getLogoAlpha(useDarkTheme)),
                colorFilter = ColorFilter.tint(color),
            )
            Spacer(Modifier.height(dimensionResource(config.logoBottomForImage)))
        }
    } else if (text != null) {
        val color = ColorProvider(if (useDarkTheme) logoTextDarkColorRes else logoTextLightColorRes)
        TemplateText(TemplateTextData(text, color, maxLines = 1), config.logoTextSize, FontWeight.Medium)
        if (isGlance()) {
            androidx.glance.layout.Spacer(GlanceModifier.height(config.logoBottomForText))
        } else {
            Spacer(Modifier.height(dimensionResource(config.logoBottomForText)))
        }
    }
}

/**
 * Full opacity in the dark theme and 0.7 in the light theme.
 */
fun getLogoAlpha(useDarkTheme: Boolean): Float = if (useDarkTheme) 1.0f else 0.7f
