/*
 * Draws an Olympic medal standings card from the first ranking table in a section item.
 * OlympicRanking finds the table, maps its rows to OlympicRankingItem, writes the screen ordinal
 * and a relative-time label onto it, and passes everything to OlympicRankingList.
 * OlympicRankingList wraps its content in OlympicTheme, which picks spacing from the screen width
 * and colors from dark mode and publishes them through two static composition locals read by the
 * private header, row, divider, flag and logo composables. Header and rows use the same fixed 27
 * dp column boxes and countSpace spacers, so the medal columns line up. The header, logo and row
 * children clear their own semantics, so a screen reader gets one description for the card and one
 * for each row.
 */
package com.samsung.android.app.spage.news.ui.template.compose

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.util.fastFirstOrNull
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import coil3.svg.SvgDecoder
import com.samsung.android.app.spage.R
import com.samsung.android.app.spage.common.ktx.primitives.toOrdinalString
import com.samsung.android.app.spage.common.util.DateFormatter
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsScreen
import com.samsung.android.app.spage.news.domain.common.entity.ContentGroupType
import com.samsung.android.app.spage.news.domain.common.entity.RankingTable
import com.samsung.android.app.spage.news.domain.common.entity.SectionItem
import com.samsung.android.app.spage.news.ui.compose.impression.impression
import com.samsung.android.app.spage.news.ui.compose.modifier.bounceClickable
import com.samsung.android.app.spage.news.ui.compose.theme.appFont
import com.samsung.android.app.spage.news.ui.compose.util.DebugText
import com.samsung.android.app.spage.news.ui.compose.util.dpToSp
import com.samsung.android.app.spage.news.ui.template.event.ItemEvent
import com.samsung.android.app.spage.news.ui.template.event.RankingEvent
import com.samsung.android.app.spage.news.ui.template.model.OlympicRankingItem
import com.samsung.android.app.spage.news.ui.template.theme.TemplateTheme
import com.samsung.android.app.spage.news.ui.template.theme.cardShape
import com.samsung.android.app.spage.news.ui.template.theme.templateColors
import com.samsung.android.app.spage.news.ui.template.theme.templateDimens

/**
 * Default spacing. It is the fallback value of localDimens and is also chosen for screen widths
 * from 360 to 480 dp inclusive.
 */
private val noSpacing = RankingDimens()

/**
 * Only its two padding values are read, and they are copied into the dimens built for screens
 * wider than 480 dp.
 */
private val largeDimens by lazy {
    RankingDimens(
        cardTopPadding = 14.dp,
        cardSidePadding = 20.dp,
    )
}

/**
 * Chosen for screens narrower than 360 dp.
 */
private val smallDimens by lazy {
    RankingDimens(
        cardSidePadding = 10.dp,
    )
}

/**
 * Static local, so composables read outside OlympicTheme get noSpacing rather than failing.
 */
private val localDimens = staticCompositionLocalOf { noSpacing }

/**
 * Light-theme colors, also the fallback value of localColors.
 */
private val noColors = RankingColors()
private val darkColors = RankingColors(
    Color(0xB33A3A3D),
    Color(0xFF252528),
    Color.Transparent,
)

/**
 * Receives darkColors or noColors from OlympicTheme. The divider, highlight and flagBorder values
 * are read from here.
 */
private val localColors = staticCompositionLocalOf { noColors }

@Composable
fun OlympicRanking(
    modifier: Modifier = Modifier,
    sectionItem: SectionItem,
    analyticsScreen: AnalyticsScreen = AnalyticsScreen.L1,
    onItemClick: ((Any) -> Unit)? = null,
) {
    // Resolved again whenever a new sectionItem is passed to the same call site. If no Ranking
    // group or no RankingTable exists, this is null and only DebugText is shown.
    val rankingTable = remember(sectionItem) {
        sectionItem.contentGroups
            ?.firstOrNull { it.groupType == ContentGroupType.Ranking }
            ?.contents
            ?.fastFirstOrNull { it is RankingTable } as RankingTable?
    }

    if (rankingTable == null) {
        DebugText { "error # ${sectionItem.sectionType}:${sectionItem.sectionName}" }
    } else {
        // Rebuilt only when the remembered table key changes, not on every recomposition.
        val countries = remember(rankingTable) {
            rankingTable.rankingList.map { OlympicRankingItem(it) }
        }
        // Not remembered, so the label is formatted again on each recomposition. A null update
        // time is passed as an empty string.
        val updatedAt = DateFormatter.toRelativeTime(rankingTable.updatedDateTime ?: "")
        // These writes go onto the table object itself. That same object is sent in DataLoaded and
        // RankingEventCardClicked, so receivers can read the screen ordinal and the label from it.
        rankingTable.selectedIndex = analyticsScreen.ordinal
        rankingTable.displayLabel = updatedAt

        Box(
            modifier = modifier
                .padding(
                    start = templateDimens().horizontalPadding,
                    end = templateDimens().horizontalPadding,
                )
                .impression(rankingTable) {
                    // The callback given to impression reports the loaded table through
                    // onItemClick. Nothing is sent when onItemClick is null.
                    onItemClick?.invoke(ItemEvent.DataLoaded(rankingTable))
                },
        ) {
            // showRankingDate is true only on the L1 screen. It decides whether the card is
            // clickable, not whether the date is drawn, because RankingLogo always draws the
            // label.
            OlympicRankingList(
                countryList = rankingTable,
                countries = countries,
                label = updatedAt,
                showRankingDate = analyticsScreen == AnalyticsScreen.L1,
                onClick = onItemClick,
            )
        }
    }
}

@Composable
fun OlympicRankingList(
    countryList: RankingTable,
    countries: List<OlympicRankingItem>,
    label: String,
    showRankingDate: Boolean,
    onClick: ((Any) -> Unit)?,
) = OlympicTheme {
    // Captured here because the semantics lambda below is not composable and needs a Context for
    // getString.
    val context = LocalContext.current
    val modifier = Modifier
        .fillMaxWidth()
        .wrapContentHeight()
        .clip(cardShape)
    // Only L1 cards get bounceClickable. A click sends RankingEventCardClicked carrying the whole
    // table.
    val isClickModifier = if (showRankingDate) {
        modifier.then(
            Modifier.bounceClickable(showRankingDate) {
                onClick?.invoke(RankingEvent.RankingEventCardClicked(countryList))
            },
        )
    } else {
        modifier.then(modifier)
    }
    // The background comes after clip and before padding, so it fills the rounded card including
    // its padded area. The card description joins the medal-standings string and the label with a
    // comma.
    Column(
        modifier = isClickModifier
            .semantics {
                contentDescription =
                    context.getString(R.string.olympic_ranking_medal_standings) + ", " + label
            }
            .background(TemplateTheme.colors.divider)
            .padding(
                top = localDimens.current.cardTopPadding,
                start = localDimens.current.cardSidePadding,
                end = localDimens.current.cardSidePadding,
            ),
    ) {
        RankingHeader()
        // A divider goes before each row except the first one and except additional countries. For
        // example, rows A, B and C with C additional get one divider, before B.
        countries.forEachIndexed { index, item ->
            if (index != 0 && !item.isAdditionalCountry) {
                RankingDivider()
            }

            RankingItem(item)
        }
        // Always the last child, whether or not a logo URL exists.
        RankingLogo(label, countryList.logoUrl)
    }
}

@Composable
fun OlympicTheme(content: @Composable () -> Unit) {
    // Keying remember on the width recomputes the dimens when the configuration width changes, for
    // example on rotation.
    val screenWidthDp = LocalConfiguration.current.screenWidthDp
    val dimens = remember(screenWidthDp) {
        when {
            screenWidthDp < 360 -> smallDimens
            // Wide screens scale the spacing with the screen width
            screenWidthDp > 480 -> RankingDimens(
                cardTopPadding = largeDimens.cardTopPadding,
                cardSidePadding = largeDimens.cardSidePadding,
            ).apply {
                // Column spacing grows with the width. For example, at 600 dp each of the three
                // spacers is 60 dp, and at 481 dp each is 48.1 dp.
                countSpace = (screenWidthDp * 0.1f).dp
            }

            else -> noSpacing
        }
    }
    // Follows the system dark setting, not the template theme.
    val colors = if (isSystemInDarkTheme()) darkColors else noColors
    // Everything in content, including the private composables below, reads these values through
    // localDimens and localColors.
    CompositionLocalProvider(
        localDimens provides dimens,
        localColors provides colors,
    ) {
        content()
    }
}

@Composable
fun RankingMedalCount(
    text: Int,
) {
    // The 27 dp width matches RankingHeaderMedal and RankingHeaderTotal, so each count sits under
    // its header column. Semantics are cleared because the row's merged description already reads
    // the count.
    Box(
        modifier = Modifier
            .width(27.dp)
            .wrapContentHeight()
            .clearAndSetSemantics {},
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = "$text",
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            textAlign = TextAlign.Center,
            style = TextStyle(
                color = templateColors().text,
                fontSize = dpToSp(15.dp),
                fontWeight = FontWeight.Normal,
                fontFamily = FontFamily.appFont,
            ),
        )
    }
}

@Composable
private fun RankingDivider() {
    // Inset by innerSidePadding, the same as the header and rows, so the line lines up with the
    // row content.
    HorizontalDivider(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = localDimens.current.innerSidePadding,
                end = localDimens.current.innerSidePadding,
            ),
        color = localColors.current.divider,
    )
}

@Composable
private fun RankingHeader() {
    // Semantics are cleared so the header is not read aloud. Row descriptions name each medal type
    // instead.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(
                start = localDimens.current.innerSidePadding,
                end = localDimens.current.innerSidePadding,
                bottom = 6.dp,
            )
            .clearAndSetSemantics {},
    ) {
        RankingHeaderName()
        // Column order gold, silver, bronze, total matches the order of RankingMedalCount calls in
        // RankingItem, with the same countSpace spacers in between.
        RankingHeaderMedal("G", Color(0xFFF1B955))
        Spacer(Modifier.width(localDimens.current.countSpace))
        RankingHeaderMedal("S", Color(0xFFA2A2A2))
        Spacer(Modifier.width(localDimens.current.countSpace))
        RankingHeaderMedal("B", Color(0xFFCD9C5E))
        Spacer(Modifier.width(localDimens.current.countSpace))
        RankingHeaderTotal()
    }
}

@Composable
fun RowScope.RankingHeaderName() {
    // weight(1f) takes whatever width the fixed medal columns leave, which matches the weighted
    // RankingItemCountry in each row.
    Text(
        text = stringResource(R.string.olympic_ranking_table_team),
        modifier = Modifier
            .weight(1f)
            .wrapContentHeight()
            .align(Alignment.CenterVertically),
        style = TextStyle(
            color = templateColors().subText,
            fontSize = dpToSp(14.dp),
            fontWeight = FontWeight.Bold,
            fontFamily = FontFamily.appFont,
        ),
    )
}

@Composable
fun RankingHeaderMedal(
    text: String,
    bgColor: Color,
) {
    Box(
        modifier = Modifier
            .width(27.dp)
            .wrapContentHeight(),
        contentAlignment = Alignment.Center,
    ) {
        // A 25 dp circle inside a 27 dp box. With font padding turned off, the letter is centered
        // on the glyph box within the circle.
        Text(
            text = text,
            modifier = Modifier
                .width(25.dp)
                .height(25.dp)
                .background(bgColor, CircleShape)
                .wrapContentHeight(Alignment.CenterVertically),
            textAlign = TextAlign.Center,
            style = TextStyle(
                color = Color(0xFFFFFFFF),
                fontSize = dpToSp(14.dp),
                fontWeight = FontWeight.Bold,
                fontFamily = FontFamily.appFont,
                platformStyle = PlatformTextStyle(includeFontPadding = false),
            ),
        )
    }
}

@Composable
fun RankingHeaderTotal() {
    Box(
        modifier = Modifier
            .width(27.dp)
            .wrapContentHeight(),
        contentAlignment = Alignment.Center,
    ) {
        // Same 27 dp box and 25 dp size as the medal badges, so it aligns over the total counts.
        Image(
            painter = painterResource(R.drawable.ranking_ic_total),
            contentDescription = "",
            modifier = Modifier
                .width(25.dp)
                .height(25.dp),
        )
    }
}

@Composable
private fun RankingItem(item: OlympicRankingItem) {
    // Additional countries get a rounded highlight background. RankingDivider is also skipped
    // before them.
    val bgModifier = if (item.isAdditionalCountry) {
        Modifier.background(localColors.current.highlight, RoundedCornerShape(6.dp))
    } else {
        Modifier
    }
    val context = LocalContext.current

    // The fixed 48 dp height keeps rows the same height whatever flag or text they contain.
    Row(
        modifier = bgModifier
            .fillMaxWidth()
            .height(48.dp)
            .semantics(mergeDescendants = true) {
                // The merged description is read instead of the children, which clear their own
                // semantics. The country name is spelled out one character at a time, so "KOR"
                // becomes "K O R".
                contentDescription = item.ranking.toOrdinalString() + ", " +
                    item.countryName.toCharArray().joinToString(" ") + ", " +
                    quantityText(context, R.plurals.olympic_gold_medals, item.goldCount) + ", " +
                    quantityText(context, R.plurals.olympic_silver_medals, item.silverCount) + ", " +
                    quantityText(context, R.plurals.olympic_bronze_medals, item.bronzeCount) + ", " +
                    context.getString(R.string.olympic_total_medal_count, item.totalCount)
            }
            .padding(
                start = localDimens.current.innerSidePadding,
                end = localDimens.current.innerSidePadding,
            ),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The Spacer widths here must stay equal to those in RankingHeader, or the counts drift
        // away from their header columns.
        RankingItemCountry(item.ranking, item.countryName, item.countryImage)
        RankingMedalCount(item.goldCount)
        Spacer(Modifier.width(localDimens.current.countSpace))
        RankingMedalCount(item.silverCount)
        Spacer(Modifier.width(localDimens.current.countSpace))
        RankingMedalCount(item.bronzeCount)
        Spacer(Modifier.width(localDimens.current.countSpace))
        RankingMedalCount(item.totalCount)
    }
}

@Composable
fun RowScope.RankingItemCountry(rank: Int, countryCode: String, countryImage: String?) {
    Row(
        modifier = Modifier
            .weight(1f)
            .wrapContentHeight()
            .clearAndSetSemantics {},
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The fixed 17 dp width with no wrapping keeps flags aligned across rows whatever the
        // rank's digit count.
        Text(
            text = rank.toString(),
            modifier = Modifier
                .width(17.dp)
                .wrapContentHeight(),
            textAlign = TextAlign.Center,
            softWrap = false,
            style = TextStyle(
                color = templateColors().text,
                fontSize = dpToSp(15.dp),
                fontWeight = FontWeight.Bold,
                fontFamily = FontFamily.appFont,
            ),
        )
        // Reuses cardSidePadding as the gap between rank and flag, so this gap changes with the
        // screen-width dimens.
        Spacer(Modifier.width(localDimens.current.cardSidePadding))
        CountryImage(countryImage)
        Spacer(Modifier.width(8.dp))
        Text(
            text = countryCode,
            modifier = Modifier
                .wrapContentWidth()
                .wrapContentHeight(),
            style = TextStyle(
                color = templateColors().text,
                fontSize = dpToSp(15.dp),
                fontWeight = FontWeight.Normal,
                fontFamily = FontFamily.appFont,
            ),
        )
    }
}

/**
 * quantity is passed twice: once to pick the plural form, and once as the format argument that
 * fills the number placeholder.
 */
fun quantityText(
    context: Context,
    pluralsId: Int,
    quantity: Int,
): String = context.resources.getQuantityString(pluralsId, quantity, quantity)

@Composable
private fun RankingLogo(showRankingDate: String, logo: String?) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(
                start = localDimens.current.innerSidePadding,
                top = 20.dp,
                end = localDimens.current.innerSidePadding,
                bottom = 20.dp,
            )
            .clearAndSetSemantics {},
    ) {
        Text(
            text = showRankingDate,
            modifier = Modifier
                .weight(1f)
                .align(Alignment.CenterVertically),
            style = TextStyle(
                color = templateColors().subText,
                fontSize = dpToSp(12.dp),
                fontWeight = FontWeight.Normal,
                fontFamily = FontFamily.appFont,
            ),
        )
        // With no logo URL, only the label is shown, and its weight(1f) takes the full row.
        if (logo != null) {
            // The SVG decoder factory is set on the request so that SVG logos can be decoded. The
            // logo has a fixed 22 dp height.
            AsyncImage(
                model = ImageRequest.Builder(LocalContext.current)
                    .data(logo)
                    .decoderFactory(SvgDecoder.Factory())
                    .build(),
                contentDescription = null,
                modifier = Modifier.height(22.dp),
                colorFilter = if (templateColors().iconTint != Color.Unspecified) {
                    ColorFilter.tint(templateColors().iconTint)
                } else {
                    null
                },
            )
        }
    }
}

@Composable
fun CountryImage(
    url: String?,
) {
    // A null URL draws a light gray box of the same 30 by 20 dp, so the rank and name positions do
    // not shift.
    if (url != null) {
        AsyncImage(
            model = ImageRequest.Builder(LocalContext.current)
                .data(url)
                .decoderFactory(SvgDecoder.Factory())
                .build(),
            contentDescription = null,
            modifier = Modifier
                .width(30.dp)
                .height(20.dp)
                .border(0.3.dp, localColors.current.flagBorder, RectangleShape),
        )
    } else {
        Box(
            modifier = Modifier
                .width(30.dp)
                .height(20.dp)
                .background(Color.LightGray),
        )
    }
}
