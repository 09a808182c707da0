/*
 * Lays out the footer row of a quick poll: a one-line date range on the left, and a disclaimer
 * link and a share button on the right. Both tappable items report through the single PollEvent
 * callback passed in by the caller. The disclaimer sends PollDisclaimerClicked, and the share
 * button sends PollShareButtonClicked carrying the whole PollData, so whatever those actions lead
 * to is decided outside this code. The date text gets only the width left after the right-hand
 * group is measured, so a long range is cut short instead of pushing the buttons off the row.
 */
package com.samsung.android.app.spage.news.ui.poll

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.samsung.android.app.spage.DrawableResources
import com.samsung.android.app.spage.SpageStringIds
import com.samsung.android.app.spage.news.domain.common.entity.PollData
import com.samsung.android.app.spage.news.ui.compose.ScaleText
import com.samsung.android.app.spage.news.ui.compose.modifier.bounceClickable
import com.samsung.android.app.spage.news.ui.compose.oneui.SeslIconButtonWithTooltip
import com.samsung.android.app.spage.news.ui.compose.theme.appFontFamily
import com.samsung.android.app.spage.news.ui.poll.event.PollEvent
import com.samsung.android.app.spage.news.ui.poll.pollhistory.PollHistoryFormatter
import com.samsung.android.app.spage.news.ui.template.theme.TemplateTheme
import com.samsung.android.app.spage.news.ui.template.theme.pillShape
import com.samsung.android.app.spage.news.ui.template.theme.templateDimens

@Composable
internal fun QuickPollPeriodRow(
    pollData: PollData,
    modifier: Modifier = Modifier,
    onSectionEvent: (PollEvent) -> Unit,
) {
    // SpaceBetween pins the date to the start and the action group to the end, and any spare width
    // falls between them.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(start = 20.dp, end = 6.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // In a Row, weighted children are measured after unweighted ones, so the action group
        // claims its width first. With fill = false, a short date keeps its natural width instead
        // of stretching to fill what is left.
        QuickPollPeriod(
            modifier = Modifier.weight(1f, fill = false),
            startDate = pollData.startDateTime,
            endDate = pollData.endDateTime,
        )
        // wrapContentWidth keeps the group only as wide as its three children, and defaultMinSize
        // holds it at least 32dp tall even when they are shorter.
        Row(
            modifier = Modifier
                .wrapContentWidth()
                .defaultMinSize(minHeight = 32.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            QuickPollDisclaimer(onEvent = onSectionEvent)
            Spacer(modifier = Modifier.width(6.dp))
            QuickPollShareButton(pollData = pollData, onEvent = onSectionEvent)
        }
    }
}

@Composable
private fun QuickPollDisclaimer(
    onEvent: (PollEvent) -> Unit,
) {
    // mergeDescendants with Role.Button makes screen readers announce the icon and label as one
    // button. The clip comes before bounceClickable, so anything that modifier draws stays inside
    // pillShape. Because the padding comes after the click modifier, the 4dp inset on each side is
    // still part of the tappable area.
    Row(
        modifier = Modifier
            .heightIn(min = 24.dp)
            .clip(pillShape)
            .semantics(mergeDescendants = true) { role = Role.Button }
            .bounceClickable(
                onClick = {
                    onEvent(PollEvent.PollDisclaimerClicked)
                },
            )
            .padding(horizontal = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Decorative icon; hidden from accessibility services.
        Image(
            painter = painterResource(DrawableResources.ic_info),
            contentDescription = null,
            colorFilter = ColorFilter.tint(TemplateTheme.colors.contentColor.copy(0.6f)),
            modifier = Modifier
                .size(18.dp)
                .clearAndSetSemantics {},
        )
        Spacer(
            modifier = Modifier
                .width(2.dp),
        )
        // Since the icon's semantics are cleared, this underlined text is what gets merged into
        // the button's spoken label.
        ScaleText(
            text = stringResource(id = SpageStringIds.news_popup_disclaimer),
            modifier = Modifier
                .padding(vertical = 4.dp),
            color = TemplateTheme.colors.contentColor.copy(0.6f),
            fontFamily = FontFamily.appFontFamily,
            fontWeight = FontWeight.W600,
            textAlign = TextAlign.Start,
            textDecoration = TextDecoration.Underline,
            style = TextStyle().copy(fontSize = 12.sp),
        )
    }
}

@Composable
private fun QuickPollPeriod(
    modifier: Modifier = Modifier,
    startDate: String,
    endDate: String,
) {
    // Not wrapped in remember, so the range is formatted again on every recomposition. How both
    // strings are parsed and joined is up to PollHistoryFormatter.
    val formattedPeriod =
        PollHistoryFormatter.formatDateRange(startDate, endDate)

    // maxLines = 1 with Ellipsis, together with the weight from the caller, makes an over-long
    // range end in "…" rather than wrap.
    ScaleText(
        text = formattedPeriod,
        modifier = modifier
            .padding(vertical = 4.dp),
        color = TemplateTheme.colors.contentColor.copy(0.6f),
        fontSize = 12.sp,
        fontFamily = FontFamily.appFontFamily,
        fontWeight = FontWeight.W400,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
    )
}

@Composable
private fun QuickPollShareButton(
    pollData: PollData,
    onEvent: (PollEvent) -> Unit,
) {
    // The icon box is iconSize plus this value, then inset by half of it on every side. The drawn
    // glyph therefore stays at iconSize while the box grows by 12dp. For example, an iconSize of
    // 24dp gives a 36dp box with a 24dp glyph.
    val buttonPadding = 12.dp
    val tooltip = stringResource(SpageStringIds.news_gai_quick_poll_share)
    // The tooltip string is shown as the action hint. The inner Image clears its own semantics, so
    // the icon itself adds nothing for screen readers.
    SeslIconButtonWithTooltip(
        onClick = {
            onEvent(PollEvent.PollShareButtonClicked(pollData))
        },
        tooltipText = tooltip,
    ) {
        // Decorative icon; the button's tooltip describes the action.
        Image(
            painter = painterResource(DrawableResources.ic_share),
            contentDescription = null,
            colorFilter = ColorFilter.tint(TemplateTheme.colors.contentColor),
            modifier = Modifier
                .size(templateDimens.iconSize + buttonPadding)
                .padding(buttonPadding / 2)
                .clearAndSetSemantics {},
        )
    }
}
