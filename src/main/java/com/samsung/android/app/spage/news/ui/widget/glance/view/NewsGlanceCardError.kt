/*
 * Draws the card's error state as a full-size, clickable column holding an icon, a gap and a
 * message, all sized from the theme config and chosen by the error item's code. A click broadcasts
 * an intent to the card receiver, and the intent's action type comes from that same code, so the
 * code decides both what is shown and what the click asks for.
 */
package com.samsung.android.app.spage.news.ui.widget.glance.view

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.glance.GlanceModifier
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.LocalContext
import androidx.glance.action.clickable
import androidx.glance.background
import androidx.glance.layout.Alignment
import androidx.glance.layout.Column
import androidx.glance.layout.Spacer
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.height
import androidx.glance.layout.padding
import androidx.glance.layout.size
import androidx.glance.oneui.template.TemplateTextData
import androidx.glance.oneui.template.component.TemplateText
import androidx.glance.text.FontWeight
import androidx.glance.text.FontFamily
import androidx.glance.unit.ColorProvider
import com.samsung.android.app.spage.R
import com.samsung.android.app.spage.news.domain.widget.domain.NewsWidgetErrorItem
import com.samsung.android.app.spage.news.ui.widget.NewsWidgetReceiverCard
import com.samsung.android.app.spage.news.ui.widget.common.NewsWidgetErrorResolver
import com.samsung.android.app.spage.news.ui.widget.glance.theme.NewsGlanceCardTheme

@Composable
internal fun NewsGlanceCardError(item: NewsWidgetErrorItem) {
    val context = LocalContext.current
    Column(
        modifier = GlanceModifier
            .fillMaxSize()
            .background(
                ColorProvider(R.color.news_glance_error_background_color_card)
            )
            .padding(horizontal = NewsGlanceCardTheme.getConfig().errorTitlePaddingHorizontal)
            .clickable {
                // The context is taken at composition time, and each click sends a new intent
                // built from the item's code.
                context.sendBroadcast(createClickIntent(context, item.code))
            },
        verticalAlignment = Alignment.CenterVertically,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {

        Image(
            provider = ImageProvider(NewsWidgetErrorResolver.getErrorTitleResId(item.code)),
            contentDescription = "",
            modifier = GlanceModifier.size(NewsGlanceCardTheme.getConfig().errorIconSize),
        )

        Spacer(modifier = GlanceModifier.height(NewsGlanceCardTheme.getConfig().errorIconMarginBottom))

        // The message may wrap to five lines; the title instead takes its line limit from the
        // config.
        TemplateText(
            data = TemplateTextData(
                resId = NewsWidgetErrorResolver.getErrorMessageResId(item.code),
                color = ColorProvider(
                    R.color.news_glance_error_title_color
                ),
                fontFamily = FontFamily.SansSerif,
                maxLines = 5,
            ),
            textSize = NewsGlanceCardTheme.getConfig().errorTitleSize,
            fontWeight = FontWeight.Normal,
        )
    }
}

internal fun createClickIntent(context: Context, type: Int): Intent {
    // Maps the error code to an action type: 3 gives action.DISABLE, 5 gives
    // action.GO_TO_SETTINGS, and any other code, including an unknown one, falls back to
    // action.REFRESH.
    val actionType = when (type) {
        3 -> "action.DISABLE"
        5 -> "action.GO_TO_SETTINGS"

        else -> "action.REFRESH"
    }

    val intent = Intent(context, NewsWidgetReceiverCard::class.java).apply {
        action = "com.samsung.android.app.spage.widget.action.CLICK"
        // toUri runs before the extras are added, so the data URI holds only the component and
        // action set so far.
        data = Uri.parse(toUri(Intent.URI_INTENT_SCHEME))
        putExtra("action.TYPE", actionType)
        // The raw code is sent as well, so the receiver gets both the mapped action and the
        // original code; for example, code 7 arrives as action.REFRESH with param.FROM 7.
        putExtra("param.FROM", type)
    }
    return intent
}
