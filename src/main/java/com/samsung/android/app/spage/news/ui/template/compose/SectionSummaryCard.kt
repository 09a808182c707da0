package com.samsung.android.app.spage.news.ui.template.compose

import com.samsung.android.app.spage.news.ui.template.event.UiEvent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.samsung.android.app.spage.news.domain.common.entity.ContentGroupType
import com.samsung.android.app.spage.news.domain.common.entity.SectionItem
import com.samsung.android.app.spage.news.domain.common.entity.SectionSummary
import com.samsung.android.app.spage.news.ui.compose.ScaleText
import com.samsung.android.app.spage.news.ui.compose.impression.impression
import com.samsung.android.app.spage.news.ui.compose.theme.AppFonts
import com.samsung.android.app.spage.news.ui.compose.util.WarningText
import com.samsung.android.app.spage.news.ui.template.event.ItemEvent
import com.samsung.android.app.spage.news.ui.template.theme.lazyMediumShape
import com.samsung.android.app.spage.news.ui.template.theme.templateColors
import com.samsung.android.app.spage.news.ui.template.theme.templateDimens
import com.samsung.android.app.spage.news.ui.template.theme.textSecondary

/**
 * The summary is looked up again whenever the item changes, because remember is keyed on it. If a
 * different item later lands in the same slot, its own result is shown. The lookup returns null
 * when contentGroups is null, when no group has the SectionSummary type, or when that group holds
 * no SectionSummary.
 */
@Composable
fun SectionSummaryCard(
    modifier: Modifier = Modifier,
    item: SectionItem,
    style: TextStyle = TextStyle(
        fontFamily = AppFonts.appFontFamily(FontFamily.Companion),
        fontWeight = FontWeight.Normal,
        fontSize = 16.sp,
        letterSpacing = 0.sp,
    ),
    color: Color = textSecondary,
    onSectionEvent: (UiEvent) -> Unit,
) {
    // First summary content of the section's summary group, recomputed when the item changes
    val groupContents = remember(item) {
        val summary = item.contentGroups?.firstOrNull {
            it.groupType == ContentGroupType.SectionSummary
        }
        // Only the first SectionSummary instance in the group is used. Contents of other types are
        // skipped.
        val content = summary?.contents?.firstOrNull {
            it is SectionSummary
        }
        content as? SectionSummary
    }

    if (groupContents != null) {
        // Modifier order matters here. The shape is clipped before the background is drawn, so the
        // color fills the rounded shape. Padding comes after the background, so the color also
        // covers the padded area.
        Column(
            modifier = modifier
                .impression(item) { onSectionEvent(ItemEvent.DataLoaded(groupContents)) }
                .clip(lazyMediumShape)
                .background(color)
                .padding(templateDimens.cardPadding),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            ScaleText(
                text = groupContents.title,
                style = style,
                color = templateColors.primaryText
            )
        }
        // The gap below the card appears only when the card is shown.
        Spacer(modifier = Modifier.height(templateDimens.sectionSpacing))
    } else {
        // When no summary is found, a warning is shown instead of the card and no impression event
        // is sent.
        WarningText { "section summary is empty" }
    }
}
