/*
 * Draws the bottom bar's more-options button, which opens NewsDetailMenu anchored to a 1dp Android
 * View placed inside the button. The anchor is kept in a plain local variable that the AndroidView
 * factory and update callbacks fill, and the click reads it when it happens. Width, icon size and
 * tint come from NewsDetailBottomBarTheme, and the ripple color follows the view model's
 * light-theme flag.
 */
package com.samsung.android.app.spage.news.ui.newsdetail.view.floating

import android.view.View
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.samsung.android.app.spage.DrawableResources
import com.samsung.android.app.spage.SpageStringIds
import com.samsung.android.app.spage.news.ui.compose.oneui.SeslIconButtonWithTooltip
import com.samsung.android.app.spage.news.ui.compose.theme.rippleColorOff
import com.samsung.android.app.spage.news.ui.compose.theme.rippleColorOn
import com.samsung.android.app.spage.news.ui.newsdetail.viewmodel.NewsDetailViewModel

@Composable
fun NewsDetailMenuButton(viewModel: NewsDetailViewModel) {
    // Not remembered, so it starts as null on each recomposition until AndroidView assigns it;
    // showMenu receives whatever it holds at click time.
    var view: View? = null
    val context = LocalContext.current
    // The width is the theme's buttonSize with full height, and 2dp padding on each side comes
    // after it, so a 48dp button leaves 44dp for the content.
    val modifier = NewsDetailBottomBarTheme.config.buttonSize.let {
        Modifier.width(it).fillMaxHeight()
    }.padding(horizontal = 2.dp)

    SeslIconButtonWithTooltip(
        onClick = { NewsDetailMenu(context, viewModel).showMenu(view) },
        modifier = modifier,
        tooltipText = context.getString(SpageStringIds.news_more_options),
        colorSeslRipple = if (viewModel.isLightTheme) {
            // Light themes get rippleColorOff and others rippleColorOn.
            rippleColorOff
        } else {
            rippleColorOn
        },
    ) {
        // 1dp view kept as the anchor passed to the menu
        AndroidView(
            factory = { context ->
                View(context).also { newView ->
                    view = newView
                }
            },
            modifier = Modifier.size(1.dp),
            update = { newView ->
                view = newView
            },
        )
        Image(
            painter = painterResource(id = DrawableResources.news_detail_drawer),
            contentDescription = "",
            modifier = Modifier.size(NewsDetailBottomBarTheme.config.iconSize),
            colorFilter = ColorFilter.tint(color = NewsDetailBottomBarTheme.color.iconTintColor),
        )
    }
}
