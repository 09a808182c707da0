/*
 * Renders a sponsored native banner ad as a rounded card with a 4:3 ad media area on top, the ad
 * title below it, and a sponsored label with an info icon at the bottom. A tap anywhere on the
 * card is forwarded to the SDK view that MultiTypeAdView reports through onAdViewUpdated. Until
 * that view has been stored, card taps do nothing. Impressions are reported by the impression
 * modifier on the outer Box. In inspection mode a local drawable is drawn instead of the SDK view.
 */
package com.samsung.android.app.spage.news.ui.ad.compose

import android.view.View
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.samsung.android.app.spage.R
import com.samsung.android.app.spage.news.common.ad.isAdDisplayable
import com.samsung.android.app.spage.news.ui.compose.ScaleText
import com.samsung.android.app.spage.news.ui.compose.impression.impression
import com.samsung.android.app.spage.news.ui.compose.modifier.bounceClickable
import com.samsung.android.mas.ads.NativeBannerAd

/**
 * onClick goes only to MultiTypeAdView and onSponsoredClick only to the label, so a tap on the
 * label runs its own handler.
 */
@Composable
fun SponsoredAdBanner43TileCard(
    nativeBannerAd: NativeBannerAd,
    modifier: Modifier = Modifier,
    titleStyle: TextStyle = TextStyle(color = Color.Black, fontSize = 15.sp, fontWeight = FontWeight.SemiBold),
    maxTitleLines: Int = 5,
    infoStyle: TextStyle = TextStyle(fontSize = 12.sp, fontWeight = FontWeight.Light, letterSpacing = 0.sp),
    backgroundColor: Color = Color.Transparent,
    shape: RoundedCornerShape = RoundedCornerShape(12.dp),
    horizontalPadding: Dp = 16.dp,
    imageBackground: Color = Color(0xFFE4E4E4),
    contentDescription: String = "",
    onImpression: () -> Unit = {},
    onClick: () -> Unit = {},
    onSponsoredClick: () -> Unit = {},
) {
    // Keeps the ad SDK view so that clicks on the whole card can be forwarded to it.
    var bannerView by remember { mutableStateOf<View?>(null) }

    // clip comes before background, so the background is painted inside the rounded shape.
    val clickModifier =
        modifier
            .fillMaxWidth()
            .clip(shape)
            .bounceClickable {
                // When onAdViewUpdated has stored no View, bannerView is null and the tap has no
                // effect.
                bannerView?.callOnClick()
            }
            .background(backgroundColor)

    // onImpression is wrapped in a lambda, so it is called without taking anything the impression
    // callback supplies.
    Box(modifier = clickModifier.impression(nativeBannerAd, onItemImpressed = { onImpression() })) {
        Column {
            // fillMaxSize takes the full width, and aspectRatio then sets the height to three
            // quarters of it. For example, a 320dp-wide card gets a 240dp image area.
            val imageModifier =
                Modifier
                    .fillMaxSize()
                    .background(imageBackground)
                    .aspectRatio(4f / 3f)

            if (LocalInspectionMode.current) {
                // Render a placeholder image instead of the SDK view in the preview.
                Image(
                    painter = painterResource(R.drawable.template_image1),
                    contentDescription = null,
                    modifier = imageModifier,
                    contentScale = ContentScale.FillBounds
                )
            } else if (nativeBannerAd.isAdDisplayable()) {
                // The safe cast stores null when the reported object is not a View, which turns
                // card-wide clicks off again.
                MultiTypeAdView(
                    nativeAd = nativeBannerAd,
                    onClickAd = onClick,
                    onAdViewUpdated = { initialized ->
                        bannerView = initialized as? View
                    },
                    modifier = imageModifier.semantics { this.contentDescription = contentDescription },
                    adType = "Sponsored_43"
                )
            }

            // The 12dp top padding on an empty Spacer gives a fixed 12dp gap above the title.
            Spacer(Modifier.padding(top = 12.dp))

            val title = nativeBannerAd.title
            // With the default of 5 lines, longer titles are cut off with an ellipsis after the
            // fifth line.
            ScaleText(
                text = title,
                modifier = Modifier.padding(start = horizontalPadding, end = horizontalPadding),
                overflow = TextOverflow.Ellipsis,
                maxLines = maxTitleLines,
                style = titleStyle
            )

            // The 7dp bottom padding keeps the label off the card's lower edge.
            Row(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(start = horizontalPadding, end = horizontalPadding, bottom = 7.dp),
                verticalAlignment = Alignment.Bottom
            ) {
                // The default infoStyle sets no color, so Color.Unspecified is passed as textColor
                // unless the caller supplies a style with a color.
                AdTextAndInfoIcon(
                    nativeAdInfo = nativeBannerAd,
                    modifier = Modifier.bounceClickable(onClick = onSponsoredClick),
                    textStyle = infoStyle,
                    textColor = infoStyle.color
                )
            }
        }
    }
}
