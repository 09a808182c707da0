/*
 * Draws the centered header of a spotlight section: a dimmed section name, a bold topic, an
 * optional summary and a fixed gap below. SpotlightSectionHeader stacks SpotlightSectionHeaderOnly
 * and SpotlightSectionHeaderDetail in one Column. It passes only the section name and topic to the
 * first, and the whole SectionItem, the summary and the event callback to the second. Only the
 * detail part talks back to the caller, through the impression modifier's onItemImpressed
 * callback, which sends an event built from the SectionItem through onSectionEvent. Padding and
 * colors come from the template theme, so both parts line up with the rest of the template.
 */
package com.samsung.android.app.spage.news.ui.today.view.compose

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.samsung.android.app.spage.news.domain.common.entity.SectionItem
import com.samsung.android.app.spage.news.domain.common.entity.SpotlightSection
import com.samsung.android.app.spage.news.domain.common.entity.analyticsSlotPosition
import com.samsung.android.app.spage.news.domain.common.entity.groupPriority
import com.samsung.android.app.spage.news.domain.common.entity.groupTopic
import com.samsung.android.app.spage.news.ui.compose.ScaleText
import com.samsung.android.app.spage.news.ui.compose.impression.impression
import com.samsung.android.app.spage.news.ui.compose.theme.appFontFamily
import com.samsung.android.app.spage.news.ui.template.event.ItemEvent
import com.samsung.android.app.spage.news.ui.template.event.UiEvent
import com.samsung.android.app.spage.news.ui.template.theme.getTemplateColors
import com.samsung.android.app.spage.news.ui.template.theme.getTemplateDimens

/**
 * The caller's modifier is applied only to the outer Column; both inner parts get their default
 * Modifier and set their own width and padding.
 */
@Composable
fun SpotlightSectionHeader(
    modifier: Modifier = Modifier,
    sectionItem: SectionItem,
    sectionSummary: String,
    spotlightTopic: String,
    onSectionEvent: (UiEvent) -> Unit,
) {
    Column(modifier = modifier) {
        SpotlightSectionHeaderOnly(
            sectionName = sectionItem.sectionName,
            spotlightTopic = spotlightTopic,
        )

        SpotlightSectionHeaderDetail(
            sectionItem = sectionItem,
            sectionSummary = sectionSummary,
            onSectionEvent = onSectionEvent,
        )

        // A Spacer with no size but 16.dp of top padding takes up 16.dp of height, so the header
        // always ends with this gap, whether or not the summary is shown.
        Spacer(
            Modifier
                .padding(top = 16.dp),
        )
    }
}

@Composable
internal fun SpotlightSectionHeaderOnly(
    modifier: Modifier = Modifier,
    sectionName: String,
    spotlightTopic: String,
) {
    // The top padding is the theme's topPadding plus 11.dp; for example, a 20.dp theme value gives
    // 31.dp above the section name.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(
                start = getTemplateDimens().horizontalPadding,
                top = getTemplateDimens().topPadding + 11.dp,
                end = getTemplateDimens().horizontalPadding,
            ),
    ) {
        // The section name uses 17.sp text at 60% alpha of the primary text color, so it reads as
        // a label above the larger topic.
        ScaleText(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.CenterHorizontally),
            text = sectionName,
            style = TextStyle(
                fontSize = 17.sp,
                fontFamily = FontFamily.appFontFamily(),
                fontWeight = FontWeight.Normal,
                color = getTemplateColors().textPrimary.copy(alpha = 0.6f),
                textAlign = TextAlign.Center,
            ),
        )

        // The topic is capped at two lines with an ellipsis, and its 27.sp line height on 26.sp
        // text keeps those lines close together, so a long topic cannot grow the header without
        // limit.
        ScaleText(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.CenterHorizontally),
            text = spotlightTopic,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            style = TextStyle(
                fontSize = 26.sp,
                fontFamily = FontFamily.appFontFamily(),
                fontWeight = FontWeight.Bold,
                color = getTemplateColors().textPrimary,
                textAlign = TextAlign.Center,
                lineHeight = 27.sp,
            ),
        )
    }
}

@Composable
internal fun SpotlightSectionHeaderDetail(
    sectionItem: SectionItem,
    sectionSummary: String,
    modifier: Modifier = Modifier,
    onSectionEvent: (UiEvent) -> Unit,
) {
    // The impression event uses sectionSummary as its label and sectionId as its itemId. The
    // SpotlightSection topic and priority come from the SectionItem's groupTopic and
    // groupPriority, not from the spotlightTopic string shown above. This Column is composed even
    // when the summary is hidden, so the impression modifier stays attached either way.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = getTemplateDimens().horizontalPadding)
            .impression(
                sectionItem,
                onItemImpressed = {
                    onSectionEvent.invoke(
                        ItemEvent.ItemClicked(
                            label = sectionSummary,
                            itemId = sectionItem.sectionId,
                            data = SpotlightSection(
                                sectionName = sectionItem.sectionName,
                                position = sectionItem.analyticsSlotPosition,
                                spotlightTopic = sectionItem.groupTopic,
                                spotlightPriority = sectionItem.groupPriority,
                            ),
                        ),
                    )
                },
            ),
    ) {
        // The summary is shown only when it is non-empty and at most 250 characters long.
        if (sectionSummary.length in 1..250) {
            // This 12.dp gap sits inside the length check, so it appears only with the summary;
            // for example, a 300-character summary leaves only the 16.dp trailing gap below the
            // topic.
            Spacer(
                Modifier
                    .padding(top = 12.dp),
            )

            ScaleText(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.CenterHorizontally),
                text = sectionSummary,
                style = TextStyle(
                    fontSize = 17.sp,
                    fontFamily = FontFamily.appFontFamily(),
                    fontWeight = FontWeight.Normal,
                    textAlign = TextAlign.Center,
                    color = getTemplateColors().textPrimary,
                ),
            )
        }
    }
}
