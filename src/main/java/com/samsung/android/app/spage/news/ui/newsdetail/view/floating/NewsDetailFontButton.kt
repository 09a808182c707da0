/*
 * Draws the font-size icon button in the news detail bottom bar. The button width comes from the
 * bar theme config, its height fills the bar, and the icon is tinted with the bar's icon colour. A
 * tap forwards a FontSizeClicked event to the view model through sendEvent. No state is held here,
 * and any change to text size is left to whoever handles that event.
 */
package com.samsung.android.app.spage.news.ui.newsdetail.view.floating

import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.samsung.android.app.spage.DrawableResources
import com.samsung.android.app.spage.SpageStringIds
import com.samsung.android.app.spage.news.domain.newsdetail.entity.NewsDetailEvent
import com.samsung.android.app.spage.news.ui.compose.oneui.SeslIconButtonWithTooltip
import com.samsung.android.app.spage.news.ui.compose.theme.rippleColorOff
import com.samsung.android.app.spage.news.ui.compose.theme.rippleColorOn
import com.samsung.android.app.spage.news.ui.newsdetail.viewmodel.NewsDetailViewModel

@Composable
internal fun NewsDetailFontButton(vm: NewsDetailViewModel) {
    // The context resolves the tooltip text with getString at composition time, instead of
    // stringResource.
    val context = LocalContext.current
    // The ripple colour follows the bar's colour. The click stays enabled either way, unlike the
    // follow button.
    SeslIconButtonWithTooltip(
        onClick = { onFontSizeClicked(vm) },
        modifier = Modifier
            .width(NewsDetailBottomBarTheme.config.buttonSize)
            .fillMaxHeight()
            .padding(horizontal = 2.dp),
        tooltipText = context.getString(SpageStringIds.news_detail_font_size),
        colorSeslRipple = if (vm.isLightTheme) rippleColorOff else rippleColorOn,
    ) {
        Image(
            painter = painterResource(id = DrawableResources.news_detail_font_size),
            contentDescription = "",
            modifier = Modifier.size(NewsDetailBottomBarTheme.config.iconSize),
            colorFilter = ColorFilter.tint(color = NewsDetailBottomBarTheme.color.iconTintColor),
        )
    }
}

/**
 * The click only posts the event to the view model. Unlike the follow click, it does no analytics
 * logging here.
 */
private fun onFontSizeClicked(vm: NewsDetailViewModel) {
    vm.sendEvent(NewsDetailEvent.FontSizeClicked)
}
