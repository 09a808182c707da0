/*
 * Appends optional extras under a Today section. A tip card appears only for local-news sections
 * whose first content item is a TipListItem. A wide ad card appears whenever the section carries
 * ad banner data. The two checks are independent, so a section may get both, either or neither of
 * them.
 */
package com.samsung.android.app.spage.news.ui.today.view.compose

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.samsung.android.app.spage.news.domain.common.entity.SectionItem
import com.samsung.android.app.spage.news.domain.common.entity.SectionType
import com.samsung.android.app.spage.news.domain.tipcard.entity.TipListItem
import com.samsung.android.app.spage.news.ui.common.tipcard.TipCardUtils
import com.samsung.android.app.spage.news.ui.template.compose.WideAdCard
import com.samsung.android.app.spage.news.ui.template.event.UiEvent
import com.samsung.android.app.spage.news.ui.template.theme.getTemplateDimens

@Composable
fun TodayTemplateAddOn(sectionItem: SectionItem, index: Int, listState: LazyListState, onSectionEvent: (UiEvent) -> Unit) {
    // Any other section type, a null contents list, an empty one, or a first item of another type
    // skips the tip card.
    if (sectionItem.sectionType == SectionType.LocalNews) {
        sectionItem.contents?.firstOrNull()?.let {
            if (it is TipListItem) {
                // The spacer sits inside the type check, so the gap appears only when the tip card
                // is actually shown.
                Spacer(Modifier.height(getTemplateDimens().outsideMargin))
                TipCardTemplate(
                    Modifier,
                    tipCardProvider = TipCardUtils.createTipCardProvider(it),
                    onSectionEvent = onSectionEvent
                )
            }
        }
    }

    // The ad card receives this section's index, the shared list state and the section id as its
    // impression key. Its top padding keeps it apart from the content above.
    sectionItem.adBannerData?.let { adBannerData ->

        WideAdCard(
            adBannerData = adBannerData,
            sectionIndex = index,
            onSectionEvent = onSectionEvent,
            modifier = Modifier.padding(
                start = getTemplateDimens().rowMargin,
                top = getTemplateDimens().outsideMargin,
                end = getTemplateDimens().rowMargin
            ),
            lazyItemScope = listState,
            impressionKey = sectionItem.sectionId
        )
    }
}
