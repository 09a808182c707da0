/*
 * Draws a compact native ad card: a media area at a 1.91:1 ratio, an optional ad-info overlay at
 * its bottom-left, and a title row with a "view more" button. When MultiTypeAdView reports its
 * view, the card stores it in a shared Ref. A tap on the card or on the button goes to
 * NativeAd.performClick, with a callback that fires callOnClick on that stored view. Only a tap on
 * the whole card also notifies the caller through onCardClick.
 */
package com.samsung.android.app.spage.news.ui.ad.compose

import android.view.View
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.samsung.android.app.spage.news.common.ad.getAdInfo
import com.samsung.android.app.spage.news.common.ad.getAdTitle
import com.samsung.android.app.spage.news.common.ad.isAdDisplayable
import com.samsung.android.app.spage.news.common.ad.performClick
import com.samsung.android.app.spage.news.ui.compose.ScaleText
import com.samsung.android.app.spage.news.ui.compose.modifier.singleClickable
import com.samsung.android.app.spage.news.ui.compose.oneui.OneUiButton
import androidx.compose.material3.MaterialTheme
import com.samsung.android.mas.R
import com.samsung.android.mas.ads.NativeAd
import kotlin.jvm.internal.Ref

@Composable
fun AdBanner1911CompactCard(
    nativeAd: NativeAd,
    modifier: Modifier = Modifier,
    headlineStyle: TextStyle = TextStyle(fontSize = 15.sp, fontWeight = FontWeight.SemiBold),
    backgroundColor: Color = Color.Transparent,
    shape: RoundedCornerShape = RoundedCornerShape(12.dp),
    adMediaBackgroundColor: Color = Color(0xFFE4E4E4),
    placeHolder: String = "",
    onImpression: () -> Unit = {},
    onLoadFailed: () -> Unit = {},
    onCardClick: () -> Unit = {},
) {
    // Holds the ad view so that clicks on the card can be forwarded to it
    val cardView = remember { Ref.ObjectRef<View?>() }

    // The first call runs the caller's callback. The second call uses named arguments and reaches
    // the private onCardClick below, which sends the click through the ad SDK.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(shape = shape)
            .singleClickable(onSingleClick = {
                onCardClick.invoke()
                onCardClick(
                    nativeAd = nativeAd,
                    cardView = cardView,
                )
            })
            .background(backgroundColor)
    ) {
        // The preview image and the live ad view share this modifier so both fill the same area.
        // For example, a 382dp-wide card gets a media area 200dp tall.
        val areaModifier =
            Modifier
                .fillMaxWidth()
                .background(adMediaBackgroundColor)
                .aspectRatio(1.91f)
        // The Box has no size of its own, so it takes the size of the media child. If neither
        // branch below draws anything, only the overlay, if any, gives it height.
        Box(
            modifier = Modifier,
            contentAlignment = Alignment.BottomStart
        ) {
            // In Compose previews no real ad can load, so a bundled template image fills the media
            // area instead.
            if (LocalInspectionMode.current) {
                Image(
                    painter = painterResource(com.samsung.android.app.spage.R.drawable.template_image1),
                    contentDescription = null,
                    modifier = areaModifier,
                    contentScale = ContentScale.FillBounds
                )
            } else if (nativeAd.isAdDisplayable()) {
                // onClickAd is left empty because the card handles clicks itself. If the reported
                // object is not a View, the Ref becomes null and later callOnClick calls do
                // nothing.
                MultiTypeAdView(
                    nativeAd = nativeAd,
                    onClickAd = {},
                    onAdViewUpdated = { view -> cardView.element = view as? View },
                    modifier = areaModifier,
                    onVisible = onImpression,
                    screenName = placeHolder,
                    adType = "Banner_1911"
                )
            }

            // The overlay is drawn only when both checks pass: the response type equals 2 and
            // getAdInfo returns a non-null value.
            if (nativeAd.responseAdType == 2) {
                val adInfo = nativeAd.getAdInfo()
                if (adInfo != null) {
                    AdTextAndInfoIcon(
                        nativeAdInfo = adInfo,
                        modifier = Modifier.padding(
                            start = 20.dp,
                            top = 0.dp,
                            end = 0.dp,
                            bottom = 4.dp
                        ),
                    )
                }
            }
        }

        // The title row, and with it the button, is left out when the ad has no title.
        nativeAd.getAdTitle()?.let { headline ->
            AdBannerTitleTextArea(
                text = headline,
                style = headlineStyle,
                onClick = { onTitleClick(nativeAd, cardView) }
            )
        }
    }
}

@Composable
fun AdBannerTitleTextArea(
    text: String,
    style: TextStyle,
    onClick: () -> Unit
) {
    // The row puts the title text and the button side by side, with 20dp side padding and 15dp
    // vertical padding.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(start = 20.dp, top = 15.dp, end = 20.dp, bottom = 15.dp),
        verticalAlignment = Alignment.Top
    ) {
        // Weight 1 gives the text all the width the button does not use. Long titles wrap to at
        // most 5 lines, then end with an ellipsis.
        ScaleText(
            text = text,
            style = style,
            modifier = Modifier
                .padding(end = 20.dp)
                .weight(1.0f),
            overflow = TextOverflow.Ellipsis,
            maxLines = 5
        )
        // A 1dp minimum width lets the button shrink to fit its label, while its minimum height
        // stays at 32dp.
        OneUiButton(
            onClick = onClick,
            modifier = Modifier.defaultMinSize(minWidth = 1.dp, minHeight = 32.dp),
            contentPadding = PaddingValues(start = 16.dp, top = 7.dp, end = 16.dp, bottom = 7.dp)
        ) {
            // The button label takes the headline's colour, so it matches whatever style the
            // caller passes in.
            ScaleText(
                text = stringResource(R.string.view_more),
                color = style.color,
                style = MaterialTheme.typography.labelLarge.copy(
                    fontSize = 13.sp
                ),
            )

        }
    }
}

private fun onCardClick(
    nativeAd: NativeAd,
    cardView: Ref.ObjectRef<View?>,
) {
    nativeAd.performClick {
        clickCardView(cardView)
    }
}

/**
 * When no ad view has been stored yet, this does nothing.
 */
private fun clickCardView(cardViewRef: Ref.ObjectRef<View?>) {
    cardViewRef.element?.callOnClick()
}

/**
 * Works like onCardClick but does not invoke the caller's onCardClick callback, so a tap on the
 * button is not reported to the caller.
 */
private fun onTitleClick(
    nativeAd: NativeAd,
    cardViewRef: Ref.ObjectRef<View?>,
) {
    nativeAd.performClick {
        cardViewRef.element?.callOnClick()
    }
}
