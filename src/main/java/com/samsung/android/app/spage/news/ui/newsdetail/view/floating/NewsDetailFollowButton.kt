/*
 * Draws the follow pill in the news detail bottom bar, showing a round publisher logo followed by
 * the localized follow label. NewsDetailFollowButton logs a display event when the button enters
 * composition. It then builds a rounded, clickable container and lays out a spacer, Logo and
 * FollowText in a Row. A click goes to onFollowClicked, which asks the view model to follow the
 * publisher and then reports the click to three analytics loggers in turn. Logo uses a remote
 * image when a URL is present, and otherwise a letter tile built from the publisher name.
 */
package com.samsung.android.app.spage.news.ui.newsdetail.view.floating

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.background
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import coil3.request.transformations
import coil3.svg.SvgDecoder
import coil3.transform.CircleCropTransformation
import com.samsung.android.app.spage.SpageStringIds
import com.samsung.android.app.spage.ColorRes
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsEvent
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsItem
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsReporter
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsScreen3
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsScreen4
import com.samsung.android.app.spage.news.common.analytics.sa.SaEvent
import com.samsung.android.app.spage.news.common.analytics.sa.SaLogger
import com.samsung.android.app.spage.news.common.analytics.sa.SaParamKey
import com.samsung.android.app.spage.news.common.analytics.NewsEventLogger
import com.samsung.android.app.spage.news.ui.common.image.LetterTileDrawable
import com.samsung.android.app.spage.news.ui.compose.modifier.SeslClickableShape
import com.samsung.android.app.spage.news.ui.compose.modifier.seslClickable
import com.samsung.android.app.spage.news.ui.compose.theme.OneUiFont
import com.samsung.android.app.spage.news.ui.compose.util.toSp
import com.samsung.android.app.spage.news.ui.newsdetail.viewmodel.NewsDetailViewModel

/**
 * The follow button that comes with a circular logo and localized "Follow" text.
 * Props:
 *   - vm (NewsDetailViewModel): Decides whether the button is enabled and handles the click
 *   - logoUrl (String): The url of the logo icon
 *   - name (String): If the logo URL is missing, this property becomes the fallback logo
 */
@Composable
fun NewsDetailFollowButton(
    vm: NewsDetailViewModel,
    logoUrl: String?,
    name: String?,
) {

    // Keyed on Unit, this effect runs once each time the button enters composition, not on every
    // recomposition. If the bar removes and re-adds the button, the display event is logged again.
    LaunchedEffect(Unit) {
        SaLogger.log(AnalyticsScreen3.NEWS_DETAIL, SaEvent.NEWS_DETAIL_TOOLBAR_FOLLOW_DISPLAYED)
    }

    // The 6dp start padding comes before background, so it is a gap outside the pill. The clip
    // comes after background, so the click indication and the children are cut to the same shape.
    // A 22dp radius on a 32dp-high box is scaled down by Compose, which gives fully round ends.
    // The enabled check uses `!= true`, so a null follow state leaves the button clickable and
    // only a confirmed true disables it.
    val containerModifier =
        Modifier
            .wrapContentWidth()
            .height(32.dp)
            .padding(start = 6.dp)
            .background(
                color = NewsDetailBottomBarTheme.color.followButtonBg,
                shape = RoundedCornerShape(22.dp)
            )
            .clip(RoundedCornerShape(22.dp))
            .seslClickable(
                label = stringResource(SpageStringIds.follow),
                enabled = vm.isFollowedPublisher != true,
                role = Role.Button,
                clickableType = SeslClickableShape.Button,
                onSingleClick = { onFollowClicked(vm) }
            )

    // The width wraps the content. Inside the pill that is 4dp spacer + 24dp logo + 6dp + label
    // width + 12dp, so a 40dp label gives an 86dp pill.
    Row(
        modifier = containerModifier,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Spacer(modifier = Modifier.width(4.dp))
        Logo(logoUrl, name)
        FollowText()
    }
}

/**
 * The count is read after followPublisher() has been called; like the bar's other 8308 events it
 * is the number of times the toolbar has been shown.
 */
private fun onFollowClicked(vm: NewsDetailViewModel) {
    // The follow request is sent before any logging. The three logging calls that follow do not
    // feed back into it.
    vm.followPublisher()
    AnalyticsReporter.report(
        "NEWS",
        AnalyticsEvent.EVENT_8308_L2_TOOL_BAR_CLICK,
        AnalyticsItem(SaParamKey.TYPE, "follow"),
        AnalyticsItem(SaParamKey.COUNT, vm.toolbarVisibleCount)
    )

    SaLogger.log(AnalyticsScreen3.NEWS_DETAIL, SaEvent.NEWS_DETAIL_TOOLBAR_FOLLOW_CLICKED)

    // A null publisherId is passed as an empty string rather than skipping the call, so this event
    // is logged whether or not an id is known.
    NewsEventLogger.logPublisherFollow(
        location = AnalyticsScreen4.L2,
        publisherId = vm.publisherId ?: ""
    )
}

@Composable
private fun Logo(url: String?, name: String?) {
    // Both a null and an empty URL fall through to the letter tile.
    if (!url.isNullOrEmpty()) {
        // The clip bounds the drawn area to a circle, and CircleCropTransformation also crops the
        // loaded image itself.
        val logoModifier = Modifier.size(24.dp).clip(CircleShape)
        val context = LocalContext.current

        AsyncImage(
            model = ImageRequest.Builder(context)
                .data(url)
                .decoderFactory(SvgDecoder.Factory())
                .transformations(CircleCropTransformation())
                .build(),
            contentDescription = null,
            modifier = logoModifier
        )
    } else {
        // This branch has no clip. The tile is passed directly as the AsyncImage model, and a null
        // name becomes an empty string. Its colours are the not-followed resources whatever the
        // follow state is.
        val alternativeLogoModifier = Modifier.size(24.dp)

        // Without a logo URL, a drawable made from the name is shown instead.
        AsyncImage(
            model = LetterTileDrawable(
                LocalContext.current.resources,
                name ?: "",
                ColorRes.following_profile_not_followed_bg_color,
                ColorRes.following_profile_not_followed_tint_color
            ),
            contentDescription = null,
            modifier = alternativeLogoModifier
        )
    }
}

@Composable
private fun FollowText() {
    val textModifier =
        Modifier
            .wrapContentWidth()
            .padding(start = 6.dp, end = 12.dp)

    // This uses the same string resource as the container's clickable label, so the visible text
    // and the accessibility label match.
    Text(
        text = stringResource(SpageStringIds.follow),
        modifier = textModifier,
        color = NewsDetailBottomBarTheme.color.followTextColor,
        fontSize = 15.dp.toSp(),
        style = OneUiFont.sec600
    )
}
