/*
 * Draws a row of equal-width shortcut cards for followed items and the card itself. Each card asks
 * the SectionColorSource for colours keyed by the item's image URL, starting from a light or dark
 * default palette. It paints a coloured strip holding the title and an optional add icon, and lays
 * the square logo image over the strip's start. Clicks and first impressions are not handled here;
 * they are passed out through onSectionEvent as ShortCutCardEvent.ShareSectionEvent and
 * SectionEvent.Impression.
 */
package com.samsung.android.app.spage.news.ui.today.view.compose

import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.samsung.android.app.spage.R
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.news.domain.common.entity.FollowingShortcutsData
import com.samsung.android.app.spage.news.ui.compose.ScaleText
import com.samsung.android.app.spage.news.ui.compose.image.ColorBackgroundTransformation
import com.samsung.android.app.spage.news.ui.compose.impression.impression
import com.samsung.android.app.spage.news.ui.compose.modifier.bounceClickable
import com.samsung.android.app.spage.news.ui.compose.theme.OneUiFont
import com.samsung.android.app.spage.news.ui.compose.util.NewsUiColor
import com.samsung.android.app.spage.news.ui.template.compose.CardImage
import com.samsung.android.app.spage.news.ui.template.event.SectionEvent
import com.samsung.android.app.spage.news.ui.template.event.UiEvent
import com.samsung.android.app.spage.news.ui.template.theme.templateDimens
import com.samsung.android.app.spage.news.ui.today.event.ShortCutCardEvent
import com.samsung.android.app.spage.news.ui.today.viewmodel.SectionColorSource

/**
 * Gives every vararg entry an equal share of a 54dp-high row. A null entry still takes its share,
 * so passing (a, null) makes card a half the row wide instead of the full width.
 */
@Composable
fun FollowingShortcutCardRow(
    vararg items: FollowingShortcutsData?,
    lazyState: LazyListState?,
    provider: SectionColorSource,
    onSectionEvent: (UiEvent) -> Unit,
) {
    // The 54dp height matches logoContainerSize in FollowingShortcutCard, so the logo fills the
    // card's height.
    Row(
        modifier = Modifier.height(54.dp),
        horizontalArrangement = Arrangement.spacedBy(templateDimens().cardSpacing),
        verticalAlignment = Alignment.Top
    ) {
        for (item in items) {
            // The weight of 1f splits the width left after cardSpacing evenly across the slots,
            // whether or not a slot has an item.
            Box(modifier = Modifier.fillMaxHeight().weight(1f)) {
                if (item == null) {
                    // Keeps the slot's width when there is no item
                    Box(Modifier.fillMaxWidth(1f))
                } else {
                    FollowingShortcutCard(
                        modifier = Modifier.fillMaxSize(),
                        item = item,
                        lazyState = lazyState,
                        provider = provider,
                        onSectionEvent = onSectionEvent,
                    )
                }
            }
        }
    }
}

@Composable
fun FollowingShortcutCard(
    modifier: Modifier = Modifier,
    item: FollowingShortcutsData,
    lazyState: LazyListState?,
    provider: SectionColorSource,
    containerColor: Color = Color.Transparent,
    onSectionEvent: (UiEvent) -> Unit
) {
    val isDarkTheme = isSystemInDarkTheme()
    // The provider gets the image URL and the default palette for the current theme.
    // collectAsState recomposes the card whenever the returned state emits new colours.
    val currentColor by provider.observeSectionColors(item.imageUrl, if (isDarkTheme) darkColors else lightColors).collectAsState()
    val bgColor = currentColor.bgColor
    val mainColor = currentColor.mainColor
    val logoContainerSize = 54.dp
    // 54 - 1 = 53dp of start padding, so the coloured strip begins 1dp under the logo's right edge
    // and no gap shows between them.
    val logoBorderSize = logoContainerSize - 1.dp
    // An empty URL means no logo is drawn and the strip starts at the card's left edge.
    val isImagePresent = item.imageUrl.isNotEmpty()

    // The row is emitted before the logo, so the logo is drawn on top of the strip's start.
    Box(
        modifier = modifier
            .bounceClickable(onClick = {
                Log.d("TemplateUi", LogUtils2.format("FollowingShortcutCard click [$item]", 0))
                onSectionEvent(ShortCutCardEvent.ShareSectionEvent(item))
            })
            .semantics(mergeDescendants = true) { role = Role.Button }
            .impression(item) { onSectionEvent(SectionEvent.Impression(item)) }
    ) {
        Row(
            modifier = Modifier
                .fillMaxSize()
                .height(logoContainerSize)
                // Leaves room for the logo drawn on top at the start
                .padding(start = if (!isImagePresent) 0.dp else logoBorderSize)
                .background(bgColor),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // With no logo, this 6dp plus the next 10dp puts the title 16dp from the edge. With a
            // logo, the title sits 10dp past it.
            if (!isImagePresent) {
                Spacer(Modifier.width(6.dp))
            }
            Spacer(Modifier.width(10.dp))
            BannerTitle(
                modifier = Modifier.weight(1f),
                title = item.itemTitle,
                color = mainColor,
            )
            Spacer(Modifier.width(4.dp))
            // The title's weight takes whatever width the icon leaves free.
            AddFollowingButton(isNotFollowing = !item.isFollowing, isFollowable = item.isFollowable, color = mainColor)
            Spacer(Modifier.width(8.dp))
        }
        if (isImagePresent) {
            CardImage(
                modifier = Modifier.size(logoContainerSize),
                imageUrl = item.imageUrl,
                contentScale = ContentScale.Crop,
                transformations = listOf(ColorBackgroundTransformation()),
            )
        }
    }
}

/**
 * These palettes are the per-theme defaults handed to observeSectionColors, chosen by
 * isSystemInDarkTheme.
 */
private val lightColors =
    NewsUiColor(Color(0xFFFFFFFF), Color(0xFF010102), Color(0), 0)
private val darkColors =
    NewsUiColor(Color(0xFF17171A), Color(0xFFFAFAFF), Color(0), 0)

@Composable
private fun AddFollowingButton(
    modifier: Modifier = Modifier,
    isNotFollowing: Boolean,
    isFollowable: Boolean,
    color: Color
) {
    // The icon appears only for an item that can be followed and is not followed yet. In every
    // other case nothing is emitted, and the 4dp and 8dp spacers still stay in place.
    if (isNotFollowing && isFollowable) {
        Icon(
            painter = painterResource(R.drawable.add_following),
            contentDescription = "add following",
            modifier = Modifier.size(templateDimens().iconSize),
            tint = color,
        )
    }
}

@Composable
private fun BannerTitle(
    modifier: Modifier = Modifier,
    title: String,
    color: Color,
) {
    // The title is held to two lines, with an ellipsis on overflow. The 10dp vertical padding
    // keeps it inside the 54dp card.
    ScaleText(
        text = title,
        modifier = modifier.padding(vertical = 10.dp),
        color = color,
        fontSize = 13.sp,
        overflow = TextOverflow.Ellipsis,
        maxLines = 2,
        style = OneUiFont.sec600,
        fontWeight = FontWeight.Medium
    )
}
