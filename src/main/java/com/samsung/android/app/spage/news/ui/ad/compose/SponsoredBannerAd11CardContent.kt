package com.samsung.android.app.spage.news.ui.ad.compose

import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.samsung.android.app.spage.news.common.ad.isAdDisplayable
import com.samsung.android.app.spage.news.ui.compose.ScaleText
import com.samsung.android.app.spage.news.ui.compose.modifier.bounceClickable
import com.samsung.android.mas.ads.NativeBannerAd

/**
 * A sponsored ad in a list slot (written from ListAdCard, its caller, in the list card's layout):
 * the ad's title and the sponsored label on the start side, its 1:1 banner on the end side. A tap
 * on the card reports [onClick] and is handed to the ad's view; a tap on the label reports
 * [onSponsoredClick].
 */
@Composable
fun SponsoredBannerAd11CardContent(
    ad: NativeBannerAd,
    modifier: Modifier,
    titleStyle: TextStyle,
    titleMaxLines: Int,
    labelStyle: TextStyle,
    backgroundColor: Color,
    imageShape: Shape,
    imageWidth: Dp,
    imageHeight: Dp,
    imagePadding: Dp,
    imageBorderColor: Color,
    adSection: String,
    onClick: () -> Unit,
    onSponsoredClick: () -> Unit,
) {
    // The ad SDK's view, once MultiTypeAdView has made it, so that a tap on the card reaches it.
    val bannerView = remember(ad) { arrayOfNulls<View>(1) }
    Row(
        modifier = modifier
            .fillMaxWidth()
            .bounceClickable {
                onClick()
                bannerView[0]?.callOnClick()
            }
            .background(backgroundColor)
            .padding(imagePadding),
        horizontalArrangement = Arrangement.spacedBy(imagePadding),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(modifier = Modifier.weight(1f)) {
            ScaleText(
                text = ad.title,
                overflow = TextOverflow.Ellipsis,
                maxLines = titleMaxLines,
                style = titleStyle,
            )
            AdTextAndInfoIcon(
                nativeAdInfo = ad,
                modifier = Modifier.bounceClickable { onSponsoredClick() },
                textStyle = labelStyle,
                textColor = labelStyle.color,
            )
        }
        if (ad.isAdDisplayable()) {
            MultiTypeAdView(
                nativeAd = ad,
                onClickAd = onClick,
                onAdViewUpdated = { bannerView[0] = it as? View },
                modifier = Modifier
                    .size(imageWidth, imageHeight)
                    .clip(imageShape)
                    .border(1.dp, imageBorderColor, imageShape),
                adType = adSection,
            )
        }
    }
}
