/*
 * Renders a tappable, rounded banner card from a BannerData: a gradient backdrop with the
 * starPatternBackground modifier on top, a one-line bold title with a trailing icon, and up to two
 * lines of description. Taps and visibility are reported only through onSectionEvent. A tap sends
 * BannerEvent.BannerCardClicked, and the impression modifier's callback sends
 * ItemEvent.DataLoaded, both carrying the same bannerData. Corner radius, padding, icon size and
 * the secondary text color come from the template theme getters, while the gradient colors and
 * font sizes are fixed here.
 */
package com.samsung.android.app.spage.news.ui.today.view.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.samsung.android.app.spage.R
import com.samsung.android.app.spage.news.domain.common.entity.BannerData
import com.samsung.android.app.spage.news.ui.compose.ScaleText
import com.samsung.android.app.spage.news.ui.compose.impression.impression
import com.samsung.android.app.spage.news.ui.compose.modifier.bounceClickable
import com.samsung.android.app.spage.news.ui.compose.modifier.starPatternBackground
import com.samsung.android.app.spage.news.ui.compose.theme.appFontFamily
import com.samsung.android.app.spage.news.ui.template.event.BannerEvent
import com.samsung.android.app.spage.news.ui.template.event.ItemEvent
import com.samsung.android.app.spage.news.ui.template.event.UiEvent
import com.samsung.android.app.spage.news.ui.template.theme.getTemplateColors
import com.samsung.android.app.spage.news.ui.template.theme.getTemplateDimens

@Composable
fun ElectionBannerCard(
    modifier: Modifier = Modifier,
    bannerData: BannerData,
    onSectionEvent: (UiEvent) -> Unit
) {
    // The caller's modifier comes first, so any size or outer padding it sets lies outside the
    // clip. Clip is applied before bounceClickable and the backgrounds, so the click effect and
    // the gradient are cut to the rounded corners. Padding comes after both backgrounds, so they
    // fill the whole card and only the text and icon are inset.
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(getTemplateDimens().cardCornerRadius))
            .bounceClickable { onSectionEvent(BannerEvent.BannerCardClicked(bannerData)) }
            // Two-color banner gradient
            .background(
                Brush.horizontalGradient(listOf(Color(0xFF122F5D), Color(0xFFAD1940)))
            )
            .starPatternBackground()
            .padding(getTemplateDimens().cardPadding)
            .impression(
                data = bannerData,
                onItemImpressed = { onSectionEvent(ItemEvent.DataLoaded(bannerData)) }
            )
    ) {

        Column {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier
                    .wrapContentHeight()
                    .fillMaxWidth()
            ) {
                // The weight makes the title take only the width left after the 12dp spacer and
                // the icon. For example, in a 300dp row with a 24dp icon the title gets 264dp. A
                // long title is therefore ellipsized on its single line instead of pushing the
                // icon out of the row.
                ScaleText(
                    text = bannerData.title,
                    modifier = Modifier.weight(1f),
                    color = Color.White,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = TextStyle(
                        fontFamily = FontFamily.appFontFamily,
                        fontWeight = FontWeight.Bold,
                        fontSize = 20.sp,
                        letterSpacing = 0.sp
                    )
                )
                Spacer(Modifier.width(12.dp))
                // The padding is applied after size, so it shrinks the drawn glyph inside the
                // fixed box; a 24dp iconSize would paint a 16dp image. The null contentDescription
                // marks the icon as decorative for accessibility.
                Icon(
                    painter = painterResource(R.drawable.ic_back_light),
                    contentDescription = null,
                    modifier = Modifier
                        .size(getTemplateDimens().iconSize)
                        .padding(4.dp),
                    tint = getTemplateColors().subContentColor
                )
            }
            Spacer(Modifier.height(8.dp))
            // The description uses the theme's secondary color instead of white. Two lines at a
            // 19sp line height cap its text block at about 38sp, with overflow ellipsized.
            ScaleText(
                text = bannerData.description,
                color = getTemplateColors().subContentColor,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = TextStyle(
                    fontFamily = FontFamily.appFontFamily,
                    fontWeight = FontWeight.Normal,
                    fontSize = 14.sp,
                    letterSpacing = 0.sp,
                    lineHeight = 19.sp
                )
            )

        }
    }

}
