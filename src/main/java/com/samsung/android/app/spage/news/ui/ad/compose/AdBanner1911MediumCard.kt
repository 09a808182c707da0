/*
 * Renders a native ad as a wide banner card, with a media area on the left and a title column on
 * the right holding the title, a button and optional ad info. The media composable reports its
 * underlying View through a callback, and the card keeps that View in remembered state. Taps on
 * the card or on the button are then replayed as a click on that View through
 * nativeAd.performClick. AdBanner1911MediumCard builds the row and chooses which media and title
 * parts appear. AdBannerTitleTextMedium lays out the title column and must be called inside a Row,
 * since it uses RowScope weight.
 */
package com.samsung.android.app.spage.news.ui.ad.compose

import android.view.View
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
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
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.material3.MaterialTheme
import com.samsung.android.app.spage.news.common.ad.getAdInfo
import com.samsung.android.app.spage.news.common.ad.getAdTitle
import com.samsung.android.app.spage.news.common.ad.isAdDisplayable
import com.samsung.android.app.spage.news.common.ad.performClick
import com.samsung.android.app.spage.news.ui.compose.ScaleText
import com.samsung.android.app.spage.news.ui.compose.modifier.singleClickable
import com.samsung.android.app.spage.news.ui.compose.oneui.OneUiButton
import com.samsung.android.mas.R
import com.samsung.android.mas.ads.NativeAd

/**
 * 1.91:1 미디어 영역과 타이틀 영역으로 구성된 배너 광고 카드
 *
 * @param nativeAd 표시할 광고 객체
 * @param modifier 카드 전체에 적용할 모디파이어
 * @param titleTextStyle 광고 제목 텍스트 스타일
 * @param headlineTextColor 카드 배경색
 * @param cardShape 카드 모서리 모양
 * @param cardBackgroundColor 미디어 영역 배경색
 * @param cardElevation 카드 비율 계산 값 (1.91 / cardElevation)
 * @param titleMaxLines 타이틀 최대 줄 수
 * @param mediaTag 미디어 뷰에 전달되는 문자열
 * @param onClickClose 미디어 뷰에 전달되는 콜백
 * @param onVideoEnd 미디어 뷰에 전달되는 콜백
 */
@Composable
fun AdBanner1911MediumCard(
    nativeAd: NativeAd,
    modifier: Modifier = Modifier,
    titleTextStyle: TextStyle = TextStyle(
        color = Color.Black,
        fontSize = 15.sp,
        fontWeight = FontWeight.SemiBold,
    ),
    headlineTextColor: Color = Color.Transparent,
    cardShape: RoundedCornerShape = RoundedCornerShape(12.dp),
    cardBackgroundColor: Color = Color(0xFFE4E4E4),
    cardElevation: Float = 0.5f,
    titleMaxLines: Int = 3,
    mediaTag: String = "",
    onClickClose: () -> Unit = {},
    onVideoEnd: () -> Unit = {},
    onCardClick: () -> Unit = {},
) {
    // 미디어 뷰가 생성되면 전달받아 보관
    var clickableView by remember { mutableStateOf<View?>(null) }

    // The row's aspect ratio is 1.91 divided by cardElevation. With the default 0.5 that gives
    // 3.82, so a card 382dp wide is 100dp tall.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .aspectRatio(1.91f / cardElevation)
            .clip(cardShape)
            .singleClickable {
                // onCardClick runs before the ad click is performed, so the caller's handler
                // always sees the tap first.
                onCardClick()
                // 카드 클릭 시 미디어 뷰의 클릭을 대신 수행
                nativeAd.performClick {
                    // clickableView stays null until MultiTypeAdView reports a View. In preview,
                    // or when the ad is not displayable, it is never set, and the safe call then
                    // does nothing.
                    clickableView?.callOnClick()
                }
            }
            .background(headlineTextColor),
    ) {
        // MediaView 영역
        val mediaAreaModifier = Modifier
            .fillMaxHeight()
            .background(cardBackgroundColor)
            .aspectRatio(1.91f, true)

        // LocalInspectionMode is true under Compose preview tooling, where a placeholder drawable
        // stands in for the live ad view. The media area fills the row height and is 1.91 times as
        // wide, for example 191dp wide at 100dp tall. If neither branch runs, no media is drawn
        // and the weighted title column takes the whole row.
        if (LocalInspectionMode.current) {
            // Preview에서는 placeholder 이미지 표시
            Image(
                painter = painterResource(com.samsung.android.app.spage.R.drawable.template_image1),
                contentDescription = null,
                modifier = mediaAreaModifier,
                contentScale = ContentScale.FillBounds,
            )
        } else if (nativeAd.isAdDisplayable()) {
            // onClickClose is handed to the media view as its onClickAd callback. Whatever object
            // the view reports is cast to View, and anything that is not a View is stored as null.
            MultiTypeAdView(
                nativeAd = nativeAd,
                onClickAd = onClickClose,
                onAdViewUpdated = { view -> clickableView = view as? View },
                modifier = mediaAreaModifier,
                screenName = mediaTag,
                adType = "Banner_1911",
            )
        }

        // 타이틀 영역
        val nativeTitle = nativeAd.getAdTitle()
        // Without a title the row holds only the media area, and neither the button nor the ad
        // info is shown.
        if (nativeTitle != null) {
            AdBannerTitleTextMedium(
                nativeTitle,
                titleTextStyle,
                nativeAd,
                titleMaxLines,
            ) {
                // The button replays the ad click the same way the card does, but it does not call
                // onCardClick.
                nativeAd.performClick {
                    clickableView?.callOnClick()
                }
            }
        }
    }
}

/**
 * Declared on RowScope so the column can use weight(1f), which takes the width left after the
 * media area.
 */
@Composable
fun RowScope.AdBannerTitleTextMedium(
    title: String,
    textStyle: TextStyle,
    nativeAd: NativeAd,
    maxLines: Int,
    onClick: () -> Unit,
) {
    Column(
        modifier = Modifier
            .weight(1f)
            .padding(start = 20.dp, top = 15.dp, end = 20.dp, bottom = 7.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        ScaleText(
            text = title,
            modifier = Modifier.fillMaxWidth(),
            overflow = TextOverflow.Ellipsis,
            maxLines = maxLines,
            style = textStyle,
        )

        // Filling the remaining height with Bottom arrangement pushes the button and the ad info
        // to the card's lower edge, while the title stays at the top.
        Column(
            modifier = Modifier.fillMaxHeight(),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.Start,
        ) {
            // The button is as wide as the column and at least 32dp tall. Its label reuses the
            // title's text color, so both follow titleTextStyle.
            OneUiButton(
                onClick,
                Modifier
                    .fillMaxWidth()
                    .defaultMinSize(Dp.Unspecified, 32.dp),
                contentPadding = PaddingValues(16.dp, 7.dp, 16.dp, 7.dp),
            ) {
                // The view_more string is read from the ad library's R, not the app's.
                val text = stringResource(R.string.view_more)
                val style = MaterialTheme.typography.labelLarge.copy(fontSize = 13.sp)

                ScaleText(
                    text = text,
                    color = textStyle.color,
                    style = style,
                )
            }

            val nativeAdInfo = nativeAd.getAdInfo()
            // The ad info row appears only when getAdInfo returns a non-null value.
            if (nativeAdInfo != null) {
                AdTextAndInfoIcon(nativeAdInfo)
            }
        }
    }
}
