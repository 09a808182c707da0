package com.samsung.android.app.spage.news.ui.today.view.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.samsung.android.app.spage.news.domain.common.entity.SectionType
import com.samsung.android.app.spage.news.ui.template.compose.TemplateSectionBottomPadding
import com.samsung.android.app.spage.news.ui.template.theme.getTemplateDimens

/**
 * Adds the bottom spacing for a section, chosen from [sectionType] and [itemSectionType].
 *
 * [sectionType] is the current section's type.
 * No spacing is added when [itemSectionType] is `null`.
 */
@Composable
fun TodayTemplateSectionBottomPadding(
    modifier: Modifier = Modifier,
    sectionType: SectionType,
    itemSectionType: SectionType?,
) {
    TemplateSectionBottomPadding(
        modifier = modifier,
        bottomPadding = when {
            // The branches are checked in order. A null item type returns 0.dp before any other
            // rule applies.
            itemSectionType == null -> 0.dp
            // A TipCard item gets the large padding whatever the current section type is.
            itemSectionType == SectionType.TipCard -> getTemplateDimens().sectionBottomPaddingLarge
            sectionType == SectionType.EntryPoint -> getTemplateDimens().sectionBottomPaddingLarge
            // TheSix gets no padding unless an earlier branch already matched.
            sectionType == SectionType.TheSix -> 0.dp
            else -> getTemplateDimens().sectionBottomPadding
        },
    )
}
