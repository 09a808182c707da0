/*
 * Draws the bottom bar's thumbs-up toggle, driven by the view model's isLikedFlow. The like state
 * picks the icon and adds an on or off word to the button's spoken description, and a click asks
 * the view model to store the opposite state. Size, tint and ripple follow
 * NewsDetailBottomBarTheme and the light-theme flag, as in the menu button.
 */
package com.samsung.android.app.spage.news.ui.newsdetail.view.floating

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.samsung.android.app.spage.DrawableResources
import com.samsung.android.app.spage.SpageStringIds
import com.samsung.android.app.spage.news.ui.compose.oneui.SeslIconButtonWithTooltip
import com.samsung.android.app.spage.news.ui.compose.theme.rippleColorOff
import com.samsung.android.app.spage.news.ui.compose.theme.rippleColorOn
import com.samsung.android.app.spage.news.ui.newsdetail.viewmodel.NewsDetailViewModel

@Composable
fun NewsDetailThumbsUpButton(viewModel: NewsDetailViewModel) {
    // Collection follows the lifecycle, so updates stop while the owner is below the started
    // state.
    val isLiked by viewModel.isLikedFlow.collectAsStateWithLifecycle()
    val context = LocalContext.current
    // Used only in the content description; when liked, it reads as the thumbs-up string, a comma,
    // then the "on" string.
    val onOffText = if (isLiked) {
        context.getString(SpageStringIds.on)
    } else {
        context.getString(SpageStringIds.off)
    }
    // Same sizing as the menu button: buttonSize wide, full height, 2dp inner padding per side.
    val modifier = NewsDetailBottomBarTheme.config.buttonSize.let {
        Modifier.width(it).fillMaxHeight()
    }.padding(horizontal = 2.dp)

    // The click only stores the new state. The liked state arrives back through isLikedFlow and is
    // never set here.
    SeslIconButtonWithTooltip(
        onClick = {
            if (isLiked) {
                viewModel.setThumbsUp(false)
            } else {
                viewModel.setThumbsUp(true)
            }
        },
        modifier = modifier,
        colorSeslRipple = if (viewModel.isLightTheme) {
            // Light themes get rippleColorOff and others rippleColorOn.
            rippleColorOff
        } else {
            rippleColorOn
        },
        tooltipText = context.getString(SpageStringIds.thumbs_up),
        contentDescription = "${context.getString(SpageStringIds.thumbs_up)}, $onOffText",
    ) {
        // Selected or unselected drawable by isLiked; the image has an empty description, so the
        // button's combined description is what gets spoken.
        Image(
            painter = if (isLiked) {
                painterResource(id = DrawableResources.thumbsup_selected)
            } else {
                painterResource(id = DrawableResources.thumbsup_unselected)
            },
            contentDescription = "",
            modifier = Modifier.size(NewsDetailBottomBarTheme.config.iconSize),
            colorFilter = ColorFilter.tint(color = NewsDetailBottomBarTheme.color.iconTintColor),
        )
    }
}
